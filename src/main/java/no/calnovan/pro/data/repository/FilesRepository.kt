/*
 * Stores and reads two kinds of recorded files, MferFile and RrFile, in a local database through
 * their DAOs, with DbEntitiesMapper converting between model and database entities. Reads return
 * Flowables that emit the mapped list for one investigation. Writes are Completables scheduled on
 * the io scheduler, so nothing happens until a caller subscribes. Marking a file as uploaded
 * updates its row and then, on the main thread, publishes the file name on a shared relay that
 * getUploadedFilesChanges exposes.
 */
package no.calnovan.pro.data.repository

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.db.dao.DbMferFileDao
import no.calnovan.pro.data.db.dao.DbRrFileDao
import no.calnovan.pro.data.db.mapper.DbEntitiesMapper
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.model.RrFile
import no.calnovan.pro.util.checkInBackgroundThread
import no.calnovan.pro.util.logDbMferFileInserted
import no.calnovan.pro.util.logDbMferFileMarkedAsUploaded
import no.calnovan.pro.util.logDbRrFileInserted
import no.calnovan.pro.util.logDbRrFileMarkedAsUploaded

class FilesRepository(
  private val dbMferFileDao: DbMferFileDao,
  private val dbRrFileDao: DbRrFileDao
) : BaseRepository() {

  /**
   * toSerialized makes accept calls from different threads deliver one at a time. A PublishRelay
   * keeps no past values, so a subscriber only sees names marked after it subscribed, and a relay
   * never terminates with an error.
   */
  private val uploadedFilesRelay: Relay<String> = PublishRelay.create<String>().toSerialized()

  fun getUploadedFilesChanges(): Observable<String> = uploadedFilesRelay.observeOn(AndroidSchedulers.mainThread())

  /**
   * subscribeOn moves the DAO subscription onto io; each emitted database list is then mapped to
   * models before reaching the subscriber.
   */
  fun getMferFilesForInvestigationAsSource(investigationId: String): Flowable<List<MferFile>> =
          dbMferFileDao.getAllForInvestigationAsFlowable(investigationId)
                  .subscribeOn(Schedulers.io())
                  .map { DbEntitiesMapper.mapToMferFilesList(it) }

  fun addMferFile(mferFile: MferFile): Completable =
          Completable
                  .fromAction {
                    // The subscribeOn(io) at the end of the chain makes this action body run on an
                    // io thread.
                    checkInBackgroundThread()
                    // The value returned by insert is handed to the log call together with the
                    // model.
                    logDbMferFileInserted(mferFile,
                            dbMferFileDao.insert(DbEntitiesMapper.mapToDbMferFile(mferFile)))
                  }
                  .subscribeOn(Schedulers.io())

  /**
   * The row update and log run on io, then observeOn switches to the main thread for the relay
   * emission. If the update throws, andThen is skipped and no name is published. For example,
   * markMferFileAsUploaded("a.mfer", 1000) updates the row and then observers receive "a.mfer".
   */
  fun markMferFileAsUploaded(mferFileName: String, uploadedTimestamp: Long): Completable =
          Completable
                  .fromAction {
                    checkInBackgroundThread()
                    dbMferFileDao.markFileAsUploaded(mferFileName, uploadedTimestamp)
                    logDbMferFileMarkedAsUploaded(mferFileName, uploadedTimestamp)
                  }
                  .observeOn(AndroidSchedulers.mainThread())
                  .andThen(Completable.fromAction {
                    // Mfer and Rr names share this relay, so an observer receives only the bare
                    // name without its kind.
                    uploadedFilesRelay.accept(mferFileName)
                  })
                  .subscribeOn(Schedulers.io())

  /**
   * Same read path as the Mfer variant, using the Rr DAO and mapper.
   */
  fun getRrFilesForInvestigationAsSource(investigationId: String): Flowable<List<RrFile>> =
          dbRrFileDao.getAllForInvestigationAsFlowable(investigationId)
                  .subscribeOn(Schedulers.io())
                  .map { DbEntitiesMapper.mapToRrFilesList(it) }

  fun addRrFile(rrFile: RrFile): Completable =
          Completable
                  .fromAction {
                    checkInBackgroundThread()
                    logDbRrFileInserted(rrFile,
                            dbRrFileDao.insert(DbEntitiesMapper.mapToDbRrFile(rrFile)))
                  }
                  .subscribeOn(Schedulers.io())

  /**
   * Same ordering as markMferFileAsUploaded: database update on io first, then the name is
   * published on the main thread.
   */
  fun markRrFileAsUploaded(rrFileName: String, uploadedTimestamp: Long): Completable =
          Completable
                  .fromAction {
                    checkInBackgroundThread()
                    dbRrFileDao.markFileAsUploaded(rrFileName, uploadedTimestamp)
                    logDbRrFileMarkedAsUploaded(rrFileName, uploadedTimestamp)
                  }
                  .observeOn(AndroidSchedulers.mainThread())
                  .andThen(Completable.fromAction {
                    uploadedFilesRelay.accept(rrFileName)
                  })
                  .subscribeOn(Schedulers.io())

}

/*
 * Connects investigation (procedure) features to the server API client, the local investigation
 * and token tables, and the app's files directory. Procedure starts and fetches write the returned
 * Investigation into the database, which feeds the Flowables that callers observe. Sharing
 * accesses and report lists are kept in in-memory maps filled by successful server loads and
 * readable on their own with loadFromCacheOnly. Report PDFs are downloaded once into
 * filesDir/reports and served from disk afterwards. validateToken checks a stored JWT's expiry and
 * refreshes it through MSAL or a stored invite link, depending on the token's mode.
 */
package no.calnovan.pro.data.repository

import android.content.Context

import com.nimbusds.jwt.JWTParser

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.ParseException
import java.util.Date
import java.util.Locale

import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.api.params.PaymentIntentParams
import no.calnovan.pro.data.api.params.RevokeInvestigationSharingParams
import no.calnovan.pro.data.api.params.StartInvestigationParams
import no.calnovan.pro.data.db.dao.DbInvestigationDao
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbToken
import no.calnovan.pro.data.db.mapper.DbEntitiesMapper
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationPart
import no.calnovan.pro.data.model.Report
import no.calnovan.pro.data.model.ShareCode
import no.calnovan.pro.data.model.SharingAccess
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.util.logDbAllInvestigationsDeleted
import no.calnovan.pro.util.logDbInvestigationDeleted
import no.calnovan.pro.util.logInvestigationChanged
import no.calnovan.pro.util.logReportFileFound
import no.calnovan.pro.util.logReportFileNotFound
import no.calnovan.pro.util.logReportFileSaved
import no.calnovan.pro.util.ext.deleteAllContent
import no.calnovan.pro.util.ext.ensureDirectoryExists
import no.calnovan.pro.util.ext.isHttpClientConflictError

import timber.log.Timber

private const val DIR_NAME_REPORTS = "reports"

class InvestigationsRepository(private val appContext: Context,
                               private val dbInvestigationDao: DbInvestigationDao,
                               private val apiClient: Ecg247ApiClient,
                               private val tokenDao: DbTokenDao,
                               private val msalAuthService: MsalAuthService) : BaseRepository() {

    /**
     * Keyed by investigation id. Each successful load replaces the whole entry; a failed load
     * leaves the previous entry untouched. The map is not synchronized, and its writes happen
     * after observeOn(main).
     */
    private val sharingAccessesMemoryCache = mutableMapOf<String, List<SharingAccess>>()
    /**
     * Keyed by procedure id, with the same replace-on-success rule as the sharing cache.
     */
    private val investigationReportsMemoryCache = mutableMapOf<String, List<Report>>()

    /**
     * The database write happens inside map, before the Investigation is emitted, so the database
     * Flowables can see the change before this Single succeeds. No subscribeOn is set here, so the
     * write runs on whatever thread the API Single emits on.
     */
    fun updatePublicProcedure(params: StartInvestigationParams): Single<Investigation> {
        return apiClient.startProcedureOnServer(params)
                .map {
                    logInvestigationChanged(it)
                    dbInvestigationDao.insertOrUpdate(DbEntitiesMapper.mapToDbInvestigation(it))
                    it
                }
    }

    /**
     * Returns the server's Boolean as is; nothing is stored locally.
     */
    fun updateInviteProcedure(procedureId: String, params: StartInvestigationParams): Single<Boolean> {
        return apiClient.updateProcedure(procedureId, params)
    }

    /**
     * Neither the stopped procedure nor the one fetched after a 409 is written to the database,
     * unlike in getProcedure. Any other exception is rethrown.
     */
    suspend fun stopProcedure(procedureId: String): Investigation = try {
        apiClient.stopProcedure(procedureId)
    } catch (e: Exception) {
        if (e.isHttpClientConflictError())  // Status code 409 (conflict): fetch the current procedure instead.
            apiClient.getProcedureSuspended(procedureId)
        else throw e
    }

    fun getProcedure(procedureId: String): Single<Investigation> {
        return apiClient.getProcedure(procedureId).map {
            logInvestigationChanged(it)
            dbInvestigationDao.insertOrUpdate(DbEntitiesMapper.mapToDbInvestigation(it))
            it
        }
    }

    /**
     * The list is returned without being stored in the database.
     */
    fun getProceduresFromServer(): Single<List<InvestigationPart>> {
        return apiClient.getProcedures()
            .subscribeOn(Schedulers.io())
    }

    fun getInvestigationsFlowable(): Flowable<List<Investigation>> {
        return dbInvestigationDao.getAllAsFlowable()
            .subscribeOn(Schedulers.io())
            .map { DbEntitiesMapper.mapToInvestigationsList(it) }
    }

    fun getInvestigationFlowable(investigationId: String): Flowable<Investigation> {
        return dbInvestigationDao.getByIdAsFlowable(investigationId)
            .subscribeOn(Schedulers.io())
            .map { DbEntitiesMapper.mapToInvestigation(it) }
    }

    /**
     * Only the database row is removed; report files on disk and stored tokens stay.
     */
    fun deleteInvestigation(investigationId: String): Completable {
        return Completable
            .fromAction {
                dbInvestigationDao.deleteById(investigationId)
                logDbInvestigationDeleted(investigationId)
            }
            .subscribeOn(Schedulers.io())
    }

    fun deleteAllInvestigations(): Completable {
        return Completable
            .fromAction {
                val rowsAffected = dbInvestigationDao.deleteAll()
                logDbAllInvestigationsDeleted(rowsAffected)
            }
            .subscribeOn(Schedulers.io())
    }

    fun clearCachedSharingAccesses() {
        sharingAccessesMemoryCache.clear()
    }

    /**
     * With loadFromCacheOnly, no request is made: the cached list is returned, or an empty list if
     * this id was never loaded. Otherwise the server list is fetched and, on success, stored on
     * the main thread before it reaches the subscriber.
     */
    fun loadSharingAccesses(investigationId: String, loadFromCacheOnly: Boolean = false): Single<List<SharingAccess>> {
        if (loadFromCacheOnly) {
            return Single.just(sharingAccessesMemoryCache[investigationId].orEmpty())
                    .subscribeOn(AndroidSchedulers.mainThread())
        }

        return apiClient.getSharingAccessesList(investigationId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { result ->
                    sharingAccessesMemoryCache[investigationId] = result
                }
    }

    fun stopSharingAccess(procedureId: String, sharingAccess: SharingAccess): Completable {
        // Stopping and enabling share the same params type and differ only in the factory that
        // builds it.
        val params = RevokeInvestigationSharingParams.newInactiveParams(sharingAccess.id)
        return apiClient.revokeInvestigationSharing(procedureId, params)
    }

    fun enableSharingAccess(procedureId: String, sharingAccess: SharingAccess): Completable {
        val params = RevokeInvestigationSharingParams.newActiveParams(sharingAccess.id)
        return apiClient.enableInvestigationSharing(procedureId, params)
    }

    fun clearCachedInvestigationReports() {
        investigationReportsMemoryCache.clear()
    }

    /**
     * Same cache-or-network pattern as loadSharingAccesses, keyed by procedureId.
     */
    fun getInvestigationReports(procedureId: String, loadFromCacheOnly: Boolean = false): Single<List<Report>> {
        if (loadFromCacheOnly) {
            return Single.just(investigationReportsMemoryCache[procedureId].orEmpty())
                .subscribeOn(AndroidSchedulers.mainThread())
        }

        return apiClient.getInvestigationReports(procedureId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { result ->
                investigationReportsMemoryCache[procedureId] = result
            }
    }

    /**
     * Checks the disk only and never downloads; returns null when the PDF is not stored yet.
     */
    fun getInvestigationReportCachedFile(report: Report): File? {
        val reportFile = getReportFile(appContext, report)

        return if (reportFile.exists()) {
            logReportFileFound(report.id, reportFile)
            reportFile
        } else {
            null
        }
    }

    /**
     * The existence check runs when this method is called, not at subscription. On a hit, the
     * stored file is returned with no network call. On a miss, the body is streamed into the same
     * path that later calls will check.
     */
    fun getInvestigationReportFile(procedureId: String, report: Report): Single<File> {
        val reportFile: File = getReportFile(appContext, report)

        if (reportFile.exists()) {
            logReportFileFound(report.id, reportFile)

            return Single.just(reportFile)
        } else {
            logReportFileNotFound(report.id, reportFile)
        }

        return apiClient.getInvestigationReportData(procedureId, report.id)
            .map { reportResponseBody ->
                getReportsDir(appContext).ensureDirectoryExists()

                try {
                    reportFile.outputStream().use { outStream ->
                        reportResponseBody.byteStream().use { inStream ->
                            inStream.copyTo(outStream)
                        }
                    }
                } catch (e: Exception) {
                    // Removes a partly written file so a later call does not take it for a
                    // complete cached report.
                    reportFile.delete()
                    throw e
                }

                logReportFileSaved(report.id, reportFile)

                reportFile
            }
            .subscribeOn(Schedulers.single())
    }

    fun deleteAllInvestigationReports(): Completable {
        return Completable
            .fromAction {
                val reportsDir = File(appContext.filesDir, "reports")
                reportsDir.deleteAllContent(true)
            }
            .subscribeOn(Schedulers.single())
    }

    private fun getReportsDir(context: Context) = File(context.filesDir, "reports")

    /**
     * The file name is built from the report id. For example, id "ab c:1/2" becomes "abc12.pdf",
     * so two ids that differ only in whitespace, ':' or '/' map to the same file.
     */
    private fun getReportFile(context: Context, report: Report) = File(getReportsDir(context), "${report.id.fixFileName()}.pdf")

    private fun String.fixFileName() = replace("\\s".toRegex(), "").replace(":","").replace("/", "")

    /**
     * The country code of the device's default locale is sent to the server with the request.
     */
    fun startInvestigationReportPayment(investigationId: String): Single<String> {
        val currentLocale = Locale.getDefault()

        return apiClient.startInvestigationReportPayment(investigationId, PaymentIntentParams(currentLocale.country))
            .map { it }
    }

    fun finishInvestigationReportPayment(investigationId: String): Completable {
        return apiClient.finishInvestigationReportPayment(investigationId)
    }

    fun getShareCode(resultId: String): Single<ShareCode> {
        return apiClient.getShareCode(resultId)
    }

    // Refreshes the stored token when it has expired or cannot be parsed.
    suspend fun validateToken(investigationId: String) {
        // If no token is stored for this investigation, nothing is checked or refreshed.
        val dbToken = tokenDao.getById(investigationId) ?: return
        try {
            val jwtParsed = JWTParser.parse(dbToken.accessToken)
            val dateExpires = jwtParsed.jwtClaimsSet.expirationTime
            // A token refreshes when its expiry is now or in the past; an expiry one second ago
            // gives compareTo -1.
            if (dateExpires.compareTo(Date()) <= 0)
                refreshToken(dbToken)
        } catch (ex: ParseException) {
            // A token that cannot be parsed is refreshed. An exception from this refresh reaches
            // the caller, while an exception from the refresh above is caught by the last catch
            // and only logged.
            refreshToken(dbToken)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Tokens not in pro mode refresh through MSAL. Pro-mode tokens need a stored invite link; if
     * the link is missing or authentication returns null, the stored token stays unchanged.
     */
    private suspend fun refreshToken(dbToken: DbToken) {
        if (!dbToken.isProMode) {
            // Get fresh token from the MSAL and update token in DB.
            val newToken = msalAuthService.refreshToken()
            tokenDao.updateToken(dbToken.investigationId, newToken)
        } else {
            // Try to get new token with last InviteLink and update token in DB.
            val inviteLink = dbToken.inviteLink ?: return
            val newToken = OkHttpClientCreator.authByInviteLink(inviteLink)
            if (newToken != null)
                tokenDao.updateToken(dbToken.investigationId, newToken)
        }
    }
}

/*
 * Works on the Room database that dbModule builds, through DbMferFileDao and DbTokenDao taken from
 * the Application's Koin. Blocking DAO calls run on a single worker thread through onIo, while
 * Flowable queries are read with blockingFirst on the test thread. After each test the database is
 * closed, Koin is stopped and the executor is shut down.
 */
package no.calnovan.pro.data.db

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.concurrent.Executors
import no.calnovan.pro.data.db.dao.DbMferFileDao
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbMferFile
import no.calnovan.pro.data.db.entity.DbToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** The database that dbModule builds for the Application, written and read through its DAOs. */
@RunWith(AndroidJUnit4::class)
class DatabaseTest {
    private val koin = GlobalContext.get()

    // Room refuses queries on the main thread, as the app's do not run there either.
    private val io = Executors.newSingleThreadExecutor()
    /**
     * get blocks the test thread until the block has run. An exception thrown in the block comes
     * back wrapped in an ExecutionException.
     */
    private fun <T> onIo(block: () -> T): T = io.submit(block).get()

    @After
    fun close() {
        // The database is closed before stopKoin, while Koin can still hand it out.
        koin.get<ASPDatabase>().close()
        stopKoin()
        io.shutdown()
    }

    /**
     * Only the name and the investigation vary. A row read back can therefore be compared with one
     * built again from the same arguments.
     */
    private fun mferFile(name: String, investigationId: String) =
        DbMferFile(name, "/files/$name", 2048, 1_000L, 61_000L, 0L, "{}", 3, investigationId, "patient", 2)

    @Test
    fun mferFilesAreStoredPerInvestigationAndMarkedUploaded() {
        val dao = koin.get<DbMferFileDao>()
        onIo { dao.insertAll(mferFile("a.mwf", "inv-1"), mferFile("b.mwf", "inv-1"), mferFile("c.mwf", "inv-2")) }

        assertEquals(mferFile("a.mwf", "inv-1"), onIo { dao.getByFileName("a.mwf") })
        assertEquals(setOf("a.mwf", "b.mwf"), onIo { dao.getAllForInvestigation("inv-1") }.map { it.fileName }.toSet())

        // The return value counts the rows changed, so exactly one row matches "b.mwf".
        assertEquals(1, onIo { dao.markFileAsUploaded("b.mwf", 99_000L) })
        // blockingFirst waits for the first row the Flowable emits after the update.
        assertEquals(99_000L, dao.getByFileNameAsFlowable("b.mwf").blockingFirst()!!.uploadedTimestamp)

        // Both inv-1 rows are deleted, and the inv-2 row stays.
        assertEquals(2, onIo { dao.deleteAllForInvestigation("inv-1") })
        assertEquals(listOf("c.mwf"), onIo { dao.getAll() }.map { it.fileName })
    }

    @Test
    fun tokensAreInsertedUpdatedAndRefreshed() {
        val dao = koin.get<DbTokenDao>()
        val token = DbToken("inv-1", "patient", "old-token", "https://invite/link", true)

        onIo { dao.insertOrUpdate(token) }
        assertEquals(token, onIo { dao.getById("inv-1") })

        // Inserting the same ID again replaces the row, including setting patientId to null.
        onIo { dao.insertOrUpdate(token.copy(patientId = null)) }
        assertEquals(token.copy(patientId = null), onIo { dao.getById("inv-1") })

        // Only the access token changes. The next line reads it back through the Flowable query.
        onIo { dao.updateToken("inv-1", "new-token") }
        assertEquals("new-token", dao.getByIdAsFlowable("inv-1").blockingFirst()!!.accessToken)

        // Exactly one row is deleted, after which the lookup returns null.
        assertEquals(1, onIo { dao.deleteById("inv-1") })
        assertNull(onIo { dao.getById("inv-1") })
    }
}

package no.calnovan.pro

import java.net.URI
import no.calnovan.pro.stubs.server.BackendServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin

/**
 * Base of the tests that run the app as Android starts it: the manifest's Application starts Koin
 * for each test, so Koin is stopped after each; the backend stand-in serves on the loopback address
 * that surefire's appsenspro.api.url names.
 */
abstract class AppTest {
    @After
    fun stopApp() = stopKoin()

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer().start(URI(System.getProperty("appsenspro.api.url")).port)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}

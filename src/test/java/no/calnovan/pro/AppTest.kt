package no.calnovan.pro

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.polidea.rxandroidble2.RxBleClient
import java.net.URI
import no.calnovan.pro.di.apiModule
import no.calnovan.pro.di.appModule
import no.calnovan.pro.di.dbModule
import no.calnovan.pro.di.repoModule
import no.calnovan.pro.di.serviceModule
import no.calnovan.pro.di.viewModels
import no.calnovan.pro.stubs.sensor.FakeSensor
import no.calnovan.pro.stubs.sensor.FakeSensorClient
import no.calnovan.pro.stubs.sensor.FakeSensorGattCallback
import no.calnovan.pro.stubs.server.BackendServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that run the app as Android starts it: the manifest's Application starts Koin
 * for each test, so Koin is stopped after each; the backend stand-in serves on the loopback address
 * that surefire's appsenspro.api.url names.
 */
abstract class AppTest {
    /** Each test is a new run of the app, with its own files directory that FileProvider's roots must follow. */
    @After
    fun stopApp() {
        stopKoin()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Koin started anew with the Application's modules and the sensor stand-in bound for RxBleClient;
     * Robolectric's BluetoothGatt for the sensor's address (Nordic's DFU service) connects to it.
     */
    fun restartAppWith(sensor: FakeSensor) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val device = context.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(sensor.macAddress)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            listOf(sensor.gattService(), sensor.dfuGattService()).forEach { service ->
                shadow.addDiscoverableService(service)
                service.characteristics.forEach(shadow::allowCharacteristicNotification)
            }
            shadow.gattCallback = FakeSensorGattCallback(sensor, shadow.gattCallback)
            shadow.notifyConnection(sensor.macAddress)
        }
        stopKoin()
        startKoin {
            androidContext(context)
            allowOverride(true)
            modules(appModule, apiModule, dbModule, repoModule, serviceModule, viewModels,
                module { single<RxBleClient> { FakeSensorClient(sensor) } })
        }
    }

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

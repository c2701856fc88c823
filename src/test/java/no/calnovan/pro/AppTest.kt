package no.calnovan.pro

import android.app.AlertDialog
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import java.net.URI
import java.util.concurrent.TimeUnit
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.di.apiModule
import no.calnovan.pro.di.appModule
import no.calnovan.pro.di.dbModule
import no.calnovan.pro.di.repoModule
import no.calnovan.pro.di.serviceModule
import no.calnovan.pro.di.viewModels
import no.calnovan.pro.stubs.sensor.FakeSensor
import no.calnovan.pro.stubs.sensor.FakeSensorGattCallback
import no.calnovan.pro.stubs.server.BackendServer
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothManager

/**
 * Base of the tests that run the app as Android starts it: the manifest's Application starts Koin
 * for each test, so Koin is stopped after each; the backend stand-in serves on the loopback address
 * that surefire's appsenspro.api.url names.
 */
abstract class AppTest {
    /** Android creates the manifest's providers as the app starts (WorkManager's among them); Robolectric only on first use. */
    @Before
    fun startProviders() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * Each test is a new run of the app, with its own files directory that FileProvider's roots must
     * follow, and WorkManager started anew by the manifest's startup provider.
     */
    @After
    fun stopApp() {
        stopKoin()
        listOf(WorkManagerImpl::class.java to "sDelegatedInstance", WorkManagerImpl::class.java to "sDefaultInstance",
            AppInitializer::class.java to "sInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Koin started anew with the Application's modules; the sensor placed into Robolectric's
     * Bluetooth (FakeSensor.kt says how), where the app's RxBleClient and Nordic's DFU service reach it.
     */
    fun restartAppWith(sensor: FakeSensor) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(BluetoothManager::class.java)
        val adapter = manager.adapter
        val device = adapter.getRemoteDevice(sensor.macAddress)
        shadowOf(device).setName(sensor.name)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            listOf(sensor.gattService(), sensor.dfuGattService()).forEach { service ->
                shadow.addDiscoverableService(service)
                service.characteristics.forEach(shadow::allowCharacteristicNotification)
            }
            shadow.gattCallback = FakeSensorGattCallback(sensor, shadow.gattCallback) { shadow.notifyDisconnection(sensor.macAddress) }
            shadow.notifyConnection(sensor.macAddress)
        }
        sensor.onAdvertisement = { record ->
            val result = ScanResult(device, ScanRecord.parseFromBytes(record), sensor.rssi, SystemClock.elapsedRealtimeNanos())
            adapter.bluetoothLeScanner?.let { shadowOf(it).activeScans.toList() }.orEmpty()
                .filter { scan -> scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) } }
                .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
        // The connection state that RxAndroidBle asks for before it disconnects
        sensor.onLinked = { open ->
            ShadowBluetoothManager.reset()
            if (open) shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        }
        stopKoin()
        startKoin {
            androidContext(context)
            modules(appModule, apiModule, dbModule, repoModule, serviceModule, viewModels)
        }
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    val prefs: AppPreferences get() = get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and its clock) until [done], while background work and the backend answer. */
    fun idleUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Types the user name into the sign-in stand-in's dialog and signs in. */
    fun signInAs(userName: String) {
        idleUntil("the sign-in dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(userName)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** A call on the clinic's side of the backend stand-in; its answer. */
    protected fun clinic(path: String, json: String = "{}"): String = clinic(path, json.toRequestBody("application/json".toMediaType()))

    protected fun clinic(path: String, body: RequestBody): String =
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl + "clinic/" + path).post(body).build()).execute().use {
            check(it.code == 200) { "clinic/$path answered ${it.code}" }
            it.body!!.string()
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

/** Bluetooth on and the sensor permissions granted, as the system reports them. */
fun bluetoothOnAndPermissionsGranted() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val adapter = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter)
    adapter.setState(BluetoothAdapter.STATE_ON)
    adapter.setEnabled(true)
    app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
    shadowOf(app).grantPermissions(*LocationPermissionStatesReceiver.getRequiredPermissions().toTypedArray())
    LocationPermissionStatesReceiver.init(app)
}

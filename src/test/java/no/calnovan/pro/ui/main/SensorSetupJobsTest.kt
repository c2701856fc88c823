/*
 * Runs the sensor setup wizard and the firmware update from start to end under Robolectric, with a
 * FakeSensor on firmware 1.0.0 and firmware releases registered through clinic. Rx computation
 * time runs on a TestScheduler that moves only when idleUntilAdvancing steps it, while
 * continueSetup only idles the main looper, so any wait on sensor timing must go through
 * idleUntilAdvancing. connectSensorThroughTheWizard and startUpdateThroughTheWizard chain wizard
 * clicks, checking InvestigationStateManager's testingState after each one. The update tests then
 * run the captured DFU intent service by hand and watch firmwareUpdateState. dfuPackage and
 * initPacket build the zip packages in memory, and these are served as release bodies.
 */
package no.calnovan.pro.ui.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import no.calnovan.pro.R
import no.calnovan.pro.bluetoothOnAndPermissionsGranted
import no.calnovan.pro.data.api.results.CheckFirmwareUpdateResult
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.SensorFirmwareUpdateService
import no.calnovan.pro.service.SensorFirmwareUpdater
import no.calnovan.pro.service.helpers.FirmwareUpdateStatus
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.stubs.sensor.FakeSensor
import no.calnovan.pro.ui.main.test.HomeFragment
import no.calnovan.pro.ui.main.test.setup.SearchSensorFragment
import no.nordicsemi.android.dfu.DfuBaseService
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 17 (sensor setup wizard) and 18 (firmware update) with the sensor stand-in (firmware 1.0.0)
 * and the backend stand-in's firmware releases.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class SensorSetupJobsTest : MainScreenTest() {
    // Rx time from now, as a phone's clock: RxAndroidBle throttles scans in the first 30 s after time 0
    private val scheduler = TestScheduler(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
    /**
     * Lazy, so one FakeSensor per test instance is created on first use and is the same object
     * that restartAppWith installs and whose macAddress the DFU intent must carry.
     */
    private val sensor by lazy { FakeSensor() }
    /**
     * A getter, so the manager is looked up again on every access instead of being held from
     * before restartAppWith.
     */
    private val stateManager get() = get<InvestigationStateManager>()

    @Before
    fun setUp() {
        // Every computation-scheduler timer now waits for scheduler.advanceTimeBy, so the sensor's
        // timing advances only in idleUntilAdvancing steps.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        // Set in setUp so every test starts with Bluetooth available and permissions in place
        // before the app is launched.
        bluetoothOnAndPermissionsGranted()
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun wizardFindsTheSensorAndLeadsToTheTestStart() {
        // The release on offer is the sensor's own version, so after connecting the wizard goes
        // straight to SETUP_CLEAN_AND_DRY. With a newer release it goes to SETUP_FIRMWARE_UPDATE,
        // as in startUpdateThroughTheWizard.
        clinic("firmware?version=1.0.0", "the sensor's own firmware")
        connectSensorThroughTheWizard()
        assertEquals("1.0.0", stateManager.investigationState.lastConnectedSensorVersionInfo?.formattedVersion)

        continueSetup()
        assertEquals(TestingState.SETUP_CLEAN_AND_DRY, stateManager.investigationState.testingState)
        continueSetup()
        assertEquals(TestingState.SETUP_APPLY_SENSOR, stateManager.investigationState.testingState)
        continueSetup()
        assertEquals(TestingState.SETUP_READY, stateManager.investigationState.testingState)
        continueSetup()
        // The last click leaves the wizard for the start-test destination, and the argument
        // checked next asks that screen to start the test by itself.
        assertEquals(R.id.startTestSensor, tabHost(R.id.home).navController.currentDestination?.id)
        assertEquals(true, tabHost(R.id.home).navController.currentBackStackEntry?.arguments?.getBoolean("autoStartTest"))
    }

    @Test
    fun newerFirmwareIsDownloadedVerifiedAndInstalledByDfu() {
        // The init packet declares an application size of 5000, equal to the image's length. The
        // image bytes count 0..255 and wrap through toByte, so 200 becomes -56.
        val firmware = dfuPackage(initPacket(version = 10100, size = 5000), ByteArray(5000) { it.toByte() })
        // The release is served as a binary body; the JSON that clinic returns is read for the
        // release id.
        val fileId = firmwareId(clinic("firmware?version=1.1.0", firmware.toRequestBody()))
        val dfu = startUpdateThroughTheWizard()
        assertEquals(sensor.macAddress, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        val zip = dfu.getParcelableExtra(DfuBaseService.EXTRA_FILE_URI, Uri::class.java)!!
        // The download is stored under filesDir/firmwares, named by the id with its dashes
        // removed, so an id "ab-cd" gives the file "abcd".
        val file = File(context.filesDir, "firmwares/" + fileId.replace("-", ""))
        assertEquals("content://no.calnovan.pro.fileprovider/firmwares/${file.name}", zip.toString())
        // The stored package must equal the served bytes exactly, and the Uri above must expose
        // this same file through the app's FileProvider.
        assertArrayEquals(firmware, file.readBytes())
        assertEquals(FirmwareUpdateStatus.UPDATING, stateManager.investigationState.firmwareUpdateState.status)

        // Android runs the started DFU service; the app then finds the sensor again on its new firmware.
        Robolectric.buildIntentService(SensorFirmwareUpdateService::class.java, dfu).create().handleIntent()
        // The service finishes quickly, but reconnecting depends on Rx timers, so the sensor's
        // clock must be stepped until the new version connects.
        idleUntilAdvancing { stateManager.investigationState.testingState == TestingState.SETUP_SENSOR_CONNECTED }
        assertEquals("1.1.0", stateManager.investigationState.lastConnectedSensorVersionInfo?.formattedVersion)
    }

    @Test
    fun firmwareThatTheSensorRefusesFailsTheUpdate() {
        // Same release path as the successful update, but the init packet holds a single byte in
        // place of an nrfutil init command.
        clinic("firmware?version=1.1.0", dfuPackage(init = byteArrayOf(0x0D), image = ByteArray(100)).toRequestBody())
        val dfu = startUpdateThroughTheWizard()
        // Subscribed before the service runs so that every status change is recorded, including a
        // FAILED that passes before the status returns to NONE.
        val states = stateManager.investigationState.getFirmwareUpdateStateChanges().test()

        Robolectric.buildIntentService(SensorFirmwareUpdateService::class.java, dfu).create().handleIntent()
        idleUntilAdvancing { stateManager.investigationState.firmwareUpdateState.status == FirmwareUpdateStatus.NONE }
        // The status ends at NONE, so the failure shows only as the last non-NONE value recorded;
        // the wizard stays on its firmware update step.
        assertEquals(FirmwareUpdateStatus.FAILED, states.values().last { it.status != FirmwareUpdateStatus.NONE }.status)
        assertEquals(TestingState.SETUP_FIRMWARE_UPDATE, stateManager.investigationState.testingState)
    }

    @Test
    fun firmwareWithAnotherChecksumFailsBeforeDfu() {
        // No wizard here: the updater is called directly with the state manager's current
        // connection and a hand-made release whose checksum argument is 32 '0' characters.
        signInPublicUser()
        val fileId = firmwareId(clinic("firmware?version=1.1.0", "firmware 1.1.0 package"))
        val states = stateManager.investigationState.getFirmwareUpdateStateChanges().test()
        get<SensorFirmwareUpdater>().updateFirmware(stateManager.sensorConnection,
            CheckFirmwareUpdateResult(fileId, "", "1.1.0", "0".repeat(32), "", "", "", true))

        idleUntilAdvancing { states.values().any { it.status == FirmwareUpdateStatus.FAILED } }
        // The first FAILED value carries the error message that is shown to the user.
        val failure = states.values().first { it.status == FirmwareUpdateStatus.FAILED }
        assertEquals(context.getString(R.string.onboarding_firmware_update_error_invalid_checksum), failure.error?.message)
        idleUntilAdvancing { stateManager.investigationState.firmwareUpdateState.status == FirmwareUpdateStatus.NONE }
        // listFiles returns null when the folder is absent, and isNullOrEmpty accepts that case as
        // well as an empty folder.
        idleUntil { File(context.filesDir, "firmwares").listFiles().isNullOrEmpty() }
        // Drains the started-service queue and expects no DFU intent, so the failure came before
        // any install.
        assertNull(startedDfuService())
    }

    /** A signed-in user connects: home → searchSensor → assemble → turn on → search and connect → connected. */
    private fun connectSensorThroughTheWizard() {
        // Signed in first, because restartAppWith rebuilds the app around this test's sensor and
        // launchMain then opens it signed in.
        signInPublicUser()
        restartAppWith(sensor)
        launchMain()
        shown<HomeFragment>(R.id.home).binding.connectSensorButton.performClick()
        continueSetup()
        assertEquals(TestingState.SETUP_TURN_ON_SENSOR, stateManager.investigationState.testingState)
        continueSetup()
        // Searching and connecting run on Rx timers, so plain idling would never reach the
        // connected state.
        idleUntilAdvancing { stateManager.investigationState.testingState == TestingState.SETUP_SENSOR_CONNECTED }
        assertEquals(context.getString(R.string.successfully_connected_title),
            shown<SearchSensorFragment>(R.id.home).binding.title.text)
    }

    /**
     * Idles only the main looper; steps that wait on the sensor must follow with
     * idleUntilAdvancing.
     */
    private fun continueSetup() {
        shown<SearchSensorFragment>(R.id.home).binding.continueButton.performClick()
        idle()
    }

    /** Sensor connected through the wizard, a newer firmware found and its update started: the DFU service's intent. */
    private fun startUpdateThroughTheWizard(): Intent {
        connectSensorThroughTheWizard()
        continueSetup()
        assertEquals(TestingState.SETUP_FIRMWARE_UPDATE, stateManager.investigationState.testingState)
        assertEquals(context.getString(R.string.firmware_update_found_title), shown<SearchSensorFragment>(R.id.home).binding.title.text)
        // This click starts the download, and the DFU service is started only after the download
        // completes on Rx time, so the loop polls while advancing the clock.
        continueSetup()
        var dfu: Intent? = null
        idleUntilAdvancing {
            dfu = startedDfuService()
            dfu != null
        }
        // The loop above ends only once an intent is captured, so the non-null assertion cannot
        // fail here.
        return dfu!!
    }

    /**
     * nextStartedService removes each intent it returns, so every call drains the queue; started
     * services of other classes are discarded, and the sequence stops at the first null.
     */
    private fun startedDfuService(): Intent? = generateSequence { shadowOf(context as Application).nextStartedService }
        .firstOrNull { it.component?.className == SensorFirmwareUpdateService::class.java.name }

    /** The looper run until [done] while the sensor's and the app's computation time goes on. */
    private fun idleUntilAdvancing(done: () -> Boolean) =
        idleUntil { scheduler.advanceTimeBy(250, TimeUnit.MILLISECONDS); done() }

    /** An init packet as nrfutil writes one (protobuf): Packet.command = {op_code INIT, init {fw_version, app_size}}. */
    private fun initPacket(version: Int, size: Int): ByteArray {
        // Base-128 varint, low 7 bits first, with the 0x80 bit set on every byte but the last:
        // 10100 gives 0xF4 (116 | 0x80) and then 0x4E (78). Negative values fall into the
        // single-byte branch.
        fun varint(value: Int): ByteArray =
            if (value < 0x80) byteArrayOf(value.toByte()) else byteArrayOf((value and 0x7F or 0x80).toByte()) + varint(value ushr 7)
        // Key for a varint field: the field number shifted left by 3, with wire type 0.
        fun field(number: Int, value: Int) = varint(number shl 3) + varint(value)
        // Key with wire type 2, then a varint length, then the nested message's bytes.
        fun field(number: Int, message: ByteArray) = varint(number shl 3 or 2) + varint(message.size) + message
        // For example, field(7, 5000) is 0x38 0x88 0x27; each nested message is length-prefixed
        // inside its parent.
        return field(1, field(1, 1) + field(2, field(1, version) + field(7, size)))
    }

    /** An application DFU package as nrfutil makes one: manifest, init packet and image. */
    private fun dfuPackage(init: ByteArray, image: ByteArray): ByteArray {
        val zip = ByteArrayOutputStream()
        // use closes the stream, which writes the zip's central directory; toByteArray must come
        // after it, or the archive is incomplete.
        ZipOutputStream(zip).use { out ->
            mapOf("manifest.json" to """{"manifest":{"application":{"bin_file":"app.bin","dat_file":"app.dat"}}}""".toByteArray(),
                "app.dat" to init, "app.bin" to image).forEach { (name, bytes) ->
                out.putNextEntry(ZipEntry(name))
                // Each entry is closed automatically when the next putNextEntry is called or when
                // the stream closes.
                out.write(bytes)
            }
        }
        return zip.toByteArray()
    }

    /**
     * Takes the first "id" string value in the release JSON and throws if there is none.
     */
    private fun firmwareId(release: String) = Regex("\"id\":\"([^\"]+)\"").find(release)!!.groupValues[1]
}

package no.calnovan.pro.ui.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.TimeUnit
import no.calnovan.pro.R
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
    private val scheduler = TestScheduler()
    private val stateManager get() = get<InvestigationStateManager>()

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        bluetoothOnAndPermissionsGranted()
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun wizardFindsTheSensorAndLeadsToTheTestStart() {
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
        assertEquals(R.id.startTestSensor, tabHost(R.id.home).navController.currentDestination?.id)
        assertEquals(true, tabHost(R.id.home).navController.currentBackStackEntry?.arguments?.getBoolean("autoStartTest"))
    }

    @Test
    fun newerFirmwareIsDownloadedVerifiedAndHandedToDfu() {
        val firmware = "firmware 1.1.0 package"
        val fileId = firmwareId(clinic("firmware?version=1.1.0", firmware))
        connectSensorThroughTheWizard()
        continueSetup()
        assertEquals(TestingState.SETUP_FIRMWARE_UPDATE, stateManager.investigationState.testingState)
        assertEquals(context.getString(R.string.firmware_update_found_title), shown<SearchSensorFragment>(R.id.home).binding.title.text)

        continueSetup()
        var dfu: Intent? = null
        idleUntilAdvancing {
            dfu = generateSequence { shadowOf(context as Application).nextStartedService }
                .firstOrNull { it.component?.className == SensorFirmwareUpdateService::class.java.name }
            dfu != null
        }
        assertEquals(FakeSensor().macAddress, dfu!!.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        val zip = dfu!!.getParcelableExtra(DfuBaseService.EXTRA_FILE_URI, Uri::class.java)!!
        val file = File(context.filesDir, "firmwares/" + fileId.replace("-", ""))
        assertEquals("content://no.calnovan.pro.fileprovider/firmwares/${file.name}", zip.toString())
        assertEquals(firmware, file.readText())
        assertEquals(FirmwareUpdateStatus.UPDATING, stateManager.investigationState.firmwareUpdateState.status)
    }

    @Test
    fun firmwareWithAnotherChecksumFailsBeforeDfu() {
        signInPublicUser()
        val fileId = firmwareId(clinic("firmware?version=1.1.0", "firmware 1.1.0 package"))
        val states = stateManager.investigationState.getFirmwareUpdateStateChanges().test()
        get<SensorFirmwareUpdater>().updateFirmware(stateManager.sensorConnection,
            CheckFirmwareUpdateResult(fileId, "", "1.1.0", "0".repeat(32), "", "", "", true))

        idleUntilAdvancing { states.values().any { it.status == FirmwareUpdateStatus.FAILED } }
        val failure = states.values().first { it.status == FirmwareUpdateStatus.FAILED }
        assertEquals(context.getString(R.string.onboarding_firmware_update_error_invalid_checksum), failure.error?.message)
        idleUntilAdvancing { stateManager.investigationState.firmwareUpdateState.status == FirmwareUpdateStatus.NONE }
        idleUntil { File(context.filesDir, "firmwares").listFiles().isNullOrEmpty() }
        assertNull(generateSequence { shadowOf(context as Application).nextStartedService }
            .firstOrNull { it.component?.className == SensorFirmwareUpdateService::class.java.name })
    }

    /** A signed-in user connects: home → searchSensor → assemble → turn on → search and connect → connected. */
    private fun connectSensorThroughTheWizard() {
        signInPublicUser()
        restartAppWith(FakeSensor())
        launchMain()
        shown<HomeFragment>(R.id.home).binding.connectSensorButton.performClick()
        continueSetup()
        assertEquals(TestingState.SETUP_TURN_ON_SENSOR, stateManager.investigationState.testingState)
        continueSetup()
        idleUntilAdvancing { stateManager.investigationState.testingState == TestingState.SETUP_SENSOR_CONNECTED }
        assertEquals(context.getString(R.string.successfully_connected_title),
            shown<SearchSensorFragment>(R.id.home).binding.title.text)
    }

    private fun continueSetup() {
        shown<SearchSensorFragment>(R.id.home).binding.continueButton.performClick()
        idle()
    }

    /** The looper run until [done] while the sensor's and the app's computation time goes on. */
    private fun idleUntilAdvancing(done: () -> Boolean) =
        idleUntil { scheduler.advanceTimeBy(250, TimeUnit.MILLISECONDS); done() }

    private fun firmwareId(release: String) = Regex("\"id\":\"([^\"]+)\"").find(release)!!.groupValues[1]
}

/*
 * Runs whole test-session jobs of a signed-in pro patient against the app's own Koin graph, a
 * FakeSensor and the test backend. SensorJobTest prepares the device: test schedulers, Bluetooth
 * and permissions, and a validated network. It offers helpers in the order a job needs them:
 * signInPro writes the prefs, startApp builds the graph with the sensor, and startTest connects
 * and confirms the start. runUntil then moves sensor and app time in 250 ms steps until a
 * condition holds. TestRunJobsTest uses these to follow warm-up, periodic recordings, live ECG,
 * notes, the different ways a test stops, the foreground service and a restart.
 */
package no.calnovan.pro.service

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import no.calnovan.pro.AppTest
import no.calnovan.pro.R
import no.calnovan.pro.bluetoothOnAndPermissionsGranted
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.service.push.NotificationsHelper
import no.calnovan.pro.stubs.sensor.FakeSensor
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.ui.main.profile.SettingsViewModel
import no.calnovan.pro.ui.main.test.live.LiveTestViewModel
import no.calnovan.pro.ui.main.test.start.StartTestFragment
import no.calnovan.pro.ui.main.test.start.StartTestViewModel
import no.calnovan.pro.ui.main.test.start.TapToMarkBottomDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPowerManager

/**
 * A signed-in pro patient runs a test with the sensor stand-in against the backend stand-in: the
 * Application's Koin graph (state manager, repositories, API client, uploader on WorkManager) with
 * the sensor in Robolectric's Bluetooth, the landing activity attached for the permission checks,
 * and the sensor's and the app's Rx time on a TestScheduler.
 */
abstract class SensorJobTest : AppTest() {
    /**
     * The Application comes from the test runner, as the one the Koin graph is started in.
     */
    protected val app = ApplicationProvider.getApplicationContext<Application>()
    // Rx time from now, as a phone's clock: RxAndroidBle throttles scans in the first 30 s after time 0
    private val scheduler = TestScheduler(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
    /**
     * These are getters rather than stored values, so each access resolves against the Koin
     * context current at that moment. This matters after restartAppWith rebuilds the app in the
     * restart test.
     */
    protected val koin get() = GlobalContext.get()
    protected val state get() = koin.get<InvestigationState>()
    protected val ism get() = koin.get<InvestigationStateManager>()
    /**
     * Lazy, so a FakeSensor is built only when a test first uses it; teardown checks isInitialized
     * to avoid building one just to power it off.
     */
    protected val sensor = lazy { FakeSensor() }
    /**
     * Set by signInPro and read by the server helpers; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var procedureId: String
    /**
     * Set by startTest and later read by tests for its stop result.
     */
    protected lateinit var startTestViewModel: StartTestViewModel

    @Before
    fun setUpDevice() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { scheduler }
        bluetoothOnAndPermissionsGranted()
        // A validated network, as WorkManager's network constraint asks on this API level
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is given INTERNET and VALIDATED capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    @After
    fun resetSchedulers() {
        // The sensor is powered off before the schedulers are reset.
        if (sensor.isInitialized()) sensor.value.powerOff()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The prefs an invite sign-in leaves (InvitationAuthViewModel), short recordings. */
    protected fun signInPro(periodicInterval: Int = 300) {
        // The invitation is created on the backend with the given periodicInterval, and its map
        // supplies the procedure, invite link and patient used below.
        val invite = backend.createInvitation("Test clinic", "01019012345", periodicInterval = periodicInterval)
        procedureId = invite.getValue("procedureId")
        val link = invite.getValue("inviteUrl")
        // The link is exchanged for an access token over the network; runBlocking waits for the
        // suspend call because the prefs need the token.
        val token = runBlocking { OkHttpClientCreator.authByInviteLink(link) }
        prefs.apply {
            inviteUrl = link
            inviteRefreshUrl = link
            accessToken = token
            isProMode = true
            investigationId = procedureId
            patientId = invite.getValue("patientId")
            fcmInstanceIdToken = "fcm-token"
            sensorMaxRecordingWarmUpLengthSeconds = 10
            sensorMaxRecordingLengthSeconds = 10
        }
    }

    /** The app with the sensor stand-in, its activity shown. */
    protected fun startApp() {
        // The graph is rebuilt around this test's sensor before LandingActivity is set up, so the
        // activity's permission checks run against that graph.
        restartAppWith(sensor.value)
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        idle()
    }

    /** Connects the sensor and starts the test as the start screen does, up to IN_PROGRESS. */
    protected fun startTest() {
        // A 30 s periodicInterval makes periodic recordings come around quickly in Rx time.
        signInPro(periodicInterval = 30)
        startApp()
        ism.connectToSensor()
        // confirmReadyToStart is only called once the connection is READY.
        runUntil { state.sensorConnectionState == SensorConnectionState.READY }
        // Kept in a field so tests can read its LiveData after the start, such as onTestStopped.
        startTestViewModel = koin.get()
        startTestViewModel.confirmReadyToStart()
        runUntil { state.testingState == TestingState.IN_PROGRESS }
    }

    /** A2 through the app's repository (its answer lands on the main thread). */
    protected fun serverProcedure(): Investigation {
        // The wait ends on an error too; single() then fails because no value arrived.
        val answer = koin.get<InvestigationsRepository>().getProcedure(procedureId).test()
        runUntil { answer.valueCount() + answer.errorCount() > 0 }
        return answer.values().single()
    }

    protected fun serverStatus() = serverProcedure().status

    /** The procedure as the backend holds it, read with [token] (the app may have wiped its own). */
    protected fun procedureOnServer(token: String?) = (URL("${backend.baseUrl}procedure/$procedureId").openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.reader().readText()

    /** LandingActivity opened during the test: its test screen, once that shows the heart rate. */
    protected fun openTestScreen(): StartTestFragment {
        // Walks every fragment depth-first, including fragments nested in child fragment managers,
        // where the test screen is hosted.
        fun FragmentManager.all(): Sequence<Fragment> = fragments.asSequence().flatMap { sequenceOf(it) + it.childFragmentManager.all() }
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val screen = activity.supportFragmentManager.all().filterIsInstance<StartTestFragment>().single()
        // The screen counts as open once the bpm field holds a number.
        runUntil { screen.requireView().findViewById<TextView>(R.id.bpm).text.toString().toIntOrNull() != null }
        return screen
    }

    /** Runs sensor and app time in 250 ms steps, letting network and database threads answer. */
    protected fun runUntil(maxSeconds: Int = 200, condition: () -> Boolean) {
        // Each step is 250 ms, so the default 200 s allows 800 steps.
        var steps = maxSeconds * 4
        while (!condition()) {
            // On timeout the message shows the testing state, the connection state and the
            // sensor's mode, or null if no sensor was built.
            check(steps-- > 0) { "not reached in $maxSeconds s: ${state.testingState} ${state.sensorConnectionState} ${if (sensor.isInitialized()) sensor.value.mode else null}" }
            scheduler.advanceTimeBy(250, TimeUnit.MILLISECONDS)
            // idle() runs the pending work that each advance has queued.
            idle()
            Thread.sleep(3)
        }
    }
}

@RunWith(AndroidJUnit4::class)
class TestRunJobsTest : SensorJobTest() {

    @Test
    fun startTestWarmsUpCalibratesAndGoesInProgressAfterTheFirstMferUpload() {
        // Records every testing state the observable emits.
        val states = mutableListOf<TestingState>()
        signInPro()
        startApp()
        // Subscribed before connecting, so the first state, NONE, is captured too.
        state.getTestingStateObservable().subscribe { states += it }
        ism.connectToSensor()
        runUntil { state.sensorConnectionState == SensorConnectionState.READY }
        koin.get<StartTestViewModel>().confirmReadyToStart()
        runUntil { state.testingState == TestingState.IN_PROGRESS }

        // distinct() keeps first appearances in order, so every warm-up step must be reached in
        // exactly this sequence.
        assertEquals(listOf(TestingState.NONE, TestingState.WARM_UP_SENSOR_CALIBRATING, TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED,
            TestingState.WARM_UP_SENSOR_CALIBRATING_DONE, TestingState.WARM_UP_MFER_RECORDING_RECEIVING,
            TestingState.WARM_UP_MFER_RECORDING_UPLOADING, TestingState.IN_PROGRESS), states.distinct())
        assertEquals(SensorMode.INVESTIGATION, sensor.value.mode)
        // Starting the test writes a patient id and an investigation id to the sensor.
        assertTrue(sensor.value.patientId.isNotEmpty() && sensor.value.investigationId.isNotEmpty())
        // The upload may land after IN_PROGRESS is reported, so the wait continues until the
        // backend has a file.
        runUntil { backend.uploadedFiles(procedureId).isNotEmpty() }
        // By then exactly one file has arrived, and it is an .mwf recording.
        assertTrue(backend.uploadedFiles(procedureId).single().endsWith(".mwf"))
        assertEquals(InvestigationStatus.InProgress, serverStatus())
    }

    @Test
    fun runningTestRecordsPeriodicallyAndStopsWhenTheServerCompletesIt() {
        startTest()
        // Tells the test screen's view model that the screen is in the foreground.
        startTestViewModel.setTestScreenInForeground(true)
        // forced recordings every 30 s (the procedure's periodicInterval), each uploaded
        runUntil { backend.uploadedFiles(procedureId).count { it.endsWith(".mwf") } >= 3 }

        // The backend marks the procedure Completed from the clinic's side.
        clinic("procedure/$procedureId/finish?status=Completed")
        // The limit is raised to 400 s here.
        runUntil(maxSeconds = 400) { state.testingState == TestingState.COMPLETED }
        // The job ends once the sensor is back in IDLE mode.
        runUntil { sensor.value.mode == SensorMode.IDLE }
    }

    @Test
    fun liveEcgStreamsTheWaveformAndBpmWhileShown() {
        startTest()
        val live = koin.get<LiveTestViewModel>()
        live.subscribeForEcgWaveformSamples()
        live.subscribeForBpmChanges()
        // onResume makes the view model take in the streams subscribed above.
        live.onResume()
        // the average follows the sensor's 60 bpm
        runUntil { (live.ecgEvents.value?.size ?: 0) > 0 && (live.bpmLive.value ?: 0) in 55..65 }
    }

    @Test
    fun tapToMarkUploadsEachNoteWithItsManualRecording() {
        startTest()
        val screen = openTestScreen()
        val notes = listOf("Fluttering after climbing stairs", "Dizzy spell at the bus stop")
        // Each note goes through the real UI: the tap-to-mark button opens a bottom sheet, the
        // note is typed there and added.
        notes.forEachIndexed { i, note ->
            screen.requireView().findViewById<View>(R.id.tapToMarkTime).performClick()
            // idle() lets the bottom sheet show before it is looked up.
            idle()
            val sheet = screen.parentFragmentManager.fragments.filterIsInstance<TapToMarkBottomDialog>().single().requireView()
            sheet.findViewById<EditText>(R.id.noteField).setText(note)
            sheet.findViewById<View>(R.id.addTimeButton).performClick()
            // Waits for the backend to hold i + 1 notes before the next tap, so each note's upload
            // has finished first.
            runUntil { backend.uploadNotes(procedureId).size > i }
        }
        // Both notes arrive in the order they were added, with the same text.
        assertEquals(notes, backend.uploadNotes(procedureId))
    }

    @Test
    fun stopTestStopsTheProcedureOnTheServerThenLocally() {
        startTest()
        // The token is read before stopping, because stopping may clear it and procedureOnServer
        // still needs it.
        val token = prefs.accessToken
        ism.stopTesting().subscribe()
        // onTestStopped is null until the stop finishes, and true means it succeeded.
        runUntil { startTestViewModel.onTestStopped.value != null }

        assertEquals(true, startTestViewModel.onTestStopped.value)
        val procedure = procedureOnServer(token)
        // The JSON body is the assertion message, so a failure shows what the server holds.
        assertTrue(procedure, procedure.contains("\"status\":\"Completed\""))
        assertEquals(SensorConnectionState.DISCONNECTED, state.sensorConnectionState)
    }

    @Test
    fun investigationEndTimeStopsTheProcedureOnTheServerThenLocally() {
        startTest()
        val token = prefs.accessToken
        // the procedure's recommended end has passed
        ism.scheduleStopInvestigationTimer(System.currentTimeMillis() - 1)
        runUntil { state.testingState == TestingState.COMPLETED }

        val procedure = procedureOnServer(token)
        assertTrue(procedure, procedure.contains("\"status\":\"Completed\""))
    }

    // Job 33 during a test: the procedure is stopped on the server (by WorkManager), then the invitation is wiped
    @Test
    fun logoutDuringTestStopsItOnTheServerAndClearsTheInvitation() {
        // The test has the app's usual flow behind it: sign-in, app start, connection and
        // IN_PROGRESS.
        startTest()
        val token = prefs.accessToken
        val settings = koin.get<SettingsViewModel>()
        var stopped = false
        // observeForever needs no lifecycle owner; any emission counts as stopped.
        settings.onTestStopped.observeForever { stopped = true }

        settings.stopSensorSetup()
        runUntil { stopped }

        // Sign-out clears the access token and leaves pro mode.
        assertEquals(null to false, prefs.accessToken to prefs.isProMode)
        // The server may finish its stop after the local sign-out, so this waits for Completed
        // rather than checking once.
        runUntil { procedureOnServer(token).contains("\"status\":\"Completed\"") }
    }

    @Test
    fun foregroundServiceShowsTheTestNotificationAndHoldsAWakeLock() {
        startTest()
        // The service intent the app started while the test was starting.
        val intent = shadowOf(app).nextStartedService
        assertEquals(InvestigationService::class.java.name, intent.component!!.className)

        // Robolectric runs the service's onCreate and onStartCommand with that intent, like the
        // system would.
        Robolectric.buildService(InvestigationService::class.java, intent).create().startCommand(0, 1).get().let { service ->
            assertEquals(NotificationsHelper.FOREGROUND_NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
            assertTrue(state.investigationServiceStarted)
        }
        // The latest wake lock created must still be held once the service has started.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun restartDuringTestRestoresItFromTheServerAndReconnectsTheSensor() {
        startTest()
        // The upload count before the restart, so the final wait needs a new upload after it.
        val uploads = backend.uploadedFiles(procedureId).size
        // The process dies, and its sensor link with it (closed for good here); it starts again as the
        // Application starts it, and its activity restores the stored test.
        ism.sensorConnection.disconnect()
        restartAppWith(sensor.value)
        openTestScreen()

        // The restored state must name the same procedure and be IN_PROGRESS with the connection
        // READY.
        assertEquals(procedureId, state.investigation!!.id)
        assertEquals(TestingState.IN_PROGRESS, state.testingState)
        assertEquals(SensorConnectionState.READY, state.sensorConnectionState)
        // Uploads resume after the restart.
        runUntil { backend.uploadedFiles(procedureId).size > uploads }
    }
}

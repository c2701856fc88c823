/*
 * Drives the app's SensorConnection against a FakeSensor through a full session under Robolectric.
 * Rx computation and main-thread time are replaced by one TestScheduler, and the tests advance it
 * in 250 ms steps. The first test subscribes to the connection states and data stream before
 * connecting. It then waits for READY and checks the version, then enables streaming and checks
 * the parsed waveform, beats and RR intervals. Finally it triggers a manual recording and checks
 * its chunks. The second test disconnects while still CONNECTING and checks that no connected
 * state ever follows.
 */
package no.calnovan.pro.service

import androidx.test.ext.junit.runners.AndroidJUnit4
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import no.calnovan.pro.AppTest
import no.calnovan.pro.bluetoothOnAndPermissionsGranted
import no.calnovan.pro.data.sensor.model.CardioEventCode
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.EcgWaveformMessage
import no.calnovan.pro.data.sensor.model.MferMessage
import no.calnovan.pro.data.sensor.model.RecordingSeverityMessage
import no.calnovan.pro.data.sensor.model.RecordingSeverityValue
import no.calnovan.pro.data.sensor.model.RrIntervalMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMetadataMessage
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.stubs.sensor.FakeSensor
import no.calnovan.pro.stubs.sensor.syntheticEcg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The state manager's SensorConnection (Koin's serviceModule, its RxBleClient.create reaching the
 * sensor stand-in in Robolectric's Bluetooth) finds the sensor, connects, reads its version and
 * parses its data stream.
 */
@RunWith(AndroidJUnit4::class)
class SensorConnectionTest : AppTest() {
    // Rx time from now, as a phone's clock: RxAndroidBle throttles scans in the first 30 s after time 0
    private val scheduler = TestScheduler(System.currentTimeMillis(), TimeUnit.MILLISECONDS)

    /**
     * Both scheduler hooks must be set before the app graph is built, so every delay and timer the
     * connection creates runs on the test scheduler and moves only when advanceTimeBy is called.
     */
    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { scheduler }
        bluetoothOnAndPermissionsGranted()
        idle()
    }

    /**
     * Puts the real schedulers back so that later tests aren't left on this test's frozen clock.
     */
    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun findsConnectsReadsVersionAndReceivesParsedStream() {
        // At 60 bpm the sensor produces one beat per second, which the spacing checks below depend
        // on.
        val sensor = FakeSensor(ecgSample = syntheticEcg(bpm = 60), firmware = intArrayOf(2, 4, 1, 3))
        restartAppWith(sensor)
        val stateManager = get<InvestigationStateManager>()
        val connection = stateManager.sensorConnection
        // Both subscriptions are taken before connecting, so the state list starts with the
        // initial DISCONNECTED and no stream message is missed.
        val states = connection.getSensorConnectionStateChanges().test()
        val messages = connection.getDataStreamMessages().test()

        stateManager.connectToSensor()
        advanceUntil { states.values().last() == SensorConnectionState.READY }

        // distinct() keeps each state's first appearance in order, so repeated emissions of a
        // state don't break the comparison.
        assertEquals(
            listOf(SensorConnectionState.DISCONNECTED, SensorConnectionState.SEARCHING, SensorConnectionState.CONNECTING,
                SensorConnectionState.CONNECTED, SensorConnectionState.INITIALIZING, SensorConnectionState.READY),
            states.values().distinct()
        )
        // The version is stored on the investigation state once the connection has read it; !!
        // fails the test if it was never read.
        val version = stateManager.investigationState.lastConnectedSensorVersionInfo!!
        // The firmware array 2, 4, 1, 3 is expected to print with its first three numbers
        // dot-joined and the last after a slash.
        assertEquals("2.4.1/3", version.toString())
        assertEquals("02-00-00-00-02-47", version.deviceId.formattedId)

        // andThen subscribes each Completable only after the previous one completes. The commands
        // therefore reach the sensor in this order, and they run only as advanceUntil moves time.
        connection.setSensorTime(1_700_000_000)
            .andThen(connection.setSensorMode(SensorMode.INVESTIGATION))
            .andThen(connection.enableRealtimeCardioEvents())
            .andThen(connection.enableRrIntervalsStream())
            .andThen(connection.enableEcgWaveformStream())
            .subscribe()
        // 5 * 256 samples is five beats' worth at the 256-sample peak spacing checked below.
        advanceUntil { messages.values().filterIsInstance<EcgWaveformMessage>().sumOf { it.ecgSamples.size } >= 5 * 256 }

        val waveform = messages.values().filterIsInstance<EcgWaveformMessage>().flatMap { it.ecgSamples.toList() }
        // Samples equal to 1000 are the synthetic beat peaks. At 60 bpm, peaks exactly 256 samples
        // apart mean 256 samples per second, for example peaks at 40, 296 and 552.
        val peaks = waveform.indices.filter { waveform[it] == 1000 }
        assertTrue(peaks.size >= 5 && peaks.zipWithNext().all { (a, b) -> b - a == 256 })
        val beats = messages.values().filterIsInstance<CardioEventMetadataMessage>().filter { it.isRealtimeBeatEvent }
        assertTrue(beats.size >= 5 && beats.all { it.eventCode == CardioEventCode.NOR_BEAT })
        // The first beat must be stamped within 10 s after the time set on the sensor above, so
        // event times follow that clock.
        assertTrue(beats.first().eventTimestampSeconds in 1_700_000_000L..1_700_000_010L)
        // At 60 bpm, consecutive realtime beats must be exactly 1000 ms apart.
        assertTrue(beats.zipWithNext().all { (a, b) -> b.eventTimestampMillis - a.eventTimestampMillis == 1000L })
        assertEquals(1, messages.values().filterIsInstance<RrIntervalMetadataMessage>().size)
        // Every RR sample across all RR messages has the single value 200.
        assertEquals(setOf(200), messages.values().filterIsInstance<RrIntervalMessage>().flatMap { it.rrIntervalSamples.toList() }.toSet())

        // Stream messages keep arriving, so the current count marks where the recording's messages
        // begin; drop(recordingStart) below looks only at later ones.
        val recordingStart = messages.valueCount()
        connection.tuneSensorParams(5, 300)
            .andThen(connection.enableMferRecording())
            .andThen(connection.triggerManualRecording())
            .subscribe()
        // An MferMessage without data is treated as the end of the recording.
        advanceUntil { messages.values().drop(recordingStart).any { it is MferMessage && !it.hasMferData } }

        val recording = messages.values().drop(recordingStart)
        // The reference event is the first cardio event of the recording that isn't a realtime
        // beat.
        val reference = recording.filterIsInstance<CardioEventMetadataMessage>().first { !it.isRealtimeBeatEvent }
        // The event's 5 s duration matches the first argument given to tuneSensorParams.
        assertTrue(reference.hasNoFlagsSet && reference.eventCode == CardioEventCode.MANUAL && reference.eventDurationSeconds == 5)
        val chunks = recording.filterIsInstance<MferMessage>()
        // 5 * 256 samples is 5 s of waveform at 256 samples per second. Together with the count of
        // peaks below, this means one beat per second.
        assertEquals(5 * 256, chunks.sumOf { it.ecgWaveformSamples.size })
        assertTrue(chunks.flatMap { it.ecgWaveformSamples.toList() }.count { it == 1000 } == 5)
        val severity = recording.filterIsInstance<RecordingSeverityMessage>().single()
        assertEquals(RecordingSeverityValue.GREEN to CardioEventCode.NOR_SIN, severity.severityValue to severity.eventCode)
        // The recording ends with an empty chunk that comes after the severity message.
        assertTrue(!chunks.last().hasMferData && recording.indexOf(chunks.last()) > recording.indexOf(severity))
    }

    @Test
    fun disconnectDuringTheStartDelayAfterTheSensorIsFoundStaysDisconnected() {
        restartAppWith(FakeSensor())
        val stateManager = get<InvestigationStateManager>()
        val connection = stateManager.sensorConnection
        val states = connection.getSensorConnectionStateChanges().test()

        stateManager.connectToSensor()
        advanceUntil { states.values().last() == SensorConnectionState.CONNECTING }
        // The disconnect arrives while the state is still CONNECTING, after the sensor was found
        // but before any connection is made.
        connection.disconnect()
        // well past the 2 s first-connection delay
        var steps = 0
        // Each call of the condition advances 250 ms first, so the wait ends on the 41st call,
        // about 10 s of Rx time later.
        advanceUntil { ++steps > 40 }

        // The assertion message is the whole state list, so a failure shows which state appeared.
        assertTrue(states.values().toString(), states.values().none { it.isConnected() })
    }

    /** Sensor and app time on in 250 ms steps until [done], while RxAndroidBle's threads answer. */
    private fun advanceUntil(done: () -> Boolean) =
        idleUntil("the sensor") { scheduler.advanceTimeBy(250, TimeUnit.MILLISECONDS); done() }
}

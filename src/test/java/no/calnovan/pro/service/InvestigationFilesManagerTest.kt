/*
 * Builds raw data-stream messages byte by byte, parses them with ModelsParser and passes each to
 * the InvestigationFilesManager handler for its parsed type. A cardio event message opens an MFER
 * recording, and an empty MFER message ends it. RR intervals go into one file until the beat IDs
 * stop following on. Ended files come from the manager's observables on the main thread, so
 * awaitValues polls and idles the main looper.
 */
package no.calnovan.pro.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.squareup.moshi.Moshi
import io.reactivex.observers.TestObserver
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import no.calnovan.customers.data.sensor.parser.ModelsParser
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.model.RrFile
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.prefs.LogPreferences
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.MferMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMetadataMessage
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.service.helpers.InvestigationLogger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Data-stream bytes, parsed by the app's parser, handed to the files manager as the state manager does. */
@RunWith(AndroidJUnit4::class)
class InvestigationFilesManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var filesManager: InvestigationFilesManager
    /**
     * The counter is shared by every message in a test and is sent as one byte, so 128 goes out as
     * -128.
     */
    private var sequenceNumber = 0

    @Before
    fun setUp() {
        // A plain Moshi is used, not the one from Koin.
        val prefs = AppPreferences(context, Moshi.Builder().build())
        filesManager = InvestigationFilesManager(context, prefs, Analytics(context, prefs), InvestigationLogger(LogPreferences(context)))
        // The patient ID has to appear both in file names and inside the MFER bytes, as the checks
        // below require.
        filesManager.patientId = "patient7"
        filesManager.investigationId = "procedure9"
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun mferRecordingBecomesMferFileWithTheSensorSamples() {
        val ended = filesManager.endedMferFilesObservable.test()
        val samples = byteArrayOf(1, 0, 2, 0, -1, -1, 4, 0)

        // Two cardio events, each followed by half of the samples, and then an empty MFER message
        // that ends the file. cardioEventsCount must still come out as 1.
        feed(cardioEvent(flags = 0, seconds = 1_700_000_000, code = 0x0084))
        feed(message(3, samples.copyOfRange(0, 4)))
        feed(cardioEvent(flags = 0x2, seconds = 1_700_000_001, code = 0x1084))
        feed(message(3, samples.copyOfRange(4, 8)))
        feed(message(3, ByteArray(0)))

        // single() also checks that only one file has ended.
        val mferFile = ended.awaitValues(1).values().single()
        val bytes = File(mferFile.filePath).readBytes()
        assertTrue(mferFile.fileName, mferFile.fileName.startsWith("patient7_procedure9_") && mferFile.fileName.endsWith(".mwf"))
        assertEquals(1, mferFile.cardioEventsCount)
        // The recorded size matches the bytes actually written.
        assertEquals(bytes.size, mferFile.fileSize)
        // wave data: its length (big-endian), the samples as received, then the end-of-file byte
        assertArrayEquals(byteArrayOf(0x1e, 0x84.toByte(), 0, 0, 0, 8) + samples + 0x80.toByte(), bytes.copyOfRange(bytes.size - 15, bytes.size))
        // ISO_8859_1 maps each byte to exactly one character, so the plain-text patient ID can be
        // found in the binary file.
        assertTrue(String(bytes, Charsets.ISO_8859_1).contains("patient7"))
    }

    @Test
    fun rrIntervalsGoToOneFileUntilTheBeatStreamBreaks() {
        val ended = filesManager.endedRrFilesObservable.test()

        feed(rrMetadata(seconds = 1_700_000_000, millis = 0, previousInterval = 170, beatId = 10))
        feed(rrMetadata(seconds = 1_700_000_000, millis = 800, previousInterval = 160, beatId = 11))
        // The bytes 150 and 170 become negative when converted with toByte. Reading 750 and 850
        // from them therefore requires reading the bytes as unsigned.
        feed(message(5, byteArrayOf(150.toByte(), 170.toByte())))
        // beat 40 does not follow beat 13: the file ends and a new one starts
        feed(rrMetadata(seconds = 1_700_000_100, millis = 0, previousInterval = 160, beatId = 40))

        val rrFile = ended.awaitValues(1).values().single()
        assertEquals("800\n750\n850\n", File(rrFile.filePath).readText())
        // The start time is the first metadata's seconds times 1000 plus its 0 millis.
        assertEquals(1_700_000_000_000L, rrFile.startedTimestamp)
        // the sensor time of the last beat written: 800 + 750 + 850 ms after the first
        assertEquals(1_700_000_002_400L, rrFile.endedTimestamp)
        assertTrue(rrFile.fileName, rrFile.fileName.startsWith("patient7_procedure9_") && rrFile.fileName.endsWith(".rr"))
    }

    @Test
    fun eachRecordingStartedWithoutTheLastOnesEndGetsItsOwnMferFile() {
        val ended = filesManager.endedMferFilesObservable.test()

        // three recordings start, the first two never get their end-of-file message
        for (seconds in 1_700_000_000L..1_700_000_002L) feed(cardioEvent(flags = 0, seconds = seconds, code = 0x0084))
        feed(message(3, byteArrayOf(1, 0, 2, 0)))
        feed(message(3, ByteArray(0)))

        // The one ended file is the third recording's, which started at 1_700_000_002 s.
        assertEquals(1_700_000_002_000L, ended.awaitValues(1).values().single().startedTimestamp)
    }

    /**
     * A message that parses to any other type throws, so a byte layout the parser does not
     * recognize fails the test at once.
     */
    private fun feed(bytes: ByteArray) {
        when (val message = ModelsParser.parseDataStreamMessage(bytes)) {
            is CardioEventMetadataMessage -> filesManager.handleRecordingCardioEvent(message)
            is MferMessage -> filesManager.handleMferMessage(message)
            is RrIntervalMetadataMessage -> filesManager.handleRrIntervalMetadataMessage(message)
            is RrIntervalMessage -> filesManager.handleRrIntervalMessage(message)
            else -> throw AssertionError("not parsed: $message")
        }
    }

    /**
     * Message layout: type byte, sequence byte, then the payload.
     */
    private fun message(type: Int, payload: ByteArray) = byteArrayOf(type.toByte(), (sequenceNumber++).toByte()) + payload

    /**
     * 17 little-endian bytes: a zero, the flags, seconds as a Long, a zero Short, two fixed bytes,
     * the 16-bit code and a trailing zero (1+1+8+2+1+1+2+1).
     */
    private fun cardioEvent(flags: Int, seconds: Long, code: Int) = message(2, ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN)
        .put(0).put(flags.toByte()).putLong(seconds).putShort(0).put(2).put(1).putShort(code.toShort()).put(0).array())

    /**
     * 18 little-endian bytes: a zero Short, seconds as a Long, millis and previousInterval as
     * Shorts, and the beat ID as an Int (2+8+2+2+4).
     */
    private fun rrMetadata(seconds: Long, millis: Int, previousInterval: Int, beatId: Int) = message(4, ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
        .putShort(0).putLong(seconds).putShort(millis.toShort()).putShort(previousInterval.toShort()).putInt(beatId).array())

    /** The files are written on a background thread and handed out on the main one. */
    private fun <T> TestObserver<T>.awaitValues(count: Int): TestObserver<T> {
        // The wait is capped at 10 s. If time runs out, the method returns anyway, and the
        // caller's single() or value check then fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (values().size < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An error on the stream fails the test here rather than showing up as a missing value.
        assertNoErrors()
        return this
    }
}

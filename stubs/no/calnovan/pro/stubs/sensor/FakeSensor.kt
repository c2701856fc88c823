/*
 * Stand-in for the ECG patch sensor (a Bluetooth LE device that this machine lacks). It keeps the
 * sensor's state (mode, clock, patient and investigation ids, stream switches, recording
 * parameters), serves the GATT characteristics of data.sensor.model.Ecg247GattCharacteristic, acts
 * on the commands written to COMMAND, and sends DATA_STREAM notifications in the byte layout that
 * ModelsParser reads, all computed from the ECG samples it is given (256 samples a second):
 * - R peaks: a rise through rPeakThreshold, at most one per 200 ms; each is a beat, with its RR
 *   interval in 5 ms units.
 * - Signal quality, each second: RED when the last second is flat (peak to peak under 20),
 *   ORANGE when no beat came in the last 3 s, else GREEN.
 * - WARM_UP: an ECG_SIGNAL_QUALITY event each second; after warmUpSeconds a SENSOR_WARMED_UP event,
 *   and the mode becomes WARMED_UP_IDLE.
 * - INVESTIGATION or MONITOR: real-time beat events (when enabled), RR intervals (a metadata
 *   message for the first beat, then batches), the waveform (when enabled, paused during a
 *   recording).
 * - Recordings (INVESTIGATION, recording enabled): started by the periodic or manual trigger and
 *   every periodic interval; a reference event without flags, the samples of the next
 *   max-recording-length seconds as MFER chunks (int16 little endian) with a recording event per
 *   beat, then a rhythm event (BRADY under 50 bpm, TACHY over 100, else NOR_SIN), a severity
 *   message and an empty MFER chunk that ends the file.
 * - Every message takes the next sequence number (one byte); the last 256 are kept, and enabling
 *   recording from a sequence number sends again those after it, then a STREAM_RECOVERY result.
 * - Firmware: the sensor's bootloader serves Nordic's Secure DFU service (dfuGattService, dfuWrite).
 *   It keeps the command and data objects written to it, answers select, create, checksum (CRC32),
 *   receipt and execute requests, reads fw_version and app_size from the executed init packet
 *   (protobuf, as nrfutil writes it), and when app_size bytes of data are executed it resets into
 *   the new firmware: the link drops and VERSION_INFO gives fw_version read as nrfutil writes
 *   "major.minor.patch" (major * 10000 + minor * 100 + patch).
 * The data stream is driven by a 250 ms Observable.interval on Schedulers.computation(), running
 * while the sensor is powered on (tests may put a TestScheduler there through RxJavaPlugins before
 * making the sensor). While it is on and no link is open it advertises once a second (flags,
 * manufacturer data, the MAIN service UUID) to onAdvertisement; onLinked hears whether a link is
 * open; powerOff drops its links.
 *
 * It is placed into Robolectric's Bluetooth (AppTest.restartAppWith), where the app reaches it
 * through its own RxBleClient.create and Nordic's DFU service through BluetoothGatt:
 * - its advertisements go to the active scans of the adapter's BluetoothLeScanner whose filters
 *   match (ShadowBluetoothLeScanner.getActiveScans), as ScanResults of its BluetoothDevice;
 * - a BluetoothGatt opened to its address (ShadowBluetoothDevice.setGattConnectionInterceptor)
 *   offers gattService() and dfuGattService() (discoverable, notifiable), gets a
 *   FakeSensorGattCallback around the client's callback, which drops the link through
 *   ShadowBluetoothGatt.notifyDisconnection, and connects (notifyConnection);
 * - while a link is open, ShadowBluetoothManager reports the device connected (RxAndroidBle asks
 *   before it disconnects).
 * The host is as a phone's owner leaves it: Bluetooth on, the scan permissions granted, location on.
 * RxAndroidBle runs on its own threads: a test that moves a TestScheduler on lets them answer
 * (the main looper run, a little real time) between steps, and starts it at the current time
 * (RxAndroidBle throttles scans in the first 30 s after time 0).
 */
package no.calnovan.pro.stubs.sensor

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.jakewharton.rxrelay2.PublishRelay
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import no.calnovan.pro.data.sensor.model.CardioEventCode
import no.calnovan.pro.data.sensor.model.CardioEventFlag
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.CommandType
import no.calnovan.pro.data.sensor.model.DEFAULT_SENSOR_MAX_RECORDING_LENGTH_SECONDS
import no.calnovan.pro.data.sensor.model.DEFAULT_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS
import no.calnovan.pro.data.sensor.model.DataStreamType
import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.data.sensor.model.Ecg247GattService
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.EcgWaveformStreamMode
import no.calnovan.pro.data.sensor.model.GattCharacteristicType
import no.calnovan.pro.data.sensor.model.RecordingSeverityValue
import no.calnovan.pro.data.sensor.model.RrIntervalDataMode
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.data.sensor.model.StreamRecoveryResult

private const val SAMPLE_RATE = 256
private const val TICK_MS = 250L
private const val ADVERTISING_INTERVAL_MS = 1000L
private const val SAMPLES_PER_TICK = SAMPLE_RATE * TICK_MS.toInt() / 1000
private const val WAVEFORM_CHUNK = 32
private const val REFRACTORY_SAMPLES = SAMPLE_RATE / 5
private const val BACKLOG_SIZE = 256

// Secure DFU: object types, op codes, result codes
private const val DFU_COMMAND_OBJECT = 1
private const val DFU_DATA_OBJECT = 2
private const val DFU_CREATE = 1
private const val DFU_SET_RECEIPT_NOTIFICATIONS = 2
private const val DFU_CALCULATE_CHECKSUM = 3
private const val DFU_EXECUTE = 4
private const val DFU_SELECT = 6
private const val DFU_RESPONSE = 0x60
private const val DFU_SUCCESS = 1
private const val DFU_OP_CODE_NOT_SUPPORTED = 2
private const val DFU_INVALID_OBJECT = 5
private const val DFU_OPERATION_NOT_PERMITTED = 8
private const val DFU_MAX_OBJECT_SIZE = 4096
private const val DFU_RESET_MS = 100L

/** A plain synthetic ECG: a QRS complex every 60/bpm seconds on a flat baseline. */
fun syntheticEcg(bpm: Int = 60): (Long) -> Int {
    val period = SAMPLE_RATE * 60L / bpm
    return { index ->
        when (index % period) {
            0L -> 150
            1L -> 1000
            2L -> 300
            3L -> -200
            else -> 0
        }
    }
}

class FakeSensor(
    private val ecgSample: (sampleIndex: Long) -> Int = syntheticEcg(),
    val macAddress: String = "02:00:00:00:02:47",
    val name: String = "ECG patch (stand-in)",
    /** major, minor, patch, hardware variant */
    firmware: IntArray = intArrayOf(1, 0, 0, 1),
    private val warmUpSeconds: Int = 10,
    private val rPeakThreshold: Int = 500,
    poweredOn: Boolean = true
) {
    val rssi = -60

    /** The Bluetooth it is placed in: hears each advertisement (its scan record) and whether a link to it is open. */
    @Volatile
    var onAdvertisement: ((ByteArray) -> Unit)? = null
    @Volatile
    var onLinked: ((Boolean) -> Unit)? = null

    /** The open GATT links to it. */
    private val links = CopyOnWriteArraySet<FakeSensorGattCallback>()

    private val version = firmware.copyOf()
    private val deviceId = macAddress.split(":").map { it.toInt(16).toByte() }.toByteArray()
    private val dataStream = PublishRelay.create<ByteArray>().toSerialized()
    private var ticker: Disposable? = null

    var mode = SensorMode.IDLE
        private set
    var patientId = ByteArray(0)
        private set
    var investigationId = ByteArray(0)
        private set
    private var clockOffsetMs = System.currentTimeMillis()
    private var sampleIndex = 0L

    // Command switches and parameters
    private var waveformEnabled = false
    private var rrEnabled = false
    private var realtimeEventsMask = 0
    private var recordingEnabled = false
    private var maxRecordingSeconds = DEFAULT_SENSOR_MAX_RECORDING_LENGTH_SECONDS
    private var periodicIntervalSeconds = DEFAULT_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS

    // Signal analysis
    private var previous = 0
    private var lastBeatSample = -SAMPLE_RATE.toLong()
    private var lastBeatElapsedMs = 0L
    private var beatId = 0L
    private var rrMetadataDue = true
    private val rrBatch = ArrayList<Int>()
    private val waveform = ArrayList<Int>()
    private var secondMin = Int.MAX_VALUE
    private var secondMax = Int.MIN_VALUE
    private var quality = EcgSignalQualityValue.UNKNOWN
    private var warmUpElapsed = 0
    private var secondsSinceRecording = 0

    // The recording in progress
    private var recordingCode: CardioEventCode? = null
    private var recordingStartMs = 0L
    private var recordingSamples = 0
    private var recordingBeats = 0
    private val mferChunk = ArrayList<Int>()

    private var sequence = 0
    private val backlog = ArrayDeque<ByteArray>()

    // The bootloader: bytes received and executed per object type; fw_version and app_size of the executed init packet
    private val dfuReceived = arrayOf(ByteArray(0), ByteArray(0))
    private val dfuExecuted = IntArray(2)
    private var dfuType = DFU_COMMAND_OBJECT
    private var dfuInit: Pair<Int, Int>? = null

    init {
        if (poweredOn) powerOn()
    }

    val isPoweredOn: Boolean get() = ticker != null

    /** Advertises and runs its clock and data stream. */
    @Synchronized
    fun powerOn() {
        if (ticker == null) {
            ticker = Observable.interval(TICK_MS, TICK_MS, TimeUnit.MILLISECONDS).subscribe { ticks ->
                tick()
                if (ticks % (ADVERTISING_INTERVAL_MS / TICK_MS) == 0L && links.isEmpty()) onAdvertisement?.invoke(advertisement())
            }
        }
    }

    /** Stops everything; its links drop. */
    fun powerOff() {
        synchronized(this) {
            ticker?.dispose()
            ticker = null
        }
        links.forEach { it.disconnect() }
    }

    internal fun linked(link: FakeSensorGattCallback, open: Boolean) {
        if (open) links += link else links -= link
        onLinked?.invoke(links.isNotEmpty())
    }

    /** What a completed firmware update leaves behind: the sensor reports the new version. */
    @Synchronized
    private fun installFirmware(major: Int, minor: Int, patch: Int) {
        version[0] = major
        version[1] = minor
        version[2] = patch
    }

    /** Flags; manufacturer data (company 0x028A, "AT", 1); the complete list of 128-bit service UUIDs. */
    internal fun advertisement(): ByteArray {
        val service = UUID.fromString(Ecg247GattService.MAIN.uuid)
        val uuidBytes = le(service.leastSignificantBits, 8) + le(service.mostSignificantBits, 8)
        return byteArrayOf(0x02, 0x01, 0x06, 0x06, 0xFF.toByte(), 0x8A.toByte(), 0x02, 0x41, 0x54, 0x01) +
                byteArrayOf(0x11, 0x07) + uuidBytes
    }

    internal fun gattService(): BluetoothGattService =
        BluetoothGattService(UUID.fromString(Ecg247GattService.MAIN.uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            Ecg247GattCharacteristic.entries.forEach { characteristic ->
                val (properties, permissions) = when (characteristic.type) {
                    GattCharacteristicType.READ -> BluetoothGattCharacteristic.PROPERTY_READ to BluetoothGattCharacteristic.PERMISSION_READ
                    GattCharacteristicType.WRITE -> BluetoothGattCharacteristic.PROPERTY_WRITE to BluetoothGattCharacteristic.PERMISSION_WRITE
                    GattCharacteristicType.READ_WRITE -> (BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE) to
                            (BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
                    GattCharacteristicType.NOTIFICATION -> BluetoothGattCharacteristic.PROPERTY_NOTIFY to 0
                }
                addCharacteristic(BluetoothGattCharacteristic(characteristic.uuid, properties, permissions).apply {
                    // Robolectric's BluetoothGatt answers no read of a characteristic without a value
                    value = ByteArray(0)
                    if (characteristic.type == GattCharacteristicType.NOTIFICATION) {
                        addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
                    }
                })
            }
        }

    internal fun dfuGattService(): BluetoothGattService =
        BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(DFU_CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
            })
            addCharacteristic(BluetoothGattCharacteristic(DFU_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        }

    /**
     * A write to the DFU packet characteristic (no answer) or control point (the answer to notify).
     * [reset] drops the link when the sensor resets into new firmware.
     */
    @Synchronized
    internal fun dfuWrite(uuid: UUID, bytes: ByteArray, reset: () -> Unit): ByteArray? {
        if (uuid == DFU_PACKET) {
            dfuReceived[dfuType - 1] += bytes
            return null
        }
        val op = bytes[0].toInt()
        fun answer(status: Int, vararg payload: ByteArray) =
            payload.fold(byteArrayOf(DFU_RESPONSE.toByte(), op.toByte(), status.toByte())) { answer, part -> answer + part }
        fun objectState() = dfuReceived[dfuType - 1].let { le(it.size.toLong(), 4) + le(CRC32().apply { update(it) }.value, 4) }
        return when (op) {
            DFU_SELECT -> {
                dfuType = bytes[1].toInt()
                answer(DFU_SUCCESS, le(DFU_MAX_OBJECT_SIZE.toLong(), 4), objectState())
            }
            DFU_CREATE -> {
                dfuType = bytes[1].toInt()
                if (dfuType == DFU_COMMAND_OBJECT) {
                    dfuReceived.fill(ByteArray(0))
                    dfuExecuted.fill(0)
                    dfuInit = null
                } else {
                    dfuReceived[1] = dfuReceived[1].copyOf(dfuExecuted[1])
                }
                answer(DFU_SUCCESS)
            }
            // Packet receipt notifications: the DFU service asks for none, and no packet is lost here to need them.
            DFU_SET_RECEIPT_NOTIFICATIONS -> answer(DFU_SUCCESS)
            DFU_CALCULATE_CHECKSUM -> answer(DFU_SUCCESS, objectState())
            DFU_EXECUTE -> {
                val received = dfuReceived[dfuType - 1]
                if (dfuType == DFU_COMMAND_OBJECT) {
                    dfuInit = runCatching { initCommand(received).let { (it[1] as Long).toInt() to (it[7] as Long).toInt() } }
                        .getOrNull() ?: return answer(DFU_INVALID_OBJECT)
                }
                val (firmware, appSize) = dfuInit ?: return answer(DFU_OPERATION_NOT_PERMITTED)
                dfuExecuted[dfuType - 1] = received.size
                if (dfuType == DFU_DATA_OBJECT && received.size == appSize) {
                    Completable.timer(DFU_RESET_MS, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe {
                        installFirmware(firmware / 10000, firmware / 100 % 100, firmware % 100)
                        reset()
                    }
                }
                answer(DFU_SUCCESS)
            }
            else -> answer(DFU_OP_CODE_NOT_SUPPORTED)
        }
    }

    internal fun notifications(uuid: UUID): Observable<ByteArray> {
        check(characteristic(uuid).type == GattCharacteristicType.NOTIFICATION) { "$uuid does not notify" }
        return dataStream
    }

    @Synchronized
    internal fun read(uuid: UUID): ByteArray {
        val characteristic = characteristic(uuid)
        check(characteristic.type == GattCharacteristicType.READ || characteristic.type == GattCharacteristicType.READ_WRITE) { "$uuid is not readable" }
        return when (characteristic) {
            Ecg247GattCharacteristic.VERSION_INFO -> version.map { it.toByte() }.toByteArray() + deviceId
            Ecg247GattCharacteristic.SENSOR_MODE -> byteArrayOf(mode.key.toByte())
            Ecg247GattCharacteristic.TIME -> le(nowMs() / 1000, 8)
            Ecg247GattCharacteristic.PATIENT_ID -> patientId
            else -> investigationId
        }
    }

    @Synchronized
    internal fun write(uuid: UUID, bytes: ByteArray) {
        val characteristic = characteristic(uuid)
        check(characteristic.type == GattCharacteristicType.WRITE || characteristic.type == GattCharacteristicType.READ_WRITE) { "$uuid is not writable" }
        when (characteristic) {
            Ecg247GattCharacteristic.TIME -> clockOffsetMs = readLe(bytes, 0, 8) * 1000 - elapsedMs()
            Ecg247GattCharacteristic.PATIENT_ID -> patientId = bytes.copyOf()
            Ecg247GattCharacteristic.INVESTIGATION_ID -> investigationId = bytes.copyOf()
            else -> command(bytes)
        }
    }

    private fun command(bytes: ByteArray) {
        val type = CommandType.entries.firstOrNull { it.key == bytes[0].toInt() } ?: return
        when (type) {
            CommandType.ENABLE_ECG_WAVEFORM_STREAM -> waveformEnabled = bytes[1].toInt() == EcgWaveformStreamMode.ENABLED.key
            CommandType.ENABLE_RR_INTERVAL_DATA -> {
                rrEnabled = bytes[1].toInt() == RrIntervalDataMode.ENABLED.key
                rrMetadataDue = true
                rrBatch.clear()
            }
            CommandType.ENABLE_REALTIME_CARDIO_EVENTS -> realtimeEventsMask = readLe(bytes, 4, 4).toInt()
            CommandType.SET_SENSOR_MODE -> setMode(SensorMode.findByKey(bytes[1].toInt() and 0xFF) ?: return)
            CommandType.TRIGGER_PERIODIC_RECORDING -> startRecording(CardioEventCode.PERIODIC)
            CommandType.TRIGGER_MANUAL_RECORDING -> startRecording(CardioEventCode.MANUAL)
            CommandType.ENABLE_RECORDING -> {
                recordingEnabled = true
                if (bytes.size >= 3 && bytes[1].toInt() == 1) recoverStream(bytes[2].toInt() and 0xFF)
            }
            CommandType.TUNE_SENSOR_PARAMS -> {
                maxRecordingSeconds = bytes[1].toInt() and 0xFF
                periodicIntervalSeconds = readLe(bytes, 2, 2).toInt()
            }
        }
    }

    private fun setMode(newMode: SensorMode) {
        if (newMode != SensorMode.INVESTIGATION) endRecording(send = false)
        if (newMode == SensorMode.WARM_UP) warmUpElapsed = 0
        if (newMode == SensorMode.INVESTIGATION && mode != SensorMode.INVESTIGATION) secondsSinceRecording = 0
        mode = newMode
    }

    /** Sends again what followed [fromSequence], if that is still kept, then the result. */
    private fun recoverStream(fromSequence: Int) {
        val index = backlog.indexOfFirst { (it[1].toInt() and 0xFF) == fromSequence }
        if (index < 0) {
            send(DataStreamType.STREAM_RECOVERY, byteArrayOf(StreamRecoveryResult.NOT_FOUND.key.toByte()))
            return
        }
        backlog.drop(index + 1).forEach { dataStream.accept(it) }
        send(DataStreamType.STREAM_RECOVERY, byteArrayOf(StreamRecoveryResult.SUCCESS.key.toByte()))
    }

    private val streaming get() = mode == SensorMode.INVESTIGATION || mode == SensorMode.MONITOR

    @Synchronized
    private fun tick() {
        repeat(SAMPLES_PER_TICK) { sample(ecgSample(sampleIndex)) }
        if (streaming && rrBatch.isNotEmpty()) {
            send(DataStreamType.RR_INTERVAL, rrBatch.map { it.coerceAtMost(255).toByte() }.toByteArray())
            rrBatch.clear()
        }
        if (recordingCode != null && recordingEnabled && mferChunk.isNotEmpty()) {
            send(DataStreamType.MFER, samplesLe(mferChunk))
        }
        mferChunk.clear()
    }

    private fun sample(value: Int) {
        if (recordingCode != null) {
            mferChunk += value
            recordingSamples++
            if (recordingSamples == maxRecordingSeconds * SAMPLE_RATE) endRecording(send = true)
        } else if (streaming && waveformEnabled) {
            waveform += value
            if (waveform.size == WAVEFORM_CHUNK) {
                send(DataStreamType.ECG_WAVEFORM, samplesLe(waveform))
                waveform.clear()
            }
        }
        secondMin = minOf(secondMin, value)
        secondMax = maxOf(secondMax, value)
        if (previous < rPeakThreshold && value >= rPeakThreshold && sampleIndex - lastBeatSample >= REFRACTORY_SAMPLES) {
            beat()
        }
        previous = value
        sampleIndex++
        if (sampleIndex % SAMPLE_RATE == 0L) second()
    }

    private fun beat() {
        val firstBeat = beatId == 0L
        lastBeatSample = sampleIndex
        // Beat times move in whole 5 ms steps, so that the RR intervals add up to them.
        val rrUnits = if (firstBeat) 0 else ((elapsedMs() - lastBeatElapsedMs + 2) / 5).toInt()
        lastBeatElapsedMs = if (firstBeat) elapsedMs() else lastBeatElapsedMs + rrUnits * 5L
        val beatMs = clockOffsetMs + lastBeatElapsedMs
        beatId++
        if (!streaming) return
        if (rrEnabled) {
            if (rrMetadataDue) {
                send(DataStreamType.RR_INTERVAL_METADATA, ByteArray(2), le(beatMs / 1000, 8), le(beatMs % 1000, 2),
                    le(rrUnits.toLong(), 2), le(beatId, 4))
                rrMetadataDue = false
            } else {
                rrBatch += rrUnits
            }
        }
        if (realtimeEventsMask and (1 shl CardioEventType.CARDIO_EVENT.key) != 0) {
            event(CardioEventType.CARDIO_EVENT, CardioEventFlag.REALTIME_BEAT.key, beatMs, 0, CardioEventCode.NOR_BEAT)
        }
        if (recordingCode != null) {
            recordingBeats++
            if (recordingEnabled) event(CardioEventType.CARDIO_EVENT, CardioEventFlag.RECORDING_EVENT.key, beatMs, 0, CardioEventCode.NOR_BEAT)
        }
    }

    private fun second() {
        quality = when {
            secondMax - secondMin < 20 -> EcgSignalQualityValue.RED
            sampleIndex - lastBeatSample > 3 * SAMPLE_RATE -> EcgSignalQualityValue.ORANGE
            else -> EcgSignalQualityValue.GREEN
        }
        secondMin = Int.MAX_VALUE
        secondMax = Int.MIN_VALUE
        when (mode) {
            SensorMode.WARM_UP -> {
                warmUpElapsed++
                if (warmUpElapsed < warmUpSeconds) {
                    event(CardioEventType.ECG_SIGNAL_QUALITY, 0, nowMs(), 1, CardioEventCode.UNCLASSIFIED)
                } else {
                    event(CardioEventType.SENSOR_WARMED_UP, 0, nowMs(), warmUpSeconds, CardioEventCode.UNCLASSIFIED)
                    mode = SensorMode.WARMED_UP_IDLE
                }
            }
            SensorMode.INVESTIGATION -> {
                secondsSinceRecording++
                if (secondsSinceRecording >= periodicIntervalSeconds) startRecording(CardioEventCode.PERIODIC)
            }
            else -> Unit
        }
    }

    private fun startRecording(code: CardioEventCode) {
        if (mode != SensorMode.INVESTIGATION || recordingCode != null) return
        recordingCode = code
        recordingStartMs = nowMs()
        recordingSamples = 0
        recordingBeats = 0
        secondsSinceRecording = 0
        waveform.clear()
        if (recordingEnabled) event(CardioEventType.CARDIO_EVENT, 0, recordingStartMs, maxRecordingSeconds, code)
    }

    private fun endRecording(send: Boolean) {
        recordingCode ?: return
        recordingCode = null
        if (!send || !recordingEnabled) return
        if (mferChunk.isNotEmpty()) send(DataStreamType.MFER, samplesLe(mferChunk))
        mferChunk.clear()
        val seconds = recordingSamples / SAMPLE_RATE
        val bpm = if (seconds > 0) recordingBeats * 60 / seconds else 0
        val (rhythm, severity) = when {
            recordingBeats == 0 -> CardioEventCode.UNCLASSIFIED to RecordingSeverityValue.WHITE
            bpm < 50 -> CardioEventCode.BRADY to RecordingSeverityValue.YELLOW
            bpm > 100 -> CardioEventCode.TACHY to RecordingSeverityValue.YELLOW
            else -> CardioEventCode.NOR_SIN to RecordingSeverityValue.GREEN
        }
        event(CardioEventType.CARDIO_EVENT, CardioEventFlag.RECORDING_EVENT.key, recordingStartMs, seconds, rhythm, severity)
        send(DataStreamType.RECORDING_SEVERITY, byteArrayOf(severity.code, quality.code), le(rhythm.code.toLong(), 2))
        send(DataStreamType.MFER)
    }

    private fun event(
        type: CardioEventType, flags: Int, timeMs: Long, durationSeconds: Int, code: CardioEventCode,
        severity: RecordingSeverityValue = RecordingSeverityValue.WHITE
    ) = send(
        DataStreamType.ECG_EVENT_METADATA,
        byteArrayOf(type.key.toByte(), flags.toByte()), le(timeMs / 1000, 8), le(timeMs % 1000, 2),
        byteArrayOf(durationSeconds.coerceAtMost(255).toByte(), quality.code), le(code.code.toLong(), 2), byteArrayOf(severity.code)
    )

    /** One notification: type, sequence number, payload. */
    private fun send(type: DataStreamType, vararg payload: ByteArray) {
        val message = payload.fold(byteArrayOf(type.key!!.toByte(), sequence.toByte())) { bytes, part -> bytes + part }
        sequence = (sequence + 1) and 0xFF
        backlog.addLast(message)
        if (backlog.size > BACKLOG_SIZE) backlog.removeFirst()
        dataStream.accept(message)
    }

    private fun elapsedMs() = sampleIndex * 1000 / SAMPLE_RATE
    private fun nowMs() = clockOffsetMs + elapsedMs()

    private fun characteristic(uuid: UUID) =
        Ecg247GattCharacteristic.entries.firstOrNull { it.uuid == uuid } ?: throw BleCharacteristicNotFoundException(uuid)

    private companion object {
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val DFU_SERVICE: UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
        val DFU_CONTROL_POINT: UUID = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50")
        val DFU_PACKET: UUID = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50")

        /** InitCommand's fields of an init packet: Packet.command, or Packet.signed_command.command; Command.init. */
        fun initCommand(packet: ByteArray): Map<Int, Any> {
            val fields = protobuf(packet)
            val command = fields[1] ?: protobuf(fields[2] as ByteArray)[1]
            return protobuf(protobuf(command as ByteArray)[2] as ByteArray)
        }

        /** A protobuf message's varint (Long) and length-delimited (ByteArray) fields by number. */
        fun protobuf(bytes: ByteArray): Map<Int, Any> {
            val fields = HashMap<Int, Any>()
            var i = 0
            fun varint(): Long {
                var value = 0L
                var shift = 0
                do {
                    val byte = bytes[i++].toInt()
                    value = value or ((byte and 0x7F).toLong() shl shift)
                    shift += 7
                } while (byte and 0x80 != 0)
                return value
            }
            while (i < bytes.size) {
                val key = varint().toInt()
                fields[key shr 3] = when (key and 7) {
                    0 -> varint()
                    2 -> varint().toInt().let { size -> bytes.copyOfRange(i, i + size).also { i += size } }
                    else -> throw IllegalArgumentException("wire type ${key and 7}")
                }
            }
            return fields
        }

        fun le(value: Long, size: Int) = ByteArray(size) { (value shr (8 * it)).toByte() }

        fun readLe(bytes: ByteArray, offset: Int, size: Int): Long =
            (0 until size).fold(0L) { value, i -> value or ((bytes[offset + i].toLong() and 0xFF) shl (8 * i)) }

        fun samplesLe(samples: List<Int>) = samples.fold(ByteArray(0)) { bytes, sample -> bytes + le(sample.toLong(), 2) }
    }
}

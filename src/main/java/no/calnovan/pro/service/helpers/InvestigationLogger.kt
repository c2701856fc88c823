/*
 * Provides logging hooks for investigation data streams, recording files and beat-rate
 * calculations, plus helpers that turn numbers and the current time into short strings.
 * toggleDataStreamLogging forwards the stream type to LogPreferences, which holds whether that
 * stream is logged.
 */
package no.calnovan.pro.service.helpers

import no.calnovan.pro.data.prefs.LogPreferences
import no.calnovan.pro.data.sensor.model.DataStreamMessage
import no.calnovan.pro.data.sensor.model.DataStreamType
import no.calnovan.pro.util.Formatters
import no.calnovan.pro.util.currentTimeInSeconds

private const val TAG = "InvestigationLogger"

class InvestigationLogger(private val logPreferences: LogPreferences) {
    /**
     * Keeps no state of its own: the setting for each stream type lives in LogPreferences, so
     * every instance sharing those preferences sees the same result.
     */
    fun toggleDataStreamLogging(dataStreamType: DataStreamType) {
        logPreferences.toggleDataStreamLogging(dataStreamType)
    }

    fun logDataStreamMessage(message: DataStreamMessage) {
    }

    fun logRrFileLengthLimitReached(filePath: String?) {
    }

    fun logEndOfMferFileReceived() {
    }

    fun logAppendedRrIntervalSamplesToFile(
        filePath: String?,
        rrIntervalSamples: IntArray
    ) {
    }

    fun logAppendedRrIntervalSampleToFile(
        filePath: String?,
        rrIntervalSample: Int
    ) {
    }

    fun logAppendedMferDataToFile(filePath: String?, mferData: ByteArray) {
    }

    fun logForceMferRecodingUpdateScheduled(delayMillis: Long) {
    }

    fun logInvestigationBpmCalculatorCleared() {
    }

    fun logInvestigationBpmCalculatorNextNorBeat(
        currentBeatMillis: Long,
        lastBeatMillis: Long?,
        currentBpm: Double?,
        lastAverageBpm: Double?,
        currentAverageBpm: Double?
    ) {
    }

    /**
     * Returns null for null and a fixed "0.0" for zero without formatting. Any other value gets
     * three decimals in the default locale, so 72.12345 gives "72.123" where the decimal mark is a
     * dot. A formatting error is printed and yields null instead of propagating.
     */
    private fun roundTo(value: Double?): String? {
        return if (value == null) null
        else if (value == 0.0) "0.0"
        else try {
            String.format("%.3f", value)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun formattedTimeInSeconds() = "[${Formatters.formatSeconds(currentTimeInSeconds())}]"
    private fun formattedTimeWithMillis() = "[${Formatters.formatMillis(System.currentTimeMillis())}]"
}

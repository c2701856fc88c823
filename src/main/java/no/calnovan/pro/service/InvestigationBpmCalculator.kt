/*
 * Turns beat timestamps into a smoothed beats-per-minute value. Each call to nextNorBeat takes the
 * rate from the gap to the previous beat, folds it into an exponential moving average, and
 * publishes the rounded average on a relay. clear drops both stored values, so the next beat only
 * sets a new baseline and emits nothing.
 */
package no.calnovan.pro.service

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import no.calnovan.pro.service.helpers.InvestigationLogger

import kotlin.math.abs
import kotlin.math.roundToInt

class InvestigationBpmCalculator(private val logger: InvestigationLogger) {

    /**
     * Emissions arrive on the Android main thread. The relay is a publish relay, so a late
     * subscriber gets no earlier average.
     */
    fun getAverageBpmObservable(): Observable<Int> = averageBpmRelay.observeOn(AndroidSchedulers.mainThread())

    fun clear() {
        lastNorBeatEventTimestampMillis = null
        lastAverageBpm = null
        logger.logInvestigationBpmCalculatorCleared()
    }

    fun nextNorBeat(timestampMillis: Long) {
        // A beat sent again (stream recovery) has no gap to the last one and would make the rate infinite.
        if (timestampMillis == lastNorBeatEventTimestampMillis) return
        // Example: a beat at 1000 ms followed by one at 1800 ms gives 60000 / 800 = 75 bpm. abs
        // keeps the rate positive if a timestamp goes backwards. The first beat after clear yields
        // null and emits nothing.
        val bpm = lastNorBeatEventTimestampMillis?.let { lastTs ->
            abs(60_000.0 / (timestampMillis - lastTs))
        }

        val prevNorBeatEventTimestampMillis = lastNorBeatEventTimestampMillis
        lastNorBeatEventTimestampMillis = timestampMillis

        val prevAverageBpm = lastAverageBpm
        bpm?.let { bpm ->
            // Exponential moving average: 90% previous average, 10% new beat; the first beat's
            // rate starts it.
            val averageBpm = prevAverageBpm?.let { (it * 9 + bpm) / 10 } ?: bpm
            // Example: a previous average of 70 and a new rate of 80 give (630 + 80) / 10 = 71.0,
            // so 71 is emitted.
            averageBpmRelay.accept(averageBpm.roundToInt())
            lastAverageBpm = averageBpm
        }

        logger.logInvestigationBpmCalculatorNextNorBeat(
            currentBeatMillis = timestampMillis,
            lastBeatMillis = prevNorBeatEventTimestampMillis,
            currentBpm = bpm,
            lastAverageBpm = prevAverageBpm,
            currentAverageBpm = lastAverageBpm
        )
    }

    /**
     * Serialized so accept may be called from more than one thread.
     */
    private val averageBpmRelay: Relay<Int> = PublishRelay.create<Int>().toSerialized()
    private var lastNorBeatEventTimestampMillis: Long? = null
    private var lastAverageBpm: Double? = null
}

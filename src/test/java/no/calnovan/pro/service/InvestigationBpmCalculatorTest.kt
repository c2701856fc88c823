/*
 * Feeds beat times to InvestigationBpmCalculator and checks the averages it emits. The first rate
 * starts the average, each later rate moves it a tenth of the way, and clear starts over. For
 * example, after 75, a rate of 100 gives 75 + (100 − 75) / 10.
 */
package no.calnovan.pro.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import no.calnovan.pro.data.prefs.LogPreferences
import no.calnovan.pro.service.helpers.InvestigationLogger
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class InvestigationBpmCalculatorTest {
    private val calculator = InvestigationBpmCalculator(
        InvestigationLogger(LogPreferences(ApplicationProvider.getApplicationContext<Context>()))
    )

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun averageMovesTenPercentTowardsEachBeatAndStartsOverAfterClear() {
        // Subscribing before any beat records every emission.
        val averages = calculator.getAverageBpmObservable().test()

        // 800 ms apart = 75 bpm; 600 ms = 100 bpm. The first beat only sets the time.
        listOf(10_000L, 10_800L, 11_600L, 12_200L).forEach(calculator::nextNorBeat)
        // clear also drops the last beat time, so 20,000 only sets the time again and 21,000 gives
        // 1,000 ms, which is 60 bpm.
        calculator.clear()
        listOf(20_000L, 21_000L).forEach(calculator::nextNorBeat)
        // The averages arrive through the main looper, so it is run before the values are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // 75 starts the average, 75, 77.5 -> 78; after clear the first rate again: 60
        averages.assertValues(75, 75, 78, 60)
    }
}

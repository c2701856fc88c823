/*
 * Builds the navigation action from the sensor search screen to the start-test screen, putting the
 * autoStartTest flag into the argument Bundle under the key "autoStartTest". Callers can only
 * create it through the companion factory.
 */
package no.calnovan.pro.ui.main.test.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import no.calnovan.pro.R

class SearchSensorFragmentDirections private constructor() {
    private data class ActionSearchToStartTestSensor(val autoStartTest: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.action_search_to_start_test_sensor

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("autoStartTest", this.autoStartTest)
            return result
        }
    }

    companion object {
        fun actionSearchToStartTestSensor(autoStartTest: Boolean = false): NavDirections =
            ActionSearchToStartTestSensor(autoStartTest)
    }
}

/*
 * Builds the NavDirections for the five actions that leave the start-test screen. The outer
 * constructor and both argument-carrying classes are private, so the companion factories are the
 * only entry point. Three actions carry no arguments. The other two put procedureId into their
 * arguments Bundle under the key "procedureId".
 */
package no.calnovan.pro.ui.main.test.start

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import no.calnovan.pro.R

class StartTestFragmentDirections private constructor() {
    /**
     * As a data class, two instances are equal when their procedureId values match.
     */
    private data class ActionStartTestSensorToResultDetails(
            val procedureId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_startTestSensor_to_resultDetails

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("procedureId", this.procedureId)
            return result
        }
    }

    /**
     * This has the same shape as ActionStartTestSensorToResultDetails but navigates by the
     * showTestResultsDetails action id.
     */
    private data class ShowTestResultsDetails(
            val procedureId: String
    ) : NavDirections {
        override val actionId: Int = R.id.showTestResultsDetails

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("procedureId", this.procedureId)
            return result
        }
    }

    companion object {
        /**
         * ActionOnlyNavDirections supplies only the action id, with an empty arguments Bundle.
         */
        fun showTapToNoteTimeDialog(): NavDirections = ActionOnlyNavDirections(R.id.showTapToNoteTimeDialog)

        fun showLiveTest(): NavDirections = ActionOnlyNavDirections(R.id.showLiveTest)

        fun showTestResultsDetails(procedureId: String): NavDirections = ShowTestResultsDetails(procedureId)

        fun actionStartTestSensorToQuestionnaire(): NavDirections =
                ActionOnlyNavDirections(R.id.action_startTestSensor_to_questionnaire)

        fun actionStartTestSensorToResultDetails(procedureId: String): NavDirections =
                ActionStartTestSensorToResultDetails(procedureId)
    }
}

/*
 * Request body with a single "status" field taken from stopStatus, plus two shared ready-made
 * instances for the stop and complete cases.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopInvestigationParams(
    @Json(name = "status") val stopStatus: String
) {
    companion object {
        /**
         * Each instance is built on first access and the same object is returned afterwards.
         */
        val STOPPED_PARAMS by lazy { StopInvestigationParams("Stop") }
        val COMPLETED_PARAMS by lazy { StopInvestigationParams("Complete") }
    }
}

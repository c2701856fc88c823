/*
 * Maps the app settings as JSON for Moshi, binding each property to a snake_case key with @Json.
 * Every property is nullable, so a JSON null for any key decodes without error.
 */
package no.calnovan.pro.data.frc.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi's annotation processor generate an adapter at build time
 * instead of using reflection.
 */
@JsonClass(generateAdapter = true)
data class JsonAppConfig(
    @Json(name = "setup_count_down")
    val setupCountDown: Int?,

    @Json(name = "stop_procedure_countdown")
    val stopProcedureCountdown: Int?,

    @Json(name = "pro_setup_count_down")
    val proSetupCountDown: Int?,

    @Json(name = "live_heartbeat_update_interval")
    val liveHeartbeatUpdateInterval: Int?,

    @Json(name = "questionnaire")
    val questionnaire: JsonQuestionnaire?,

    @Json(name = "live_ecg_enabled")
    val isLiveEcgEnabled: Boolean?,

    @Json(name = "severity_enabled")
    val isSeverityEnabled: Boolean?,

    @Json(name = "procedure_update_interval")
    val procedureUpdateInterval: Int?,

    @Json(name = "min_test_period_days")
    val minTestPeriodDays: Int?,

    @Json(name = "recommended_test_period_days")
    val recommendedTestPeriodDays: Int?
) {
    /**
     * Nested object under the questionnaire key; it needs its own generated adapter, and both
     * bounds may be null.
     */
    @JsonClass(generateAdapter = true)
    data class JsonQuestionnaire(
        @Json(name = "age_min")
        val ageMin: Int?,

        @Json(name = "age_max")
        val ageMax: Int?
    )
}

/*
 * Holds the app's settings, read as typed values: setup and stop countdowns, update intervals,
 * feature flags, test-period day counts and optional questionnaire age bounds.
 */
package no.calnovan.pro.data.frc.models

/**
 * Unlike JsonAppConfig, both flags, the procedure interval and both day counts are non-null, so
 * building one requires real values for them.
 */
data class AppConfig(
    val setupCountDown: Int?,
    val stopProcedureCountdown: Int?,
    val proSetupCountDown: Int?,
    val liveHeartbeatUpdateInterval: Int?,
    val questionnaire: Questionnaire?,
    val isLiveEcgEnabled: Boolean,
    val isSeverityEnabled: Boolean,
    val procedureUpdateInterval: Int,
    val minTestPeriodDays: Int,
    val recommendedTestPeriodDays: Int,
) {
    // Compact pipe-separated summary; stopProcedureCountdown is not included.
    override fun toString(): String = "$setupCountDown | $proSetupCountDown | $liveHeartbeatUpdateInterval | ${questionnaire?.ageMin} | ${questionnaire?.ageMax}| $isLiveEcgEnabled | $isSeverityEnabled | $procedureUpdateInterval| $minTestPeriodDays | $recommendedTestPeriodDays"

    /**
     * Either bound may be null; nothing here checks that ageMin is at most ageMax.
     */
    data class Questionnaire(
        val ageMin: Int?,
        val ageMax: Int?
    )
}

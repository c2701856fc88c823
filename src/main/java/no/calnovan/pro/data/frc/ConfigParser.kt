/*
 * Turns Remote Config JSON strings into SensorConfig and AppConfig values. It decodes each string
 * with a Moshi adapter for the matching Json model class, then copies the fields into the domain
 * type. Each parser returns null when the adapter yields null. Moshi's IOException on malformed
 * JSON propagates to the caller.
 */
package no.calnovan.pro.data.frc

import com.squareup.moshi.Moshi

import java.io.IOException

import no.calnovan.pro.data.frc.models.AppConfig
import no.calnovan.pro.data.frc.models.JsonAppConfig
import no.calnovan.pro.data.frc.models.JsonSensorConfig
import no.calnovan.pro.data.frc.models.SensorConfig

object ConfigParser {

    @Throws(IOException::class)
    fun parseSensorConfig(json: String, moshi: Moshi): SensorConfig? {
        // A JSON literal null makes fromJson return null, so the method returns null rather than
        // an empty config.
        val jsonSensorConfig = moshi.adapter(JsonSensorConfig::class.java)
            .fromJson(json) ?: return null

        // Sensor fields are copied as they are, with no defaults filled in here.
        return SensorConfig(
            jsonSensorConfig.pushDisconnectedInterval,
            jsonSensorConfig.lowSignalQualityInterval,
            jsonSensorConfig.periodicRecordingInterval,
            jsonSensorConfig.rrFileLength,
            jsonSensorConfig.ignoreQualityCheckDuringOnboarding,
            jsonSensorConfig.ignoreQualityCheckDuringTesting,
            jsonSensorConfig.calibrateDuration,
            jsonSensorConfig.lowBatteryQualityInterval
        )
    }

    @Throws(IOException::class)
    fun parseAppConfig(json: String, moshi: Moshi): AppConfig? {
        val jsonAppConfig = moshi.adapter(JsonAppConfig::class.java)
            .fromJson(json) ?: return null

        // Null flags become true, and null intervals become 300, 3 and 7; for example, a null
        // minTestPeriodDays yields 3.
        return AppConfig(
            jsonAppConfig.setupCountDown,
            jsonAppConfig.stopProcedureCountdown,
            jsonAppConfig.proSetupCountDown,
            jsonAppConfig.liveHeartbeatUpdateInterval,
            AppConfig.Questionnaire(
                jsonAppConfig.questionnaire?.ageMin,
                jsonAppConfig.questionnaire?.ageMax
            ),
            jsonAppConfig.isLiveEcgEnabled ?: true,
            jsonAppConfig.isSeverityEnabled ?: true,
            jsonAppConfig.procedureUpdateInterval ?: 300,
            jsonAppConfig.minTestPeriodDays ?: 3,
            jsonAppConfig.recommendedTestPeriodDays ?: 7
        )
    }
}

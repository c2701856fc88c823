/*
 * Holds the latest sensor and app settings from Firebase Remote Config. On first use, the init
 * block registers a real-time update listener and installs the embedded JSON as defaults. Once
 * that completes, it starts a fetch. Each successful fetch or real-time activation calls
 * updateConfigInternal, which reads the two JSON parameters, parses them on the computation
 * scheduler and publishes the results on the main thread. Until the first parse completes,
 * sensorConfig and appConfig stay null. checkAppUpdateRequired compares the minAppVersion
 * parameter with the build's version name.
 */
package no.calnovan.pro.data.frc

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.squareup.moshi.Moshi

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import no.calnovan.pro.BuildConfig
import no.calnovan.pro.data.frc.models.AppConfig
import no.calnovan.pro.data.frc.models.SensorConfig
import no.calnovan.pro.util.logError
import no.calnovan.pro.util.logFirebaseRemoteConfigUpdateFailed
import no.calnovan.pro.util.logFirebaseRemoteConfigUpdated
import no.calnovan.pro.util.logUpdatedAppConfig
import no.calnovan.pro.util.logUpdatedSensorConfig
import no.calnovan.pro.util.ext.noDispose

import org.koin.java.KoinJavaComponent

object FirebaseConfigHelper {

    /**
     * The lazy Koin lookup means Koin must be started before the first parse runs.
     */
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    /**
     * Replaced on each successful parse; null until then, or when the parser returned null.
     */
    var sensorConfig: SensorConfig? = null
        private set
    var appConfig: AppConfig? = null
        private set
    /**
     * Looked up on each access rather than cached.
     */
    private val remoteConfig: FirebaseRemoteConfig get() = Firebase.remoteConfig
    private val remoteVersion: String get() = remoteConfig.getString(PARAM_MIN_APP_VERSION)

    init {
        // A real-time update only stages new values, so activate must succeed before
        // updateConfigInternal reads them; otherwise getString would still return the previously
        // active values.
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                logFirebaseRemoteConfigUpdated(true)

                remoteConfig.activate()
                    .addOnSuccessListener { updateConfigInternal() }
            }

            // Failures are only logged, and the current configs remain.
            override fun onError(error: FirebaseRemoteConfigException) {
                logFirebaseRemoteConfigUpdateFailed()
            }
        })
        // Defaults are set before the first fetch, so getString returns the embedded JSON if
        // fetching fails. The fetch starts whether or not setting the defaults succeeded.
        remoteConfig.setDefaultsAsync(mapOf(
            PARAM_SENSOR to DEFAULT_SENSOR_CONFIG_JSON,
            PARAM_APP to DEFAULT_APP_CONFIG_JSON
        ))
            .addOnCompleteListener {
                updateConfig()
            }
    }

    fun updateConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The result is true only when newly fetched values were activated. Parsing
                    // runs in both cases, so the defaults are still applied.
                    logFirebaseRemoteConfigUpdated(task.result)
                    updateConfigInternal()
                } else {
                    logFirebaseRemoteConfigUpdateFailed()
                }
            }
    }

    private fun updateConfigInternal() {
        // Parsing runs off the main thread, and both fields are then assigned on the main thread.
        // An IOException goes to the error callback and leaves the previous values in place.
        Single.fromCallable {
            val sensorConfigJsonStr = remoteConfig.getString(PARAM_SENSOR)
            val sensorConfig = ConfigParser.parseSensorConfig(sensorConfigJsonStr, moshi)

            val appConfigJsonStr = remoteConfig.getString(PARAM_APP)
            val appConfig = ConfigParser.parseAppConfig(appConfigJsonStr, moshi)

            Config(sensorConfig, appConfig)
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sensorConfig = it.sensorConfig
                logUpdatedSensorConfig(sensorConfig)

                appConfig = it.appConfig
                logUpdatedAppConfig(appConfig)
            }, {
                logError(it)
            })
            .noDispose()
    }

    // Versions are compared as integers formed by dropping the dots
    fun checkAppUpdateRequired(): Boolean {
        val remoteVersionCode = remoteVersion.replace(".", "").toIntOrNull()
        if (remoteVersionCode != null) {
            // Everything from the first dash onward is dropped. For example, 1.4.2-debug becomes
            // 142; against a remote 1.5.0, which becomes 150, 142 < 150, so an update is required.
            val appVersionStr = BuildConfig.VERSION_NAME.substringBefore("-")
            val appVersionCode = appVersionStr.replace(".", "").toIntOrNull()

            // An app version that does not parse as an integer never forces an update.
            return appVersionCode != null && appVersionCode < remoteVersionCode
        }
        return false
    }
}

private const val PARAM_MIN_APP_VERSION = "minAppVersion"
private const val PARAM_SENSOR = "sensor"
private const val PARAM_APP = "app"

/**
 * Default for the sensor key, used until a fetched value is activated.
 */
private const val DEFAULT_SENSOR_CONFIG_JSON = """
{
  "push_disconnected_interval": 900,
  "low_signal_quality_interval": 1200,
  "periodic_recording_interval": 300,
  "ignore_quality_onboarding": false,
  "ignore_quality_test": false,
  "rr_file_length": 600,
  "calibrate_duration": 35,
  "low_battery_quality_interval": 1200
}
"""

/**
 * Default for the app key; it has no stop_procedure_countdown entry.
 */
private const val DEFAULT_APP_CONFIG_JSON = """
{
  "setup_count_down": 10,
  "pro_setup_count_down": 10,
  "live_heartbeat_update_interval": 60,
  "questionnaire": {
    "age_min": 18,
    "age_max": 80
  },
  "live_ecg_enabled": true,
  "severity_enabled": true,
  "procedure_update_interval": 300,
  "min_test_period_days": 3,
  "recommended_test_period_days": 7
}
"""

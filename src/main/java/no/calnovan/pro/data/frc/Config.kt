/*
 * Pairs parsed sensor and app settings; either one may be null.
 */
package no.calnovan.pro.data.frc

import no.calnovan.pro.data.frc.models.AppConfig
import no.calnovan.pro.data.frc.models.SensorConfig

internal data class Config(val sensorConfig: SensorConfig?, val appConfig: AppConfig?)

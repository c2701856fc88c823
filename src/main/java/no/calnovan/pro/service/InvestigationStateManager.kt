package no.calnovan.pro.service

import java.util.concurrent.TimeUnit

/**
 * This is in milliseconds, so 75000 is 75 s.
 */
private const val WARM_UP_RE_TRIGGER_MFER_RECORDING_DELAY = 75000L

private val CONFIG_DEFAULT_MFER_RECORDING_PERIODIC_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(300L)

private val CONFIG_DEFAULT_UNACCEPTABLE_QUALITY_UPDATE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(1200L)

/**
 * This is not converted through TimeUnit, so it stays 300, not 300 seconds.
 */
private val INVESTIGATION_PERIODIC_UPDATE_DELAY = 300L

private const val RESTORE_ONGOING_INVESTIGATION_RETRY_DELAY = 5000L

private const val NO_DELAY = 0L

private const val FIRST_SEARCH_SENSOR_TIMEOUT = 30000L

const val WARM_UP_FILE_UPLOADING_TIME_MILLIS = 60000L

private const val WARM_UP_SENSOR_CALIBRATING_TIME_MILLIS = 35000L

private const val FIRST_CONNECT_SENSOR_TIMEOUT = 60000L

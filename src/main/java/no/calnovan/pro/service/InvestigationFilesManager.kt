package no.calnovan.pro.service

import java.util.concurrent.TimeUnit

/**
 * 10 minutes, which is 600000 ms.
 */
internal val RR_FILES_PERIODIC_STOP_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10)
private const val DIR_NAME_INVESTIGATIONS = "investigations"
private const val DIR_NAME_RR = "rr"
private const val DIR_NAME_MFER = "mfer"

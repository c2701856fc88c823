package no.calnovan.pro.service

private const val BLE_READ_WRITE_DELAY: Long = 500
private const val VERIFY_MIN_EXECUTION_TIME = (1 * 750).toLong() // 3/4 second
/**
 * 15000 ms, that is 15 seconds.
 */
private const val RETRY_DFU_START_TIMEOUT: Long = 15000
private const val DIR_NAME_FIRMWARES: String = "firmwares"

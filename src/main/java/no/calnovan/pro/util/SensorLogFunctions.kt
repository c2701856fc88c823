package no.calnovan.pro.util

/**
 * Extension form of [logError], for error handlers that hold the throwable as their receiver.
 * The sensor's other log calls go through LogFunctions.kt and the service's Log* / *Logger /
 * RetryOn* objects.
 */
fun Throwable.logError() = logError(this)

package no.calnovan.pro.util.ext

import retrofit2.HttpException

/**
 * Check if Throwable is [HttpException] with status code of 400 or 409.
 */
fun Throwable.isHttpBadRequest(): Boolean {
    // 409 counts as a bad request too, so conflicts also pass this check.
    return this is HttpException && (code() == 400 || code() == 409)
}

/**
 * Check if Throwable is [HttpException] with status code of 4xx.
 */
fun Throwable.isHttpClientError(): Boolean {
    // until excludes 500, giving 400..499.
    return this is HttpException && code() in (400 until 500)
}

/**
 * Check if Throwable is [HttpException] with status code of 409.
 */
fun Throwable.isHttpClientConflictError(): Boolean {
    return this is HttpException && code() == 409
}

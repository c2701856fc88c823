/*
 * An IOException that carries a message and an integer code, which defaults to 500.
 */
package no.calnovan.pro.data.api.errors

import java.io.IOException

data class ApiException(override val message: String?, val code: Int = 500) : IOException(message)

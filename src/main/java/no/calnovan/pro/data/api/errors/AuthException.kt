/*
 * An IOException carrying an integer code that defaults to 401.
 */
package no.calnovan.pro.data.api.errors

import java.io.IOException

data class AuthException(val code: Int = 401) : IOException()

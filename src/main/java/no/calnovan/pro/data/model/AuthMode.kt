/*
 * Defines authentication modes and a lenient parser from text.
 */
package no.calnovan.pro.data.model

enum class AuthMode {
    PUBLIC, SSN, INVITE_CODE, NONE;

    companion object {
        /**
         * Null, unknown text and even "NONE" all fall back to SSN, so NONE is never returned here.
         */
        fun fromString(authMode: String?): AuthMode {
            return when (authMode) {
                "PUBLIC" -> PUBLIC
                "SSN" -> SSN
                "INVITE_CODE" -> INVITE_CODE
                else -> SSN
            }
        }
    }
}

/*
 * Moshi-mapped shape of a validation error body: a required error code and message, plus an
 * optional result whose code lists error messages with a state string and a container flag.
 */
package no.calnovan.pro.data.api.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiValidationException(
    val validationResult: ValidationResult?,
    val errorCode: String,
    val message: String
) {
    @JsonClass(generateAdapter = true)
    data class ValidationResult(
        val code: Code
    )

    @JsonClass(generateAdapter = true)
    data class Code(
        val errors: List<Error>,
        val validationState: String,
        val isContainerNode: Boolean
    )

    @JsonClass(generateAdapter = true)
    data class Error(
        val errorMessage: String
    )
}

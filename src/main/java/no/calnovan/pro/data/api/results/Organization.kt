/*
 * Describes an organization as six non-null values, each mapped to a JSON key of the same name.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Organization(
    val organizationId: String,
    val tenantId: String,
    val name: String,
    val regionCode: String,
    val clientApiRoot: String,
    val testSharingEnabled: Boolean,
) : Data()

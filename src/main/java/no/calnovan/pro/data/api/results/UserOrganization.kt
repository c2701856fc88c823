/*
 * Pairs an organization id with its name, and both are required.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserOrganization(
    val organizationId: String,
    val name: String
) : Data()

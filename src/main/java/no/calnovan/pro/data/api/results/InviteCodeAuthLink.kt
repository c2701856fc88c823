/*
 * Carries one non-null invitationLink string, read and written under that same JSON key.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteCodeAuthLink(
    val invitationLink: String,
) : Data()

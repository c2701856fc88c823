/*
 * Basic report entry with an id and a title; the creator and creation date may be null.
 */
package no.calnovan.pro.data.model

import java.util.Date

data class Report(
    val id: String,
    val title: String,
    val creator: String?,
    val createdAt: Date?
)

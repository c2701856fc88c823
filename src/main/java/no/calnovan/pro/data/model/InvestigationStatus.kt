/*
 * Lists the status values an InvestigationPart carries, including Unknown.
 */
package no.calnovan.pro.data.model

enum class InvestigationStatus {
    Preparation,
    InProgress,
    Aborted,
    Stopped,
    Completed,
    Unknown
}

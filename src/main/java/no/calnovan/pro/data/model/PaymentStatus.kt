/*
 * Three payment states; reordering them changes their ordinal values and compareTo results.
 */
package no.calnovan.pro.data.model

enum class PaymentStatus{
    Paid,
    ReportReady,
    UnPaid
}

/*
 * Declares the inclusive range of readings that BpmTracker treats as valid.
 */
@file:JvmName("BpmTrackerKt")

package no.calnovan.pro.ui.custom

private const val NO_BPM = "-"
val bpmRange = 30..220

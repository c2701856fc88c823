/*
 * Mutable record of one MFER recording being assembled: its ids, the opening cardio event, later
 * events, severity and quality, and a buffered stream of raw sample bytes into mferDataOnlyFile.
 */
package no.calnovan.pro.service

import java.io.File

import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.RecordingSeverityMessage

class MutableMferFile(
    val patientId: String,
    val investigationId: String,
    referenceCardioEvent: CardioEventMetadataMessage,
    val mferDataOnlyFile: File
) {
    val startTimestampMillis = referenceCardioEvent.eventTimestampMillis
    /**
     * Unlike startTimestampMillis, fixed at construction, this getter reads the reassignable
     * referenceCardioEvent property, so it follows any later replacement.
     */
    val referenceCardioEventTimestampMillis: Long get() = referenceCardioEvent.eventTimestampMillis
    var referenceCardioEvent = referenceCardioEvent
    var durationMillis: Long = 0
    var endTimestampMillis: Long = 0
    var referenceCardioEventCode = referenceCardioEvent.eventCode
    var mainCardioEvent: CardioEventMetadataMessage? = null
    /**
     * Opened at construction, so creating the object creates or truncates the file.
     */
    val mferDataOnlyFileOutputStream = mferDataOnlyFile.outputStream().buffered()
    val cardioEvents = mutableListOf<CardioEventMetadataMessage>()
    var recordingSeverityMessage: RecordingSeverityMessage? = null
    var referenceRecordingSeverityValue = referenceCardioEvent.resultSeverityValue
    var recordingQuality: EcgSignalQualityValue? = null
    var writtenBytes = 0
    // Each MFER sample takes two bytes
    val writtenMferSamplesCount get() = writtenBytes / 2
}

/*
 * Metadata for one stored MFER file: its location, size and time span, a reference cardio event
 * with an event count, the signal quality, and patient and investigation ids.
 */
package no.calnovan.pro.data.model

import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue

data class MferFile(
    val fileName: String,
    val filePath: String,
    val fileSize: Int,
    val startedTimestamp: Long,
    val endedTimestamp: Long,
    val referenceCardioEvent: CardioEventMetadataMessage,
    val cardioEventsCount: Int,
    val uploadedTimestamp: Long = 0L,
    val patientId: String,
    val investigationId: String,
    val quality: EcgSignalQualityValue
) {
    /**
     * Computed once on first read, for example a start of 1000 and an end of 61000 give 60000 ms.
     */
    val durationMillis: Long by lazy {
        endedTimestamp - startedTimestamp
    }
}

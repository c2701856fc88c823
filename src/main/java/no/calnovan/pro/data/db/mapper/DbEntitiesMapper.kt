/*
 * Converts Room entities to domain models and back for investigations, MFER files and RR files,
 * one item at a time or over lists. Each list function maps its single-item counterpart over the
 * input, keeping order and size, so an empty list gives an empty list. Investigation and RR
 * mappings copy fields straight across, while the MFER mapping also stores the cardio event as
 * JSON and the signal quality as its code. Moshi comes from Koin, so Koin must be started before
 * any MFER mapping runs.
 */
package no.calnovan.pro.data.db.mapper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import no.calnovan.pro.data.db.entity.DbInvestigation
import no.calnovan.pro.data.db.entity.DbMferFile
import no.calnovan.pro.data.db.entity.DbRrFile
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.model.RrFile
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import org.koin.java.KoinJavaComponent

object DbEntitiesMapper {

    /**
     * Resolved from Koin on first access, not when the object initialises, and visible across the
     * module.
     */
    internal val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)
    /**
     * Built once, on first use, from the injected Moshi, and shared by both MFER directions so the
     * JSON that is written is read back with the same adapter.
     */
    private val cardioEventMetadataAdapter: JsonAdapter<CardioEventMetadataMessage> by lazy { moshi.adapter(CardioEventMetadataMessage::class.java) }


    fun mapToInvestigationsList(from: List<DbInvestigation>) = from.map { mapToInvestigation(it) }

    fun mapToDbInvestigationsList(from: List<Investigation>) = from.map { mapToDbInvestigation(it) }

    /**
     * Arguments are positional, so their order must follow the Investigation constructor, and the
     * entity's investigationId fills the first slot.
     */
    fun mapToInvestigation(from: DbInvestigation) =
            Investigation(
                    from.investigationId,
                    from.startDate,
                    from.endDate,
                    from.duration,
                    from.status,
                    from.patientId,
                    from.minimumDurationInDays,
                    from.recommendedDurationInDays,
                    from.issuesDetected,
                    from.paymentStatus,
                    from.invoiceDate,
                    from.invoiceLink,
                    from.severity,
                    from.allowFeedback,
                    from.enableLiveView,
                    from.periodicInterval,
                    from.registrationId
            )

    /**
     * Positional mirror of mapToInvestigation, with the model's id passed where that function
     * reads investigationId.
     */
    fun mapToDbInvestigation(from: Investigation) =
            DbInvestigation(
                    from.id,
                    from.startDate,
                    from.endDate,
                    from.duration,
                    from.status,
                    from.patientId,
                    from.minimumDurationInDays,
                    from.recommendedDurationInDays,
                    from.issuesDetected,
                    from.paymentStatus,
                    from.invoiceDate,
                    from.invoiceLink,
                    from.severity,
                    from.allowFeedback,
                    from.enableLiveView,
                    from.periodicInterval,
                    from.registrationId
            )

    fun mapToMferFilesList(from: List<DbMferFile>) = from.map { mapToMferFile(it) }

    fun mapToDbMferFilesList(from: List<MferFile>) = from.map { mapToDbMferFile(it) }

    /**
     * Decodes the stored cardio event JSON, and the !! makes mapping throw if that text decodes to
     * JSON null. A quality code that findByCode does not recognise falls back to UNKNOWN instead
     * of failing.
     */
    fun mapToMferFile(from: DbMferFile): MferFile =
            MferFile(
                    from.fileName,
                    from.filePath,
                    from.fileSize,
                    from.startedTimestamp,
                    from.endedTimestamp,
                    cardioEventMetadataAdapter.fromJson(from.startCardioEvent)!!,
                    from.cardioEventsCount,
                    from.uploadedTimestamp,
                    from.patientId,
                    from.investigationId,
                    EcgSignalQualityValue.findByCode(from.qualityCode) ?: EcgSignalQualityValue.UNKNOWN
            )

    /**
     * Writes the model's referenceCardioEvent as JSON, which mapToMferFile reads back from
     * startCardioEvent, and keeps only the quality's code. The argument order differs from
     * mapToMferFile, with uploadedTimestamp before the JSON and investigationId before patientId,
     * so each list must follow its own constructor.
     */
    fun mapToDbMferFile(from: MferFile): DbMferFile =
            DbMferFile(
                    from.fileName,
                    from.filePath,
                    from.fileSize,
                    from.startedTimestamp,
                    from.endedTimestamp,
                    from.uploadedTimestamp,
                    cardioEventMetadataAdapter.toJson(from.referenceCardioEvent),
                    from.cardioEventsCount,
                    from.investigationId,
                    from.patientId,
                    from.quality.code
            )

    fun mapToRrFilesList(from: List<DbRrFile>) = from.map { mapToRrFile(it) }

    fun mapToDbRrFilesList(from: List<RrFile>) = from.map { mapToDbRrFile(it) }

    /**
     * Plain field copy with no conversion, and the eight arguments follow RrFile's constructor
     * order.
     */
    fun mapToRrFile(from: DbRrFile): RrFile =
            RrFile(
                    from.fileName,
                    from.filePath,
                    from.fileSize,
                    from.startedTimestamp,
                    from.endedTimestamp,
                    from.uploadedTimestamp,
                    from.investigationId,
                    from.patientId
            )

    /**
     * Uses the same argument order as mapToRrFile, matched by position to DbRrFile's constructor.
     */
    fun mapToDbRrFile(from: RrFile): DbRrFile =
            DbRrFile(
                    from.fileName,
                    from.filePath,
                    from.fileSize,
                    from.startedTimestamp,
                    from.endedTimestamp,
                    from.uploadedTimestamp,
                    from.investigationId,
                    from.patientId
            )
}

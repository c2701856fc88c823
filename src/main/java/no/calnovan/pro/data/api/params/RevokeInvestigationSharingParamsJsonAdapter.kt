/*
 * Reads and writes RevokeInvestigationSharingParams as a JSON object with the keys consentId and
 * status. Reading loops over names with a two-entry options table and decodes consentId through a
 * String adapter and status through a ShareStatus adapter, both obtained from Moshi. It skips
 * unknown keys and builds the object only once both fields are non-null. Writing emits consentId
 * first, then status.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import no.calnovan.pro.data.model.SharingAccess.ShareStatus

class RevokeInvestigationSharingParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RevokeInvestigationSharingParams>() {
  /**
   * selectName returns each name's index here, 0 for consentId and 1 for status, so this order
   * must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("consentId", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "consentId")

  private val shareStatusAdapter: JsonAdapter<ShareStatus> =
      moshi.adapter(ShareStatus::class.java, emptySet(), "status")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("RevokeInvestigationSharingParams").append(')') }

  public override fun fromJson(reader: JsonReader): RevokeInvestigationSharingParams {
    var consentId: String? = null
    var status: ShareStatus? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> consentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consentId",
            "consentId", reader)
        // A present but null status throws immediately, while an absent status is caught only
        // after the loop.
        1 -> status = shareStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"consentId":"x"}, the loop ends with status still null, so the status missing-property
    // error is thrown. When both keys are absent, consentId is checked first and reported.
    return RevokeInvestigationSharingParams(
        consentId = consentId ?: throw Util.missingProperty("consentId", "consentId", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RevokeInvestigationSharingParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consentId")
    stringAdapter.toJson(writer, value_.consentId)
    writer.name("status")
    shareStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}

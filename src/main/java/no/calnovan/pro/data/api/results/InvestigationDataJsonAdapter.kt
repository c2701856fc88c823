/*
 * Converts InvestigationData to and from a JSON object with Moshi, using one adapter per value
 * type. Reading walks the object's names, matches each against a fixed option list, decodes it
 * into a nullable local, and builds InvestigationData once the object ends, failing on missing or
 * null required values. Writing emits all thirteen names in a fixed order through the same
 * adapters. The adapters are fetched from the Moshi instance once at construction and reused for
 * every call.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import no.calnovan.pro.data.model.PaymentStatus
import java.util.Date

class InvestigationDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InvestigationData>(){

  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order; adding or moving a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "startDate", "endDate",
      "duration", "status", "patientId", "minimumDurationInDays", "recommendedDurationInDays",
      "issuesDetected", "paymentStatus", "allowFeedback", "enableLiveView", "periodicInterval")

  /**
   * Shared by id, status and patientId; the last argument is only the property name Moshi uses in
   * its error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by startDate and endDate, which may be absent or null and then stay null.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "startDate")

  /**
   * Shared by the five Int properties; each caller turns a null result into an unexpectedNull
   * error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "duration")

  private val nullablePaymentStatusAdapter: JsonAdapter<PaymentStatus?> =
      moshi.adapter(PaymentStatus::class.java, emptySet(), "paymentStatus")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "allowFeedback")

  override fun toString(): String = "GeneratedJsonAdapter(InvestigationData)"

  /**
   * Names may come in any order, and if one repeats, the later value overwrites the earlier. A
   * required name sent as JSON null fails at once with unexpectedNull, while one never sent fails
   * only after the object ends, with missingProperty.
   */
  override fun fromJson(reader: JsonReader): InvestigationData {
    reader.beginObject()
    var id: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var duration: Int? = null
    var status: String? = null
    var patientId: String? = null
    var minimumDurationInDays: Int? = null
    var recommendedDurationInDays: Int? = null
    var issuesDetected: Int? = null
    var paymentStatus: PaymentStatus? = null
    var allowFeedback: Boolean? = null
    var enableLiveView: Boolean? = null
    var periodicInterval: Int? = null
    while (reader.hasNext()) {
      // Returns the index of the matching name in options, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
        1 -> startDate = nullableDateAdapter.fromJson(reader)
        2 -> endDate = nullableDateAdapter.fromJson(reader)
        3 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        5 -> patientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patientId",
              "patientId", reader)
        6 -> minimumDurationInDays = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("minimumDurationInDays", "minimumDurationInDays", reader)
        7 -> recommendedDurationInDays = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("recommendedDurationInDays", "recommendedDurationInDays",
                reader)
        8 -> issuesDetected = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "issuesDetected", "issuesDetected", reader)
        // paymentStatus is optional like the dates, so an absent or null value leaves it null.
        9 -> paymentStatus = nullablePaymentStatusAdapter.fromJson(reader)
        10 -> allowFeedback = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "allowFeedback", "allowFeedback", reader)
        11 -> enableLiveView = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "enableLiveView", "enableLiveView", reader)
        12 -> periodicInterval = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("periodicInterval", "periodicInterval", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next name, so the loop
          // stays aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with every name except duration gets through the loop but throws
    // missingProperty for duration here, while one lacking only startDate yields an
    // InvestigationData whose startDate is null.
    return InvestigationData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        startDate = startDate,
        endDate = endDate,
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        patientId = patientId ?: throw Util.missingProperty("patientId", "patientId", reader),
        minimumDurationInDays = minimumDurationInDays ?: throw
            Util.missingProperty("minimumDurationInDays", "minimumDurationInDays", reader),
        recommendedDurationInDays = recommendedDurationInDays ?: throw
            Util.missingProperty("recommendedDurationInDays", "recommendedDurationInDays", reader),
        issuesDetected = issuesDetected ?: throw Util.missingProperty("issuesDetected",
            "issuesDetected", reader),
        paymentStatus = paymentStatus,
        allowFeedback = allowFeedback ?: throw Util.missingProperty("allowFeedback",
            "allowFeedback", reader),
        enableLiveView = enableLiveView ?: throw Util.missingProperty("enableLiveView",
            "enableLiveView", reader),
        periodicInterval = periodicInterval ?: throw
            Util.missingProperty("periodicInterval", "periodicInterval", reader)
    )
  }

  /**
   * Writes each property under the same name that fromJson reads, and passes null dates and
   * paymentStatus to their adapters as they are.
   */
  override fun toJson(writer: JsonWriter, value_: InvestigationData?) {
    if (value_ == null) {
      // A top-level null is rejected here rather than written; wrapping the adapter with nullSafe
      // handles that case before this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("startDate")
    nullableDateAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    nullableDateAdapter.toJson(writer, value_.endDate)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("patientId")
    stringAdapter.toJson(writer, value_.patientId)
    writer.name("minimumDurationInDays")
    intAdapter.toJson(writer, value_.minimumDurationInDays)
    writer.name("recommendedDurationInDays")
    intAdapter.toJson(writer, value_.recommendedDurationInDays)
    writer.name("issuesDetected")
    intAdapter.toJson(writer, value_.issuesDetected)
    writer.name("paymentStatus")
    nullablePaymentStatusAdapter.toJson(writer, value_.paymentStatus)
    writer.name("allowFeedback")
    booleanAdapter.toJson(writer, value_.allowFeedback)
    writer.name("enableLiveView")
    booleanAdapter.toJson(writer, value_.enableLiveView)
    writer.name("periodicInterval")
    intAdapter.toJson(writer, value_.periodicInterval)
    writer.endObject()
  }
}

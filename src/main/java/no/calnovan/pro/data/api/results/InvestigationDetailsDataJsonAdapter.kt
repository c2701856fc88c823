/*
 * Converts InvestigationDetailsData to and from a JSON object through Moshi, delegating each value
 * to a per-type adapter obtained from the Moshi instance when the adapter is built. fromJson
 * matches each name against a fixed options table by index and holds each value in a nullable
 * local. It then builds the object, throwing when a required field was absent or explicitly null.
 * toJson hands all seventeen fields to the writer in one fixed order. Between calls the adapter
 * keeps only its options table and sub-adapters.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import no.calnovan.pro.data.model.PaymentStatus
import java.util.Date

class InvestigationDetailsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InvestigationDetailsData>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson switch on, so inserting or reordering a name silently shifts every later branch;
   * unlisted names return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "startDate",
      "endDate", "duration", "status", "patientId", "minimumDurationInDays",
      "recommendedDurationInDays", "issuesDetected", "paymentStatus", "invoiceDate",
      "invoiceLink", "severity", "allowFeedback", "enableLiveView", "periodicInterval",
      "registrationId")

  /**
   * Shared by id, status and patientId; each is non-null in the model, so fromJson rejects a null
   * from this adapter with unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * One adapter serves startDate, endDate and invoiceDate, all of which accept a missing key or
   * JSON null as null.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
      emptySet(), "startDate")

  /**
   * Shared by duration, minimumDurationInDays, recommendedDurationInDays, issuesDetected and
   * periodicInterval; the `?: throw` guards in fromJson keep a null result out of these required
   * fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "duration")

  private val nullablePaymentStatusAdapter: JsonAdapter<PaymentStatus?> =
      moshi.adapter(PaymentStatus::class.java, emptySet(), "paymentStatus")

  /**
   * Used for invoiceLink and registrationId, where null is kept rather than rejected as it is for
   * stringAdapter's fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "invoiceLink")

  private val nullableSeverityDataAdapter: JsonAdapter<InvestigationDetailsData.SeverityData?> =
      moshi.adapter(InvestigationDetailsData.SeverityData::class.java, emptySet(), "severity")

  /**
   * Shared by allowFeedback and enableLiveView, both required.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "allowFeedback")

  /**
   * The 46 is only the builder's starting capacity; the result is
   * GeneratedJsonAdapter(InvestigationDetailsData).
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("InvestigationDetailsData").append(')')
  }

  override fun fromJson(reader: JsonReader): InvestigationDetailsData {
    // Every local starts null so that, after the loop, null on a required field means its key
    // never appeared; for optional fields a missing key and an explicit JSON null both end as
    // null.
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
    var invoiceDate: Date? = null
    var invoiceLink: String? = null
    var severity: InvestigationDetailsData.SeverityData? = null
    var allowFeedback: Boolean? = null
    var enableLiveView: Boolean? = null
    var periodicInterval: Int? = null
    var registrationId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit null for a required field fails here at once with unexpectedNull, which is a
        // different error from the missingProperty raised after the loop for an absent key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> startDate = nullableDateAdapter.fromJson(reader)
        2 -> endDate = nullableDateAdapter.fromJson(reader)
        3 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        5 -> patientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patientId",
            "patientId", reader)
        6 -> minimumDurationInDays = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("minimumDurationInDays", "minimumDurationInDays", reader)
        7 -> recommendedDurationInDays = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("recommendedDurationInDays", "recommendedDurationInDays", reader)
        8 -> issuesDetected = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "issuesDetected", "issuesDetected", reader)
        9 -> paymentStatus = nullablePaymentStatusAdapter.fromJson(reader)
        10 -> invoiceDate = nullableDateAdapter.fromJson(reader)
        11 -> invoiceLink = nullableStringAdapter.fromJson(reader)
        12 -> severity = nullableSeverityDataAdapter.fromJson(reader)
        13 -> allowFeedback = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("allowFeedback", "allowFeedback", reader)
        14 -> enableLiveView = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enableLiveView", "enableLiveView", reader)
        15 -> periodicInterval = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("periodicInterval", "periodicInterval", reader)
        16 -> registrationId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the unknown key and skipValue consumes its
          // value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    // The object is closed before construction, so a required-field error is raised only after the
    // whole object has been read.
    reader.endObject()
    // Required fields are checked in argument order, so for {"id":"a"} the first failure is
    // missingProperty for duration, even though status and others are also absent.
    return InvestigationDetailsData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        startDate = startDate,
        endDate = endDate,
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        patientId = patientId ?: throw Util.missingProperty("patientId", "patientId", reader),
        minimumDurationInDays = minimumDurationInDays ?:
            throw Util.missingProperty("minimumDurationInDays", "minimumDurationInDays", reader),
        recommendedDurationInDays = recommendedDurationInDays ?:
            throw Util.missingProperty("recommendedDurationInDays", "recommendedDurationInDays",
                reader),
        issuesDetected = issuesDetected ?: throw Util.missingProperty("issuesDetected",
            "issuesDetected", reader),
        paymentStatus = paymentStatus,
        invoiceDate = invoiceDate,
        invoiceLink = invoiceLink,
        severity = severity,
        allowFeedback = allowFeedback ?: throw Util.missingProperty("allowFeedback",
            "allowFeedback", reader),
        enableLiveView = enableLiveView ?: throw Util.missingProperty("enableLiveView",
            "enableLiveView", reader),
        periodicInterval = periodicInterval ?: throw Util.missingProperty("periodicInterval",
            "periodicInterval", reader),
        registrationId = registrationId,
    )
  }

  /**
   * A null value is refused instead of being written as JSON null; wrapping the adapter with
   * nullSafe() handles that case before this method is reached.
   */
  override fun toJson(writer: JsonWriter, value_: InvestigationDetailsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names go out in the same order as the options table, giving for example
    // {"id":"a","startDate":null,...,"registrationId":null} when the writer keeps nulls.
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
    writer.name("invoiceDate")
    nullableDateAdapter.toJson(writer, value_.invoiceDate)
    writer.name("invoiceLink")
    nullableStringAdapter.toJson(writer, value_.invoiceLink)
    writer.name("severity")
    nullableSeverityDataAdapter.toJson(writer, value_.severity)
    writer.name("allowFeedback")
    booleanAdapter.toJson(writer, value_.allowFeedback)
    writer.name("enableLiveView")
    booleanAdapter.toJson(writer, value_.enableLiveView)
    writer.name("periodicInterval")
    intAdapter.toJson(writer, value_.periodicInterval)
    writer.name("registrationId")
    nullableStringAdapter.toJson(writer, value_.registrationId)
    writer.endObject()
  }
}

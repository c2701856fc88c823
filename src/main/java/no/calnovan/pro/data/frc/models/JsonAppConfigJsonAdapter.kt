/*
 * Converts between JSON objects with snake_case keys and JsonAppConfig instances, covering ten
 * keys that hold seven Int fields, two Boolean fields and one nested questionnaire. Adapters for
 * those value types are looked up once from the given Moshi at construction and reused on every
 * call. fromJson reads keys in whatever order they arrive, keeps each value in a local variable,
 * and builds the object only after the closing brace is consumed. toJson does the reverse, writing
 * all ten keys in a fixed order.
 */
package no.calnovan.pro.data.frc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for JsonAppConfig.
 */
public class JsonAppConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JsonAppConfig>() {
    /**
     * The position of each name here is the index that selectName returns, so indices 0 to 9 must
     * match the branches in fromJson. Reordering or inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "setup_count_down", "stop_procedure_countdown",
            "pro_setup_count_down", "live_heartbeat_update_interval", "questionnaire",
            "live_ecg_enabled", "severity_enabled", "procedure_update_interval",
            "min_test_period_days", "recommended_test_period_days")

    /**
     * This one adapter serves all seven Int fields, although it is labelled with the first field's
     * name. Its nullable type lets a JSON null come back as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "setupCountDown")

    private val nullableJsonQuestionnaireAdapter: JsonAdapter<JsonAppConfig.JsonQuestionnaire?> =
            moshi.adapter(JsonAppConfig.JsonQuestionnaire::class.java, emptySet(), "questionnaire")

    /**
     * Shared by both Boolean flags, live_ecg_enabled and severity_enabled.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isLiveEcgEnabled")

    override fun toString(): String = "GeneratedJsonAdapter(JsonAppConfig)"

    /**
     * A key that is missing stays null, and a key that appears twice keeps its last value. A value
     * of the wrong type fails inside the delegate adapter. For example,
     * {"setup_count_down":5,"extra":[1,2]} yields setupCountDown = 5 with every other field null,
     * and "extra" is skipped.
     */
    public override fun fromJson(reader: JsonReader): JsonAppConfig {
        var setupCountDown: Int? = null
        var stopProcedureCountdown: Int? = null
        var proSetupCountDown: Int? = null
        var liveHeartbeatUpdateInterval: Int? = null
        var questionnaire: JsonAppConfig.JsonQuestionnaire? = null
        var isLiveEcgEnabled: Boolean? = null
        var isSeverityEnabled: Boolean? = null
        var procedureUpdateInterval: Int? = null
        var minTestPeriodDays: Int? = null
        var recommendedTestPeriodDays: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> setupCountDown = nullableIntAdapter.fromJson(reader)
                1 -> stopProcedureCountdown = nullableIntAdapter.fromJson(reader)
                2 -> proSetupCountDown = nullableIntAdapter.fromJson(reader)
                3 -> liveHeartbeatUpdateInterval = nullableIntAdapter.fromJson(reader)
                4 -> questionnaire = nullableJsonQuestionnaireAdapter.fromJson(reader)
                5 -> isLiveEcgEnabled = nullableBooleanAdapter.fromJson(reader)
                6 -> isSeverityEnabled = nullableBooleanAdapter.fromJson(reader)
                7 -> procedureUpdateInterval = nullableIntAdapter.fromJson(reader)
                8 -> minTestPeriodDays = nullableIntAdapter.fromJson(reader)
                9 -> recommendedTestPeriodDays = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has already consumed the unknown name, so skipValue discards its
                    // whole value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader positioned after this object for whatever
        // the caller reads next.
        reader.endObject()
        return JsonAppConfig(
                setupCountDown = setupCountDown,
                stopProcedureCountdown = stopProcedureCountdown,
                proSetupCountDown = proSetupCountDown,
                liveHeartbeatUpdateInterval = liveHeartbeatUpdateInterval,
                questionnaire = questionnaire,
                isLiveEcgEnabled = isLiveEcgEnabled,
                isSeverityEnabled = isSeverityEnabled,
                procedureUpdateInterval = procedureUpdateInterval,
                minTestPeriodDays = minTestPeriodDays,
                recommendedTestPeriodDays = recommendedTestPeriodDays,
        )
    }

    /**
     * Null fields still pass through writer.name. Whether their key appears in the output then
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: JsonAppConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("setup_count_down")
        nullableIntAdapter.toJson(writer, value_.setupCountDown)
        writer.name("stop_procedure_countdown")
        nullableIntAdapter.toJson(writer, value_.stopProcedureCountdown)
        writer.name("pro_setup_count_down")
        nullableIntAdapter.toJson(writer, value_.proSetupCountDown)
        writer.name("live_heartbeat_update_interval")
        nullableIntAdapter.toJson(writer, value_.liveHeartbeatUpdateInterval)
        writer.name("questionnaire")
        nullableJsonQuestionnaireAdapter.toJson(writer, value_.questionnaire)
        writer.name("live_ecg_enabled")
        nullableBooleanAdapter.toJson(writer, value_.isLiveEcgEnabled)
        writer.name("severity_enabled")
        nullableBooleanAdapter.toJson(writer, value_.isSeverityEnabled)
        writer.name("procedure_update_interval")
        nullableIntAdapter.toJson(writer, value_.procedureUpdateInterval)
        writer.name("min_test_period_days")
        nullableIntAdapter.toJson(writer, value_.minTestPeriodDays)
        writer.name("recommended_test_period_days")
        nullableIntAdapter.toJson(writer, value_.recommendedTestPeriodDays)
        writer.endObject()
    }
}

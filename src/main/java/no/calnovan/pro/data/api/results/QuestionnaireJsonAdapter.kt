/*
 * Converts Questionnaire objects to and from JSON objects with Moshi. fromJson reads keys in any
 * order and records in a bitmask which of the eight properties appeared. If all eight appeared, it
 * calls the primary constructor; otherwise it calls the defaults constructor, so absent keys get
 * the class defaults. toJson writes all eight keys in a fixed order. The reflected constructor is
 * looked up once and then cached for later reads.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionnaireJsonAdapter(moshi: Moshi) : JsonAdapter<Questionnaire>() {
    /**
     * Each name's position here is the index that selectName returns, so the order must match the
     * when branches below. The last key is spelled shouldAskQuestionaire, while the property is
     * shouldAskQuestionnaire.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age", "gender", "congestiveHeartFailureHistory", "hypertensionHistory", "strokeHistory", "vascularDisease", "diabetes", "shouldAskQuestionaire")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "age")
    private val nullableGenderAdapter: JsonAdapter<Questionnaire.Gender?> = moshi.adapter<Questionnaire.Gender?>(Questionnaire.Gender::class.java, emptySet(), "gender")
    /**
     * This one Boolean adapter is shared by all six flag properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "congestiveHeartFailureHistory")

    /**
     * Caches the defaults constructor, filled on the first read that lacks a key. It is volatile
     * so that a value stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<Questionnaire>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter").append("(").append("Questionnaire").append(")")
    }

    override fun fromJson(reader: JsonReader): Questionnaire {
        var age: Int? = null
        var gender: Questionnaire.Gender? = null
        var congestiveHeartFailureHistory: Boolean? = null
        var hypertensionHistory: Boolean? = null
        var strokeHistory: Boolean? = null
        var vascularDisease: Boolean? = null
        var diabetes: Boolean? = null
        var shouldAskQuestionaire: Boolean? = null
        // A set bit i means property i, in options order, has not been seen. Starting from -1
        // marks all eight as absent, and each branch clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so age becomes null rather than
                    // the default 18.
                    age = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    gender = this.nullableGenderAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    congestiveHeartFailureHistory = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    hypertensionHistory = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000008.inv()
                }
                4 -> {
                    strokeHistory = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000010.inv()
                }
                5 -> {
                    vascularDisease = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000020.inv()
                }
                6 -> {
                    diabetes = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000040.inv()
                }
                7 -> {
                    shouldAskQuestionaire = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000080.inv()
                }
            }
        }
        reader.endObject()
        // All eight properties present: no defaults needed
        if (mask0 == 0xffffff00.toInt()) {
            return Questionnaire(
                age = age,
                gender = gender,
                congestiveHeartFailureHistory = congestiveHeartFailureHistory,
                hypertensionHistory = hypertensionHistory,
                strokeHistory = strokeHistory,
                vascularDisease = vascularDisease,
                diabetes = diabetes,
                shouldAskQuestionnaire = shouldAskQuestionaire,
            )
        } else {
            val localConstructor: Constructor<Questionnaire>? = this.constructorRef
            // Looks up the constructor Kotlin generates for default arguments. It takes the eight
            // values, an int mask and a marker, and each set mask bit makes it use that property's
            // default.
            val localConstructor_ = if (localConstructor == null) {
                Questionnaire::class.java.getDeclaredConstructor(Int::class.javaObjectType, Questionnaire.Gender::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            } else localConstructor
            // Example: with only age and gender present, mask0 is 0xFFFFFFFC, so the five history
            // flags become false and shouldAskQuestionnaire becomes true. The trailing null fills
            // the marker slot.
            return localConstructor_.newInstance(age, gender, congestiveHeartFailureHistory, hypertensionHistory, strokeHistory, vascularDisease, diabetes, shouldAskQuestionaire, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Questionnaire?) {
        // A null top-level value is rejected; wrapping the adapter with nullSafe handles null
        // before this point is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options. Null property values are passed on to the
        // nested adapters rather than skipped here.
        writer.name("age")
        this.nullableIntAdapter.toJson(writer, value_.age)
        writer.name("gender")
        this.nullableGenderAdapter.toJson(writer, value_.gender)
        writer.name("congestiveHeartFailureHistory")
        this.nullableBooleanAdapter.toJson(writer, value_.congestiveHeartFailureHistory)
        writer.name("hypertensionHistory")
        this.nullableBooleanAdapter.toJson(writer, value_.hypertensionHistory)
        writer.name("strokeHistory")
        this.nullableBooleanAdapter.toJson(writer, value_.strokeHistory)
        writer.name("vascularDisease")
        this.nullableBooleanAdapter.toJson(writer, value_.vascularDisease)
        writer.name("diabetes")
        this.nullableBooleanAdapter.toJson(writer, value_.diabetes)
        writer.name("shouldAskQuestionaire")
        this.nullableBooleanAdapter.toJson(writer, value_.shouldAskQuestionnaire)
        writer.endObject()
    }
}

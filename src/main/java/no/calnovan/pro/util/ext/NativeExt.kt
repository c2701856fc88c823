package no.calnovan.pro.util.ext

import android.content.Context
import android.util.Patterns
import android.util.TypedValue
import androidx.annotation.StringRes
import no.calnovan.pro.R
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Base64

fun Any.logTag(): String = this::class.java.simpleName

/**
 * Helper function for converting [Short] into [ByteArray] by using [ByteBuffer]. Endianness is
 * [ByteOrder.BIG_ENDIAN] by default.
 */
fun Short.toByteArray(): ByteArray {
    // ByteBuffer defaults to big-endian, e.g. 0x1234 gives [0x12, 0x34].
    return ByteBuffer.allocate(Short.SIZE_BYTES).putShort(this).array()
}

/**
 * Helper function for converting [Short] into [ByteArray] with specified endianness by using [ByteBuffer].
 */
fun Short.toByteArray(order: ByteOrder): ByteArray {
    return ByteBuffer.allocate(Short.SIZE_BYTES).order(order).putShort(this).array()
}

/**
 * Helper function for reversing the byte-array endianness. Converts Short to Little Endian.
 */
fun Short.toReversedByteArray(): ByteArray {
    // Reversing the big-endian bytes gives little-endian, e.g. 0x1234 gives [0x34, 0x12].
    return toByteArray().reversedArray()
}

/**
 * Helper function for converting an [Int] into [ByteArray] with specified endianness by using [ByteBuffer].
 */
fun Int.toByteArray(order: ByteOrder): ByteArray {
    return ByteBuffer.allocate(Int.SIZE_BYTES).order(order).putInt(this).array()
}

/**
 * Helper function for converting an [Int] into [ByteArray] by using [ByteBuffer]. Endianness is
 * [ByteOrder.BIG_ENDIAN] by default.
 */
fun Int.toByteArray(): ByteArray {
    return ByteBuffer.allocate(Int.SIZE_BYTES).putInt(this).array()
}

/**
 * Helper function for reversing the byte-array endianness. Converts Int to Little Endian.
 */
fun Int.toReversedByteArray(): ByteArray {
    return toByteArray().reversedArray()
}

/**
 * Helper function for converting a [Long] into [ByteArray] by using [ByteBuffer]. Endianness is
 * [ByteOrder.BIG_ENDIAN] by default.
 */
fun Long.toByteArray(): ByteArray {
    return ByteBuffer.allocate(Long.SIZE_BYTES).putLong(this).array()
}

/**
 * Helper function for reversing the byte-array endianness. Converts Long to Little Endian.
 */
fun Long.toReversedByteArray(): ByteArray {
    return toByteArray().reversedArray()
}

/**
 * Transform each byte to unsigned byte and convert to hex with leading zeros and space separator.
 */
fun ByteArray.toHexString(separator: CharSequence = " ") = joinToString(separator) {
    // Two hex digits per byte, e.g. [0x0A, -1] gives "0A FF".
    String.format("%02X", it.asPositiveInt())
}

/** Returns the remaining bytes from the [ByteBuffer]. */
fun ByteBuffer.getRemainingBytes(): ByteArray {
    val remainingSize = remaining()
    val byteArray = ByteArray(remainingSize)
    get(byteArray, 0, remainingSize)
    return byteArray
}

/** Returns the [Short] from the [ByteBuffer], with specified endianness. Will revert to original endianness upon return. */
fun ByteBuffer.getShort(newByteOrder: ByteOrder): Short {
    val originalByteOrder = order()

    // The byte order is buffer state, so it is switched only for this read and then restored. Each
    // read advances the position by the value's size.
    return if (originalByteOrder == newByteOrder) {
        getShort()
    } else {
        val shortValue = order(newByteOrder).short
        order(originalByteOrder)
        shortValue
    }
}

/** Returns the [Int] from the [ByteBuffer], with specified endianness. Will revert to original endianness upon return. */
fun ByteBuffer.getInt(newByteOrder: ByteOrder): Int {
    val originalByteOrder = order()

    return if (originalByteOrder == newByteOrder) {
        getInt()
    } else {
        val intValue = order(newByteOrder).int
        order(originalByteOrder)
        intValue
    }
}

/** Returns the [Long] from the [ByteBuffer], with specified endianness. Will revert to original endianness upon return. */
fun ByteBuffer.getLong(newByteOrder: ByteOrder): Long {
    val originalByteOrder = order()

    return if (originalByteOrder == newByteOrder) {
        getLong()
    } else {
        val longValue = order(newByteOrder).long
        order(originalByteOrder)
        longValue
    }
}

/** Decodes the base64url payload part of a JWT */
fun String.decodeJwt(): String? {
    // The payload is the second dot-separated part. Input without a dot, or with invalid base64,
    // returns null.
    val split = this.split(".")
    return try {
        val charset = Charset.forName("UTF-8")
        // The URL decoder does not require padding, which JWT segments omit.
        val decoder: Base64.Decoder = Base64.getUrlDecoder()
        return String(decoder.decode(split[1].toByteArray(charset)), charset)
    } catch (e: Exception) {
        null
    }
}

fun String?.getSsnFromJwt(): String? =
    try {
        // A null receiver gives null. Malformed JSON or a missing key also gives null, without
        // logging.
        this?.let { JSONObject(it).getString("ssn") }
    } catch (e: JSONException) {
        null
    }

fun String?.getProcedureIdFromJwt(): String? =
    try {
        this?.let { JSONObject(it).getString("procedureId") }
    } catch (e: JSONException) {
        Timber.e(e)
        null
    }

fun String?.getPatientIdFromJwt(): String? =
    try {
        this?.let { JSONObject(it).getString("patientId") }
    } catch (e: JSONException) {
        Timber.e(e)
        null
    }

fun String.encodeSsn(): String {
    val encoder: Base64.Encoder = Base64.getEncoder()
    // Hashes the UTF-8 bytes. The 32-byte digest encodes to 44 standard Base64 characters, with
    // padding.
    val hash: ByteArray = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
    return encoder.encodeToString(hash)
}

/** Looks up the id of the string resource named by this [String]. Do NOT use with other resources. */
fun String.getAsStringResId(context: Context): Int =
    context.resources.getIdentifier(this, "string", context.packageName)

fun String.isValidEmail(): Boolean =
    this.isNotEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Null gives an empty string. Longer strings are cut to their first 100 chars.
 */
fun String?.getFirst100Char(): String =
    this?.substring(0, minOf(this.length, 100)) ?: ""

/** Converts [Float] to pixels assuming it's in dp */
fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics
    )

fun dpToPx(context: Context, dp: Float): Float = dp.dpToPx(context)

/** Returns translated yes, or no, base on [Boolean] state */
@StringRes
fun Boolean.toYesNoStringRes(): Int = if (this) R.string.button_yes else R.string.button_no

/** Transforms a signed byte (-128..127) with twos complement to a value within a 0-255 value range */
fun Byte.asPositiveInt(): Int = toInt() and 0xFF

/** Transforms a signed short (-32768..32767) with twos complement to a value within a 0-65535 value range */
fun Short.asPositiveInt(): Int = toInt() and 0xFFFF

/** Transforms a signed integer (+-2.1 billion) with twos complement to a unsigned value within 0-4294967295 */
fun Int.asPositiveLong(): Long = toLong() and 0xFFFFFFFFL

/** Returns true if [Int] is not equal 0 */
fun Int.toBoolean(): Boolean = this != 0

/** Returns 1 if [Boolean] is true, 0 if [Boolean] is false */
fun Boolean.toInt(): Int = if (this) 1 else 0

package no.calnovan.pro.data.db.converter

import androidx.room.TypeConverter

import com.squareup.moshi.Moshi

import java.util.Date

import no.calnovan.pro.data.model.Investigation.Severity

import org.koin.java.KoinJavaComponent

/**
 * Room Type Converters.
 * @see TypeConverters
 */
class DbTypeConverters {

    // Let Koin inject Moshi instance into this class
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    /**
     * Converts database timestamp from Long into valid [Date] instance.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // Milliseconds since the epoch. Null maps to null in both directions.
        return value?.let { Date(it) }
    }

    /**
     * Converts date into Long timestamp.
     */
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    /**
     * de-serialize string to [Severity] enum
     */
    @TypeConverter
    fun toSeverity(string: String?): Severity? {
        return string?.let {
            // moshi is resolved from Koin on first use, so Koin must be started before Room reads
            // or writes a Severity.
            val adapter = moshi.adapter(Severity::class.java)
            // The stored text is the JSON form, a quoted string. A stored name that matches no
            // constant makes fromJson throw.
            adapter.fromJson(it)
        }
    }

    /**
     * serialize [Severity] enum to string
     */
    @TypeConverter
    fun fromSeverity(severity: Severity?): String? {
        return severity?.let {
            val adapter = moshi.adapter(Severity::class.java)
            adapter.toJson(it)
        }
    }
}

/*
 * Maps each 16-bit code read from the sensor to a named cardio event with a string resource for
 * its title. Raw codes resolve back to entries through a lookup table built once from all entries.
 */
package no.calnovan.pro.data.sensor.model

import androidx.annotation.StringRes
import no.calnovan.pro.R

/**
 * Enum for Event Codes
 */
enum class CardioEventCode(val code: Short, @StringRes val titleResId: Int) {
    UNCLASSIFIED(0, R.string.cardio_event_unclassified),
    NOR_BEAT(0x1084, R.string.cardio_event_nor_beat),
    NOR_SIN(0x107C, R.string.cardio_event_nor_sin),
    AFIB(0x11C4, R.string.cardio_event_afib_title),
    AFLU(0x11C8, R.string.cardio_event_aflu),
    SVT(0x11B4, R.string.cardio_event_svt),
    VT(0x119C, R.string.cardio_event_ventr_title),
    UND(0x1080, R.string.cardio_event_endfd_title),
    VENT(0x10A4, R.string.cardio_event_vent_title),
    SUP(0x1094, R.string.cardio_event_sup_title),
    BRADY(0x1180, R.string.cardio_event_brady_title),
    TACHY(0x1184, R.string.cardio_event_tachy_title),
    PAUSE(0x1188, R.string.cardio_event_pause_title),
    // Technical
    QUALITY_WARNING(0x11D8, R.string.cardio_event_warn_title),
    MANUAL(0x0080, R.string.cardio_event_manual_title),
    PERIODIC(0x0084, R.string.cardio_event_periodic_title);

    companion object {
        /**
         * Keyed by code; every code listed here is distinct, so each key maps to exactly one
         * entry.
         */
        private val lookupTable = entries.associateBy { it.code }
        /**
         * An unknown code such as 0x1234 falls back to UNCLASSIFIED, and 0 also yields
         * UNCLASSIFIED because that entry owns code 0.
         */
        fun findByCode(targetCode: Short): CardioEventCode = lookupTable[targetCode] ?: UNCLASSIFIED
    }
}

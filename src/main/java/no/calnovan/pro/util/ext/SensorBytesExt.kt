package no.calnovan.pro.util.ext

import no.calnovan.pro.data.sensor.model.DataStreamMessage
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.service.DataStreamParser
import no.calnovan.pro.service.InvestigationIdDecoder
import no.calnovan.pro.service.PatientIdDecoder
import no.calnovan.pro.service.SensorModeParser
import no.calnovan.pro.service.SensorTimeParser
import no.calnovan.pro.service.VersionInfoParser

// Readers of the bytes the sensor's characteristics hold.

fun ByteArray.parseVersionInfo(): VersionInfo = VersionInfoParser(this)

/** The mode bytes as read; [toSensorMode] decodes them. */
fun ByteArray.parseSensorModeBytes(): ByteArray = this

fun ByteArray.toSensorMode(): SensorMode = SensorModeParser(this)

fun ByteArray.parseSensorTime(): Long = SensorTimeParser(this)

fun ByteArray.parsePatientId(): String? = PatientIdDecoder(this)

fun ByteArray.parseInvestigationId(): String? = InvestigationIdDecoder(this)

fun ByteArray.parseDataStreamMessage(): DataStreamMessage = DataStreamParser(this)

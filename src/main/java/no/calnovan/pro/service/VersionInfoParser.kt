/*
 * Parses version-info bytes into a VersionInfo by passing them unchanged to
 * ModelsParser.parseVersionInfo.
 */
package no.calnovan.pro.service

import no.calnovan.customers.data.sensor.parser.ModelsParser
import no.calnovan.pro.data.sensor.model.VersionInfo

internal object VersionInfoParser : (ByteArray) -> VersionInfo {

    override fun invoke(bytes: ByteArray): VersionInfo {
        return ModelsParser.parseVersionInfo(bytes)
    }
}

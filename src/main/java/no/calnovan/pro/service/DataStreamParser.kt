/*
 * Turns raw data-stream bytes into a DataStreamMessage by handing them unchanged to
 * ModelsParser.parseDataStreamMessage.
 */
package no.calnovan.pro.service

import no.calnovan.customers.data.sensor.parser.ModelsParser
import no.calnovan.pro.data.sensor.model.DataStreamMessage

internal object DataStreamParser : (ByteArray) -> DataStreamMessage {

    override fun invoke(bytes: ByteArray): DataStreamMessage {
        return ModelsParser.parseDataStreamMessage(bytes)
    }
}

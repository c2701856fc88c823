/*
 * Takes the first byte as the sensor mode key and looks it up in SensorMode, and an unknown key
 * throws with the whole payload in hex.
 */
package no.calnovan.pro.service

import java.nio.ByteBuffer
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.util.ext.asPositiveInt
import no.calnovan.pro.util.ext.toHexString

internal object SensorModeParser : (ByteArray) -> SensorMode {

    override fun invoke(bytes: ByteArray): SensorMode {
        // An empty array throws BufferUnderflowException here, and every byte after the first is
        // ignored.
        val key = ByteBuffer.wrap(bytes).get().asPositiveInt()
        return SensorMode.findByKey(key)
            ?: throw RuntimeException("Illegal sensor mode received: " + bytes.toHexString())
    }
}

/*
 * Reverses the bytes and reads a big-endian Long, so [1,0,0,0,0,0,0,0] yields 1, and fewer than
 * eight bytes throws.
 */
package no.calnovan.pro.service

import java.nio.ByteBuffer

internal object SensorTimeParser : (ByteArray) -> Long {

    override fun invoke(bytes: ByteArray): Long {
        return ByteBuffer.wrap(bytes.reversedArray()).long
    }
}

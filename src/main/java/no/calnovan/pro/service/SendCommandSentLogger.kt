/*
 * Success callback bound to one Command: it logs that command with the bytes returned by the
 * write, as sendCommand's doOnSuccess does.
 */
package no.calnovan.pro.service

import kotlin.Unit

import no.calnovan.pro.data.sensor.model.Command
import no.calnovan.pro.util.logCommandSent

internal class SendCommandSentLogger(private val command: Command) : (ByteArray) -> Unit {
    override fun invoke(bs: ByteArray) = logCommandSent(command, bs)
}

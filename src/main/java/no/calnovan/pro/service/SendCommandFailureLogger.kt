/*
 * Error callback bound to one Command: it passes that command and the thrown error to
 * logSendCommandFailed, and sendCommand builds one per failure.
 */
package no.calnovan.pro.service

import kotlin.Unit

import no.calnovan.pro.data.sensor.model.Command
import no.calnovan.pro.util.logSendCommandFailed

internal class SendCommandFailureLogger(private val command: Command) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logSendCommandFailed(command, e)
}

/*
 * Shares stopped-state flags through a flow without replay, so collectors that subscribe later
 * miss earlier values.
 */
package no.calnovan.pro.service.broadcaster

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class TestStoppedBroadcaster {
    private val broadcaster = MutableSharedFlow<Boolean>()

    suspend fun broadcast(isStopped: Boolean) {
        broadcaster.emit(isStopped)
    }

    /**
     * Read-only view, so callers cannot emit.
     */
    fun observer(): SharedFlow<Boolean> {
        return broadcaster.asSharedFlow()
    }
}

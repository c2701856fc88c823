/*
 * Relays stop results to collectors through a shared flow with no replay or buffer, so each emit
 * suspends until current collectors take the value.
 */
package no.calnovan.pro.service.broadcaster

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.runBlocking

import no.calnovan.pro.data.model.TestStopResult

class TestStopResultBroadcaster {
    private val broadcaster = MutableSharedFlow<TestStopResult>()

    suspend fun broadcast(testStopResult: TestStopResult) {
        broadcaster.emit(testStopResult)
    }

    fun broadcastBlocking(testStopResult: TestStopResult) {
        // Blocks the calling thread for as long as that emit suspends.
        runBlocking {
            broadcaster.emit(testStopResult)
        }
    }

    fun observer(): SharedFlow<TestStopResult> {
        return broadcaster.asSharedFlow()
    }
}

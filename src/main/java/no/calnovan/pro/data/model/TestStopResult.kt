/*
 * Three-state outcome type: Loading, an Error with an optional message, or Success.
 */
package no.calnovan.pro.data.model

sealed class TestStopResult {
    object Loading : TestStopResult()

    class Error(val message: String? = null) : TestStopResult()

    object Success : TestStopResult()
}

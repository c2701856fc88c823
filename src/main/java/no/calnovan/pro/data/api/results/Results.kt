/*
 * String values for result and stop statuses, kept as compile-time constants.
 */
package no.calnovan.pro.data.api.results

const val RESULT_STATUS_SUCCESS = "success"
const val RESULT_STATUS_ERROR = "error"


const val STOP_STATUS_STOPPED = "stopped"

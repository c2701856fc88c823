/*
 * Connection stages that SensorConnection publishes to its observers.
 */
package no.calnovan.pro.service

enum class SensorConnectionState { SEARCHING, NOT_FOUND, CONNECTING, NOT_CONNECTED, CONNECTED, DISCONNECTING, DISCONNECTED, INITIALIZING, READY }

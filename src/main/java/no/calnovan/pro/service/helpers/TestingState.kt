/*
 * Lists test session stages in setup, warm-up and later groups, each with isKeepScreenOn. Only
 * NONE, SETUP_ALLOW_BLUETOOTH, IN_PROGRESS and COMPLETED set it false, so every other stage asks
 * for the screen to stay on.
 */
package no.calnovan.pro.service.helpers

enum class TestingState(val isKeepScreenOn: Boolean) {

    NONE(false),

    SETUP_ALLOW_BLUETOOTH(false),
    SETUP_ASSEMBLE_SENSOR(true),
    SETUP_TURN_ON_SENSOR(true),
    SETUP_SENSOR_SEARCHING(true),
    SETUP_SENSOR_CONNECTING(true),
    SETUP_SENSOR_CONNECTED(true),
    SETUP_CLEAN_AND_DRY(true),
    SETUP_APPLY_SENSOR(true),
    SETUP_APPLY_SENSOR_AGAIN(true),
    SETUP_READY(true),
    SETUP_FIRMWARE_UPDATE(true),

    WARM_UP_SENSOR_CALIBRATING(true),
    WARM_UP_SENSOR_CALIBRATING_STARTED(true),
    WARM_UP_SENSOR_CALIBRATING_INTERRUPTED(true),
    WARM_UP_SENSOR_CALIBRATING_DONE(true),
    WARM_UP_MFER_RECORDING_RECEIVING(true),
    WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED(true),
    WARM_UP_MFER_RECORDING_UPLOADING(true),

    IN_PROGRESS(false),
    COMPLETED(false)
}

package no.calnovan.pro.service.helpers

/**
 * Event names. The string value is what gets sent, so renaming a constant is harmless but changing
 * its string changes the event.
 */
private const val EVENT_SENSOR_CONNECTED = "SENSOR_CONNECTED"
private const val EVENT_SENSOR_DISCONNECTED = "SENSOR_DISCONNECTED"
private const val EVENT_INVESTIGATION_STARTED = "INVESTIGATION_STARTED"
private const val EVENT_INVESTIGATION_FINISHED = "INVESTIGATION_FINISHED"
private const val EVENT_MFER_FILE_UPLOAD_FAILED = "MFER_FILE_UPLOAD_FAILED"
private const val EVENT_MFER_FILE_UPLOAD_SUCCEEDED = "MFER_FILE_UPLOAD_SUCCEEDED"
private const val EVENT_RR_FILE_UPLOAD_FAILED = "RR_FILE_UPLOAD_FAILED"
private const val EVENT_RR_FILE_UPLOAD_SUCCEEDED = "RR_FILE_UPLOAD_SUCCEEDED"
private const val EVENT_INVESTIGATION_FINISHED_ON_BACKEND = "INVESTIGATION_FINISHED_ON_BACKEND"
private const val EVENT_SERVICE_TRIM_MEMORY = "SERVICE_TRIM_MEMORY"
private const val EVENT_SERVICE_ON_LOW_MEMORY = "SERVICE_ON_LOW_MEMORY"
private const val EVENT_ECG_EVENT = "ECG_EVENT"

/**
 * Parameter keys. They are private to this file, so only code in this file can use them.
 */
private const val PARAM_PATIENT_ID = "PATIENT_ID"
private const val PARAM_DEVICE_MANUFACTURER = "DEVICE_MANUFACTURER"
private const val PARAM_DEVICE_PRODUCT = "DEVICE_PRODUCT"
private const val PARAM_DEVICE_MODEL = "DEVICE_MODEL"
/**
 * The key text is SENSOR_VER, not the constant's name. Anything matching on keys must use the
 * string.
 */
private const val PARAM_SENSOR_VERSION = "SENSOR_VER"
private const val PARAM_IS_IDLE_MODE = "IS_IDLE_MODE"
private const val PARAM_IS_POWER_SAVE_MODE = "IS_POWER_SAVE_MODE"
private const val PARAM_IS_INTERACTIVE_MODE = "IS_INTERACTIVE_MODE"
private const val PARAM_INVESTIGATION_START_DATE = "START_DATE"
private const val PARAM_INVESTIGATION_END_DATE = "END_DATE"
private const val PARAM_PROCEDURE_ID = "PROCEDURE_ID"
private const val PARAM_LOCAL_TIME = "LOCAL_TIME"
private const val PARAM_IS_BLUETOOTH_ENABLED = "IS_BLUETOOTH_ENABLED"
private const val PARAM_SENSOR_CONNECTION_STATE = "SENSOR_CONNECTION_STATE"
private const val PARAM_IS_REALTIME = "IS_REALTIME"
private const val PARAM_TYPE = "TYPE"
private const val PARAM_EVENT = "EVENT"
/**
 * This is a parameter value, not a key, although it sits among the keys.
 */
private const val CONNECTION_TYPE_PAIRING = "Pairing"
private const val PARAM_MFER_SAMPLES_COUNT = "MFER_SAMPLES_COUNT"
private const val PARAM_CARDIO_EVENTS_COUNT = "CARDIO_EVENTS_COUNT"
private const val PARAM_FILE_NAME = "FILE_NAME"
private const val PARAM_UPLOAD_TIMESTAMP = "UPLOAD_TIMESTAMP"
private const val PARAM_FILE_CREATED_TIMESTAMP = "FILE_CREATED_TIMESTAMP"
private const val PARAM_IS_INVESTIGATION_COMPLETED = "IS_COMPLETED"
/**
 * Unlike the keys above, these contain spaces and '|'. Consumers must match the exact text.
 */
private const val PARAM_RECEIVED_RR_BEAT_ID = "Received R-R | Beat ID"
private const val PARAM_RECEIVED_RR_TIMESTAMP = "Received R-R | Timestamp"
private const val PARAM_RECEIVED_RR_PREVIOUS_INTERVAL = "Received R-R | Previous Interval"
private const val PARAM_CURRENT_RR_BEAT_ID = "Current R-R | Beat ID"
private const val PARAM_CURRENT_RR_TIMESTAMP = "Current R-R | Timestamp"

/**
 * Human-readable messages rather than keys. Editing the text changes what is recorded.
 */
private const val ERROR_SENSOR_CONNECTION_INTERRUPTED = "Sensor connection interrupted"
private const val ERROR_FOREGROUND_SERVICE_RESTARTED_DURING_INVESTIGATION = "Foreground service restarted while investigation in progress"
private const val ERROR_MFER_EOF_NOT_RECEIVED = "EOF for MFER file wasn't received"
private const val ERROR_EMPTY_MFER_FILE_RECEIVED = "MFER file without cardio events or samples received from sensor"
private const val ERROR_RR_SENSOR_ISSUE_MESSAGE = "Sensor issue in R-R intervals stream"

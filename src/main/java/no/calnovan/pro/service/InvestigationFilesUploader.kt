package no.calnovan.pro.service

private const val TAG_RR = "rr"
private const val TAG_MFER = "mfer"
private const val TAG_FILE_UPLOAD = "file_upload"
private const val TAG_STOP_PROCEDURE_ON_SERVER = "stop_procedure_on_server"
private const val KEY_PROCEDURE_ID = "procedure_id"
private const val KEY_PROCEDURE_NOTE = "procedure_note"
private const val KEY_FILE_PATH = "file_path"
/**
 * Same string as TAG_FILE_UPLOAD, but a separate constant, so changing one leaves the other
 * unchanged.
 */
private const val UNIQUE_WORK_NAME_FILE_UPLOAD = "file_upload"
private const val API_ERROR_MESSAGE_SERVER_ERROR = "Unhandled server error"
private const val MAX_UPLOAD_RETRY_ATTEMPT = 3

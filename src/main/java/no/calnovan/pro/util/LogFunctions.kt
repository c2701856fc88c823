/*
 * Collects top-level hooks for logging app events: BLE scanning and GATT traffic, sensor commands
 * and state, database writes, file uploads, FCM messages and remote-config updates. Each public
 * function takes the event's details as arguments and has an empty body, so a call has no effect
 * and simply returns Unit. Only the private currentTime helper computes anything, a bracketed
 * timestamp string. No function here keeps shared state, so the functions need no particular call
 * order.
 */
package no.calnovan.pro.util

import com.google.firebase.messaging.RemoteMessage
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanResult

import java.io.File

import no.calnovan.pro.data.api.results.CheckFirmwareUpdateResult
import no.calnovan.pro.data.frc.models.AppConfig
import no.calnovan.pro.data.frc.models.SensorConfig
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.model.PushMessageType
import no.calnovan.pro.data.model.RrFile
import no.calnovan.pro.data.sensor.model.Command
import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.service.helpers.FirmwareUpdateState
import no.calnovan.pro.service.helpers.ForegroundNotificationData
import no.calnovan.pro.service.helpers.TestingState

/**
 * Tag string kept private to this file, so callers can neither read nor change it.
 */
private const val DEFAULT_TAG = "ECG247"

// Current time formatted as "[seconds]" for log prefixes
private fun currentTime(): String {
    // Wraps the formatted value in square brackets: if formatSeconds returned "X", the result is
    // "[X]". The format inside the brackets comes entirely from Formatters.
    return "[" + Formatters.formatSeconds(currentTimeInSeconds()) + "]"
}

/**
 * The body is empty, so the firmware check result is neither read nor stored, and any result can
 * be passed without side effects.
 */
fun logStartUpdatingFirmware(result: CheckFirmwareUpdateResult) {
}

fun logBleScanResult(scanResult: ScanResult) {
}


/**
 * The received bytes are never read, so passing an empty or very large array costs nothing beyond
 * the call itself.
 */
fun logCharacteristicBytesReceived(
    characteristic: Ecg247GattCharacteristic,
    bytes: ByteArray
) {
}

fun logCharacteristicBytesSent(
    characteristic: Ecg247GattCharacteristic,
    bytes: ByteArray
) {
}

/**
 * Neither the command nor its encoded bytes are inspected or retained, so a caller that needs them
 * must keep its own reference.
 */
fun logCommandSent(
    command: Command,
    sentBytes: ByteArray
) {
}

fun logDataWiped() {
}

/**
 * The count is not checked, so zero or negative values are accepted like any other.
 */
fun logDbAllInvestigationsDeleted(deletedCount: Int) {
}

fun logDbInvestigationDeleted(investigationId: String) {
}

/**
 * rowId is taken as given, with no check against error values returned by an insert.
 */
fun logDbInvestigationInserted(investigationId: String, rowId: Long) {
}

fun logDbInvestigationNotUpdatedNoChanges(investigationId: String) {
}

fun logDbInvestigationUpdated(
    investigationId: String,
    updatedRowsCount: Int
) {
}

fun logDbMergingInvestigation(investigationId: String) {
}

fun logDbMferFileInserted(mferFile: MferFile, rowId: Long) {
}

fun logDbMferFileMarkedAsUploaded(mferFileName: String, uploadedTimestamp: Long) {
}

fun logDbRrFileInserted(rrFile: RrFile, rowId: Long) {
}

fun logDbRrFileMarkedAsUploaded(rrFileName: String, uploadedTimestamp: Long) {
}

fun logDbTokenInserted(investigationId: String, rowId: Long) {
}

fun logDbTokenNotUpdatedNoChanges(investigationId: String) {
}

fun logDbTokenUpdated(investigationId: String, updatedRowsCount: Int) {
}

fun logInvestigationIdReceived(investigationId: String) {
}

/**
 * The throwable is neither rethrown nor recorded and the function returns normally, so any
 * handling of the disconnect has to happen in the caller.
 */
fun logErrorDeviceDisconnected(
    bleDevice: RxBleDevice,
    throwable: Throwable
) {
}

fun logErrorObserveConnectionStateChanges(throwable: Throwable) {
}

fun logErrorSearchDevice(throwable: Throwable) {
}

fun logErrorSetupCharacteristicNotification(
    characteristic: Ecg247GattCharacteristic,
    throwable: Throwable
) {
}

fun logApiRequest(description: String) {
}

/**
 * Returns normally for every throwable, so calling it inside a catch block neither rethrows nor
 * changes how the caller handles the error.
 */
fun logError(throwable: Throwable) {
}

fun logFileDeleted(filePath: String, isDirectory: Boolean) {
}

fun logFileUploaded(filePath: String) {
}

fun logFileUploadingFailed(filePath: String, throwable: Throwable) {
}

fun logFileUploadingRescheduled(filePath: String, throwable: Throwable) {
}

/**
 * attempt is taken as given and no range is enforced, so 0 or negative attempt numbers pass
 * through unchanged.
 */
fun logFileUploadFailedOverAttempt(filePath: String, attempt: Int, throwable: Throwable) {
}

fun logFirebaseRemoteConfigUpdateFailed() {
}

/**
 * result is nullable, and null is accepted just like true or false because the body reads nothing.
 */
fun logFirebaseRemoteConfigUpdated(result: Boolean?) {
}

/**
 * A null investigationId is accepted, as it is for the other nullable parameters in this file.
 */
fun logInvestigationIdUpdated(investigationId: String?) {
}

fun logMsal(text: String) {
}

fun logNotificationDismissed(
    notificationId: Int,
    notificationTag: String,
    pushMessageType: PushMessageType
) {
}

fun logPatientIdReceived(patientId: String) {
}

fun logPatientIdUpdated(patientId: String?) {
}

fun logReportFileFound(reportId: String, file: File) {
}

fun logReportFileNotFound(reportId: String, file: File) {
}

fun logReportFileSaved(reportId: String, file: File) {
}

fun logUnacceptableQualityUpdateCancelled() {
}

fun logUnacceptableQualityUpdateScheduled() {
}

fun logUpdatedFcmRegistrationId(registrationId: String) {
}

/**
 * A null AppConfig is accepted because the body never dereferences its argument.
 */
fun logUpdatedAppConfig(appConfig: AppConfig?) {
}

fun logUpdatedSensorConfig(sensorConfig: SensorConfig?) {
}

fun logUpdatingFcmRegistrationIdFailed(throwable: Throwable) {
}

fun logSendCommandFailed(command: Command, throwable: Throwable) {
}

fun logEstablishConnectionStarted(rxBleDevice: RxBleDevice) {
}

fun logFirmwareFileDownloaded(fileId: String, file: File) {
}

/**
 * time is a raw Long, with no unit conversion or validation in this function.
 */
fun logTimeReceived(time: Long) {
}

fun logTimeUpdated(time: Long) {
}

fun logVersionInfoReceived(versionInfo: VersionInfo) {
}

fun logReadCharacteristicFailed(
    characteristic: Ecg247GattCharacteristic,
    throwable: Throwable
) {
}

fun logReadCharacteristicStarted(characteristic: Ecg247GattCharacteristic) {
}

fun logSetupNoficationCompleted(characteristic: Ecg247GattCharacteristic) {
}

fun logSetupNoficationStarted(characteristic: Ecg247GattCharacteristic) {
}

fun logSensorDiscoverServicesFailed(throwable: Throwable) {
}

fun logSensorFound(bleDevice: RxBleDevice) {
}

fun logSensorInitializationFailed(throwable: Throwable) {
}

/**
 * Any Int RSSI value is accepted, since no range is enforced here.
 */
fun logSensorRssiReceived(rssi: Int) {
}

fun logSensorServicesDiscovered() {
}

fun logFirmwareFileMd5Checksum(file: File, md5: String) {
}

fun logMferFileReady(mferFile: MferFile) {
}

fun logRrFileReady(rrFile: RrFile) {
}

fun logFirmwareUpdateStateUpdated(firmwareUpdateState: FirmwareUpdateState) {
}

fun logForegroundNotificationDataChanged(updatedData: ForegroundNotificationData) {
}

fun logInvestigationChanged(updatedInvestigation: Investigation?) {
}

fun logLastConnectedSensorVersionInfoChanged(versionInfo: VersionInfo) {
}

fun logMferDataOnlyFileStarted(filePath: String?) {
}

/**
 * fileSize is an Int, so a size above Int.MAX_VALUE must be narrowed by the caller before it can
 * be passed.
 */
fun logMferDataOnlyFileEnded(filePath: String?, fileSize: Int) {
}

fun logRrFileStarted(filePath: String?) {
}

fun logRrFileEnded(filePath: String?, fileSize: Int) {
}

fun logSensorConnectionStateChanged(updatedState: SensorConnectionState) {
}

fun logSensorDeviceConnectionChanged(
    bleDevice: RxBleDevice,
    connectionState: RxBleConnection.RxBleConnectionState
) {
}

fun logSensorInitializationStarted() {
}

fun logSensorModeReceived(sensorMode: SensorMode) {
}

fun logSensorWarmUpCalibratingFailed(throwable: Throwable) {
}

fun logSignalQualityChanged(signalQualityValue: EcgSignalQualityValue) {
}


fun logTestingStateChanged(updatedState: TestingState) {
}

fun logFcmInstanceIdTokenInvalidated() {
}

fun logFcmInstanceIdTokenUpdated(newToken: String?) {
}

/**
 * A null RemoteMessage is allowed, and nothing in it is read.
 */
fun logFcmRemoteMessageReceived(remoteMessage: RemoteMessage?) {
}

fun logFcmServiceCreated() {
}

fun logFcmServiceDestroyed() {
}

fun logJobServiceCreated() {
}

fun logJobServiceDestroyed() {
}

fun logRestoringOngoingInvestigation(investigationId: String) {
}

fun logCreateNewFileResult(result: Boolean, filePath: String?) {
}

fun logMferFileConstructStarted(filePath: String) {
}

/**
 * The caller supplies measuredTimeMillis, and this function does no timing of its own.
 */
fun logMferFileConstructFinished(filePath: String, measuredTimeMillis: Long) {
}

/**
 * The set is never iterated, so an empty set and a large one cost the same.
 */
fun logNotFinishedInvestigationFilesDeleted(filePaths: Set<String>) {
}

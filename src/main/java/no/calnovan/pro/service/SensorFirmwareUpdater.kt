/*
 * Runs a sensor firmware update as a chain of steps. First it downloads the file from the API into
 * private storage and checks its MD5 against the expected checksum. It then drops the app's own
 * sensor link, scans for the sensor again and starts the DFU service with the file. Each step
 * checks the FirmwareUpdateState status left by the previous one (NONE, DOWNLOADING, VERIFYING,
 * UPDATING), so the steps must run in this order. DFU callbacks become UPDATING states with
 * localized substatus text. Failure, completion, abort and cancel all end in clear(), which stops
 * the streams, deletes the files and publishes NONE.
 */
package no.calnovan.pro.service

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import no.calnovan.pro.R
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.results.CheckFirmwareUpdateResult
import no.calnovan.pro.data.model.SensorInfo
import no.calnovan.pro.service.helpers.DefaultDfuProgressListener
import no.calnovan.pro.service.helpers.FirmwareUpdateState
import no.calnovan.pro.service.helpers.FirmwareUpdateStatus
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.util.checkInMainThread
import no.calnovan.pro.util.logError
import no.calnovan.pro.util.logFileDeleted
import no.calnovan.pro.util.logFirmwareFileDownloaded
import no.calnovan.pro.util.logFirmwareFileMd5Checksum
import no.calnovan.pro.util.logStartUpdatingFirmware
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.ext.deleteAllContent
import no.calnovan.pro.util.ext.ensureDirectoryExists
import no.calnovan.pro.util.ext.toast
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * 500 ms pause between disconnecting the app's link and the new scan.
 */
private const val BLE_READ_WRITE_DELAY: Long = 500
/**
 * 750 ms minimum for the VERIFYING stage, enforced by zipping the checksum work with a timer.
 */
private const val VERIFY_MIN_EXECUTION_TIME = (1 * 750).toLong() // 3/4 second
/**
 * Subdirectory of filesDir that holds downloaded firmware; clear() empties it.
 */
private const val DIR_NAME_FIRMWARES: String = "firmwares"

internal class SensorFirmwareUpdater(
    private val appContext: Context,
    private val investigationState: InvestigationState,
    private val apiClient: Ecg247ApiClient
) {

    companion object {
        /**
         * 15000 ms = 15 s allowed between onDfuProcessStarting and onDfuProcessStarted.
         */
        private const val DFU_BINDING_DELAY_TIME_MS = 15000L
    }

    private val disposables = CompositeDisposable()
    /**
     * Set by onDfuProcessStarted and read by the 15 s check. It is reset by updateFirmware and by
     * clear.
     */
    private var isDfuStarted: Boolean = false
    /**
     * Valid for one update run only; clear() sets it to null again.
     */
    private var sensorConnection: SensorConnection? = null
    private var checkFirmwareUpdateResult: CheckFirmwareUpdateResult? = null
    private var updatedFirmwareFile: File? = null
    /**
     * Returned by DfuServiceInitiator.start and used only to abort a DFU that did not start in
     * time.
     */
    private var dfuServiceController: DfuServiceController? = null

    /**
     * Turns each DFU service callback into an UPDATING state with localized substatus text.
     * Completion, error, abort and progress are handled differently below.
     */
    private val dfuProgressListener = object : DefaultDfuProgressListener() {

        override fun onDeviceConnecting(deviceAddress: String) {
            super.onDeviceConnecting(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_connecting)
                )
            )
        }

        override fun onDeviceConnected(deviceAddress: String) {
            super.onDeviceConnected(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_connected)
                )
            )
        }

        override fun onDeviceDisconnecting(deviceAddress: String?) {
            super.onDeviceDisconnecting(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_disconnecting)
                )
            )
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            super.onDeviceDisconnected(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_disconnected)
                )
            )
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            super.onDfuProcessStarting(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_dfu_starting)
                )
            )

            // Abort if the DFU process has not started within the delay
            Completable
                .timer(DFU_BINDING_DELAY_TIME_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Aborts only if onDfuProcessStarted has not arrived. The timer is in
                    // disposables, so clear() cancels it.
                    if (!isDfuStarted) {
                        dfuServiceController?.abort()
                        appContext.toast(R.string.onboarding_firmware_update_error_dfu_starting_failed)
                    }
                }, ::logError)
                .addTo(disposables)
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            super.onDfuProcessStarted(deviceAddress)

            isDfuStarted = true

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_dfu_started)
                )
            )
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            super.onEnablingDfuMode(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_enabling_dfu_mode)
                )
            )
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            super.onFirmwareValidating(deviceAddress)

            notifyFirmwareUpdateState(
                FirmwareUpdateState(
                    FirmwareUpdateStatus.UPDATING,
                    appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_firmware_validating)
                )
            )
        }

        override fun onDfuCompleted(deviceAddress: String) {
            super.onDfuCompleted(deviceAddress)

            // clear() below then publishes NONE, so observers see COMPLETED immediately followed
            // by NONE.
            notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.COMPLETED))

            clear()
        }

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
            super.onError(deviceAddress, error, errorType, message)

            // A null message gives a RuntimeException whose message is null.
            notifyFirmwareUpdateFailed(RuntimeException(message))
        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal)

            // For example, percent 42 becomes the substatus "42%".
            notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.UPDATING, "$percent%"))
        }

        override fun onDfuAborted(deviceAddress: String) {
            super.onDfuAborted(deviceAddress)

            // Ends in NONE with no FAILED state before it.
            clear()
        }
    }

    init {
        // Registers the notification channel and progress listener at construction, so callbacks
        // from any later DFU run reach the listener.
        DfuServiceInitiator.createDfuNotificationChannel(appContext)
        DfuServiceListenerHelper.registerProgressListener(appContext, dfuProgressListener)
    }

    internal fun updateFirmware(sensorConnection: SensorConnection, checkFirmwareUpdateResult: CheckFirmwareUpdateResult) {
        // Only starts from NONE; a call during any other status is ignored without notice.
        if (investigationState.firmwareUpdateState.status != FirmwareUpdateStatus.NONE) {
            return
        }

        logStartUpdatingFirmware(checkFirmwareUpdateResult)

        // Resets the 15 s check's flag for the new run.
        isDfuStarted = false
        this.sensorConnection = sensorConnection
        this.checkFirmwareUpdateResult = checkFirmwareUpdateResult
        downloadFirmwareFile()
    }

    val canCancelUpdate : Boolean
        get() {
            // An exhaustive when used as an expression, so adding a status breaks compilation
            // until it is placed here.
            return when (investigationState.firmwareUpdateState.status) {
                FirmwareUpdateStatus.NONE,
                FirmwareUpdateStatus.DOWNLOADING,
                FirmwareUpdateStatus.VERIFYING,
                FirmwareUpdateStatus.FAILED -> true

                FirmwareUpdateStatus.UPDATING,
                FirmwareUpdateStatus.COMPLETED -> false
            }
        }

    internal fun cancel() {
        if (!canCancelUpdate) {
            return
        }

        // At NONE there is nothing to stop or delete.
        if (investigationState.firmwareUpdateState.status != FirmwareUpdateStatus.NONE) {
            clear()
        }
    }

    private fun clear() {
        // clear() disposes the download, verification, rescan and 15 s timer streams but leaves
        // the composite usable for the next run.
        disposables.clear()
        // Fire-and-forget on Schedulers.single, the same thread the download writes on, so
        // deletion and file writes never run at the same time.
        deleteAllFirmwareFiles().subscribe({}, ::logError)

        sensorConnection = null
        checkFirmwareUpdateResult = null
        updatedFirmwareFile = null
        dfuServiceController = null
        isDfuStarted = false

        notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.NONE))
    }

    private fun downloadFirmwareFile() {
        // Requires status NONE and a stored check result; otherwise the run fails with "Developer
        // error #1".
        if (investigationState.firmwareUpdateState.status != FirmwareUpdateStatus.NONE ||
            checkFirmwareUpdateResult == null) {

            notifyFirmwareUpdateFailed(RuntimeException("Developer error #1"))
            return
        }

        notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.DOWNLOADING))

        // For example, fileId "ab-12" becomes "ab12", and getFirmwareFile then also strips
        // whitespace, ':' and '/'.
        val fileId = checkFirmwareUpdateResult!!.fileId

        // Use the file id without dashes as file name
        val fileName = fileId.replace("-", "")

        apiClient
            .downloadFirmwareFileData(fileId)
            .observeOn(Schedulers.single())
            .map { responseBody ->
                val destFile = getFirmwareFile(appContext, fileName)

                // Removes a stale file first; it is logged only when the delete succeeds.
                if (destFile.exists() && destFile.delete()) {
                    logFileDeleted(destFile.absolutePath, destFile.isDirectory)
                }

                // Creates the firmwares directory if it does not exist yet.
                getFirmwaresDir(appContext).ensureDirectoryExists()

                // use closes both streams even if the copy throws.
                FileOutputStream(destFile).use { outputStream ->
                    responseBody.byteStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                logFirmwareFileDownloaded(fileId, destFile)

                return@map destFile
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Stored before verifyFirmwareFile, which reads it.
                updatedFirmwareFile = it
                verifyFirmwareFile()
            }, { error ->
                notifyFirmwareUpdateFailed(error)
                logError(error)
            }).addTo(disposables)
    }

    private fun verifyFirmwareFile() {
        // Requires DOWNLOADING status and a downloaded file; otherwise the run fails.
        if (investigationState.firmwareUpdateState.status != FirmwareUpdateStatus.DOWNLOADING ||
            updatedFirmwareFile == null) {

            notifyFirmwareUpdateFailed(RuntimeException("Developer error #1"))
            return
        }

        notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.VERIFYING))

        val disposable = Single
            .zip(Single.timer(VERIFY_MIN_EXECUTION_TIME, TimeUnit.MILLISECONDS),
                Single.fromCallable {
                    // Runs on the computation scheduler. getChecksumAsHex yields lowercase hex, so
                    // the expected checksum must match exactly, case included; a mismatch throws
                    // and reaches the error branch as FAILED.
                    val md5Digest = MessageDigest.getInstance("MD5")
                    val md5Checksum = updatedFirmwareFile!!.getChecksumAsHex(md5Digest)

                    logFirmwareFileMd5Checksum(updatedFirmwareFile!!, md5Checksum)

                    if (md5Checksum != checkFirmwareUpdateResult!!.fileMd5Checksum) {
                        throw RuntimeException(appContext.getString(R.string.onboarding_firmware_update_error_invalid_checksum))
                    }

                    // Always true once reached, because a mismatch has already thrown.
                    return@fromCallable (md5Checksum == checkFirmwareUpdateResult!!.fileMd5Checksum)
                }, BiFunction<Long, Boolean, Boolean> { _, verificationResult -> return@BiFunction verificationResult })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Verification passed, so the DFU preparation starts.
                prepareSensorAndStartDfu()
            }, { error ->
                notifyFirmwareUpdateFailed(error)
                logError(error)
            })

        disposable.addTo(disposables)
    }

    private fun prepareSensorAndStartDfu() {
        checkInMainThread()

        val firmwareFile = updatedFirmwareFile

        // Requires VERIFYING status, a stored result, a file, and a testing state of
        // SETUP_FIRMWARE_UPDATE.
        if (investigationState.firmwareUpdateState.status != FirmwareUpdateStatus.VERIFYING ||
            checkFirmwareUpdateResult == null ||
            firmwareFile == null ||
            investigationState.testingState != TestingState.SETUP_FIRMWARE_UPDATE) {

            notifyFirmwareUpdateFailed(RuntimeException("Developer error #1"))
            return
        }

        val connection = sensorConnection

        if (connection == null) {
            // No sensor connection was stored for this run, so it fails with "Developer error #2".
            notifyFirmwareUpdateFailed(RuntimeException("Developer error #2"))
            return
        }

        notifyFirmwareUpdateState(
            FirmwareUpdateState(
                FirmwareUpdateStatus.UPDATING,
                appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_disconnecting)
            )
        )

        // Runs strictly in order on the main thread: drop the link, wait 500 ms, publish the
        // searching substatus, then scan afresh. The scan has neither a minimum time nor a
        // timeout.
        Completable
            .fromAction {
                // Clears the keep flag and closes the app's link, so SensorConnection does not
                // reconnect while DFU runs; disconnect(false) also clears the flag.
                connection.disableKeepSensorConnection()
                connection.disconnect(false)
            }
            .andThen(Completable.timer(BLE_READ_WRITE_DELAY, TimeUnit.MILLISECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(Completable.fromAction {
                notifyFirmwareUpdateState(
                    FirmwareUpdateState(
                        FirmwareUpdateStatus.UPDATING,
                        appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_searching)
                    )
                )
            })
            .andThen(connection.searchSensorSingle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ device ->
                val sensorInfo = SensorInfo(device.macAddress, device.name)
                // The authority must match a FileProvider in the manifest whose paths cover the
                // firmwares directory; otherwise getUriForFile throws IllegalArgumentException.
                val updatedFirmwareFileUri = FileProvider.getUriForFile(appContext, "no.calnovan.pro.fileprovider", firmwareFile)
                startDfu(sensorInfo, updatedFirmwareFileUri)
            }, { error ->
                notifyFirmwareUpdateFailed(error)
            }).addTo(disposables)
    }

    private fun startDfu(sensorInfo: SensorInfo, updatedFirmwareFileUri: Uri) {
        checkInMainThread()

        notifyFirmwareUpdateState(
            FirmwareUpdateState(
                FirmwareUpdateStatus.UPDATING,
                appContext.getString(R.string.onboarding_firmware_update_dfu_substatus_connecting)
            )
        )

        try {
            // Starts the DFU service as a foreground service with notifications on, a 300 ms
            // prepare-object delay and the zip URI. The controller it returns is kept for the 15 s
            // abort.
            dfuServiceController = DfuServiceInitiator(sensorInfo.macAddress)
                .setDeviceName(sensorInfo.deviceName)
                .setForeground(true)
                .setPrepareDataObjectDelay(300L)
                .setDisableNotification(false)
                .setZip(updatedFirmwareFileUri)
                .setScope(2)
                .start(appContext, SensorFirmwareUpdateService::class.java)
        } catch (error: Throwable) {
            // Any startup failure ends the run as FAILED, followed by clear().
            logError(error)
            notifyFirmwareUpdateFailed(error)
        }
    }

    @Suppress("SameParameterValue")
    private fun File.getChecksumAsHex(md: MessageDigest): String {
        val checksum = getChecksum(md)

        var result = ""

        for (byte in checksum) {
            // Masking gives 0..255, adding 256 always yields three hex digits, and dropping the
            // first digit keeps two with a leading zero: 10 → 266 → "10a" → "0a", and -1 → 511 →
            // "1ff" → "ff". MD5's 16 bytes give 32 characters.
            val hex = ((byte.toInt() and 255) + 256).toString(16)
            result += hex.substring(1)
        }

        return result
    }

    private fun File.getChecksum(md: MessageDigest): ByteArray {
        val fis = FileInputStream(this)

        val buf = ByteArray(4096)
        var n: Int

        while (true) {
            // Reads 4096-byte chunks until read returns -1; a 0-byte read adds nothing to the
            // digest.
            n = fis.read(buf)

            if (n > 0) {
                md.update(buf, 0, n)
            }

            if (n == -1) {
                break
            }
        }

        fis.close()

        // digest() also resets the MessageDigest.
        return md.digest()
    }

    private fun notifyFirmwareUpdateFailed(throwable: Throwable) {
        // clear() then publishes NONE, so FAILED is immediately followed by NONE.
        notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.FAILED, error = throwable))
        clear()
    }

    private fun notifyFirmwareUpdateState(state: FirmwareUpdateState) {
        // Every state goes to investigationState, whose status the step checks above read back.
        investigationState.notifyFirmwareUpdateState(state)
    }

    private fun deleteAllFirmwareFiles(): Completable {
        return Completable.fromAction {
            // Runs deleteAllContent on the firmwares directory.
            getFirmwaresDir(appContext).deleteAllContent(true)
        }
            .subscribeOn(Schedulers.single())
    }

    private fun getFirmwaresDir(context: Context): File {
        // Lives in the app's private filesDir.
        return File(context.filesDir, DIR_NAME_FIRMWARES)
    }

    private fun getFirmwareFile(context: Context, fileName: String): File {
        return File(getFirmwaresDir(context), fileName.fixFileName())
    }

    private fun String.fixFileName() : String {
        // For example, "a b:c/d" becomes "abcd".
        return replace("\\s".toRegex(), "").replace(":", "").replace("/", "")
    }
}

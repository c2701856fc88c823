/*
 * Passes camera frames to an ML Kit scanner limited to QR codes. It reports the first URL found
 * through onSuccess. It reports a scanner error, or a frame holding codes but no URL, through
 * onFailure. The scanner is created lazily on the first frame. After a processing failure, analyze
 * drops frames for one second.
 */
package no.calnovan.pro.ui.qrscanner

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import no.calnovan.pro.R

class QRCodeAnalyzer(
    private val context: Context,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (Exception) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * If getClient throws, onFailure runs once and null is cached, so no later frame is scanned.
     */
    private val barcodeScanner: BarcodeScanner? by lazy {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        try {
            BarcodeScanning.getClient(options)
        } catch (e: Exception) {
            onFailure(e)
            null
        }
    }

    /**
     * Set from the task failure listener and read in analyze, so writes must be visible across
     * threads.
     */
    @Volatile
    private var failureOccurred = false

    private var failureTimestamp = 0L

    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image ?: return

        // After a scanning failure, skip frames for one second
        if (failureOccurred && System.currentTimeMillis() - failureTimestamp < 1000L) {
            imageProxy.close()
            return
        }
        failureOccurred = false

        barcodeScanner?.process(imageProxy.toInputImage())
            ?.addOnSuccessListener { barcodes ->
                val urlString = barcodes.firstNotNullOfOrNull { barcode -> barcode.url?.url }
                if (urlString != null) {
                    onSuccess(urlString)
                } else if (barcodes.isNotEmpty()) {
                    onFailure(Exception(context.getString(R.string.signin_option_sms_scanQR_error_invalid_QR_code)))
                }
            }
            ?.addOnFailureListener { e ->
                failureOccurred = true
                failureTimestamp = System.currentTimeMillis()
                onFailure(e)
            }
            ?.addOnCompleteListener {
                // Runs after either outcome, releasing the frame so the camera can deliver the
                // next one.
                imageProxy.close()
            }
    }

    private fun ImageProxy.toInputImage(): InputImage {
        // The non-null assertion relies on the image check at the start of analyze.
        return InputImage.fromMediaImage(image!!, imageInfo.rotationDegrees)
    }
}

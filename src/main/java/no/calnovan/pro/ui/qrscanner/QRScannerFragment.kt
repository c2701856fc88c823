/*
 * Runs the back camera through CameraX image analysis while this screen is shown. Frames go on a
 * single background thread to QRCodeAnalyzer, and a decoded link is sent to QRScannerViewModel
 * with the invite link host. Camera permission is asked for at start. A refusal reveals a settings
 * button, and onResume starts the camera once permission has been granted there. isHandlingLink
 * blocks repeat scans until the view model reports an error, while success navigates to the
 * invitation welcome screen.
 */
package no.calnovan.pro.ui.qrscanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import no.calnovan.pro.R
import no.calnovan.pro.databinding.QrscannerScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.showSnackBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Scans the QR code of an invitation sent by SMS or e-mail. The camera frames go through
 * QRCodeAnalyzer, and the first link found is handed to QRScannerViewModel.
 */
class QRScannerFragment : BaseFragment<QrscannerScreenBinding>(R.layout.qrscanner_screen) {

    private val viewModel: QRScannerViewModel by viewModel()

    /**
     * Created in onViewCreated and shut down in onDestroyView, so each view gets its own analysis
     * thread.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Set while a scanned link is being handled, so further frames with the same code are
     * ignored. An invite link error clears it and scanning goes on.
     */
    private var isHandlingLink = false

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startCamera()
            } else {
                // The button is left visible; onResume treats its visibility as the sign that
                // permission was refused.
                binding.openSettingsButton.isVisible = true
                showSnackBar(R.string.signin_option_sms_scanQR_cameraPermission_message)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        // The fragment instance can outlive its view, for example on the back stack. A true value
        // kept from an earlier view would block every scan.
        isHandlingLink = false

        initViews()
        initObservers()

        if (hasCameraPermission()) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun initViews() {
        binding.closeImage.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.openSettingsButton.setOnClickListener {
            startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null)
                )
            )
        }
    }

    private fun initObservers() {
        // Navigation happens on the main thread, through the view's lifecycle, so it stops when
        // the view is destroyed.
        viewModel.inviteLinkSuccess.observe(viewLifecycleOwner) {
            findNavController().safeNavigate(
                QRScannerFragmentDirections.actionQRScannerFragmentToInvitationWelcome()
            )
        }
        viewModel.inviteLinkError.observe(viewLifecycleOwner) {
            // With the flag cleared, the next frame that decodes a link sends it again.
            isHandlingLink = false
            showSnackBar(R.string.signin_option_sms_scanQR_error_cannot_activate_invite_link)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the app settings with the camera allowed there.
        if (binding.openSettingsButton.isVisible && hasCameraPermission()) {
            binding.openSettingsButton.isVisible = false
            startCamera()
        }
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED

    private fun startCamera() {
        // getInstance returns a future. The listener below runs on the main executor, so it may
        // touch views and the view lifecycle.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            // The provider may be ready only after the view is gone.
            if (view == null) return@addListener
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so a slow
            // decode never builds up a queue.
            val imageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            imageAnalysis.setAnalyzer(
                cameraExecutor,
                QRCodeAnalyzer(requireContext(), ::onQrCodeScanned, ::onScanFailed)
            )
            try {
                val cameraProvider = cameraProviderFuture.get()
                // unbindAll clears use cases bound by an earlier call, such as a second
                // startCamera from onResume, before binding again.
                cameraProvider.unbindAll()
                // Bound to the view lifecycle, so the camera closes when the view is destroyed.
                cameraProvider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, imageAnalysis)
            } catch (e: Exception) {
                Timber.e(e)
                showSnackBar(R.string.signin_option_sms_scanQR_error_camera_not_supported)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    // The scanner's results arrive on the main thread.
    private fun onQrCodeScanned(url: String) {
        // A result can arrive after the view is gone. Repeat results for a link already sent are
        // also dropped.
        if (view == null || isHandlingLink) return
        isHandlingLink = true
        viewModel.handleLink(url, getString(R.string.invite_link_host))
    }

    private fun onScanFailed(e: Exception) {
        Timber.e(e)
        // A scanner that cannot start reports from the camera thread.
        activity?.runOnUiThread {
            // Failures are not shown while a link is being handled, or after the view is gone.
            if (view != null && !isHandlingLink) {
                // An exception with no message shows nothing.
                e.message?.let { showSnackBar(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the analysis thread is stopped here. The camera is released with the view lifecycle
        // it was bound to.
        cameraExecutor.shutdown()
    }
}

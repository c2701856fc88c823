// Stand-in for the camera (a device) in place of androidx.camera:camera-lifecycle's
// ProcessCameraProvider, with only the members the app calls. The "back camera" films the image
// file named by the system property camera.image:
// every ImageAnalysis bound to it gets that picture as YUV_420_888 frames, a new one each
// FRAME_INTERVAL_MILLIS once the analyzer has closed the last, while the lifecycle owner is
// started. With no file set there is no camera and binding fails, as CameraX does. The picture is
// decoded with BitmapFactory, so under Robolectric it needs the NATIVE graphics mode.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.UseCase
import androidx.camera.core.impl.TagBundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

private const val FRAME_INTERVAL_MILLIS = 200L

class ProcessCameraProvider private constructor() {

    private val boundCameras = mutableListOf<FileCamera>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        val imageFile = System.getProperty("camera.image")
            ?.let(::File)?.takeIf { it.isFile }
            ?: throw IllegalArgumentException("No available camera can be found")
        useCases.filterIsInstance<ImageAnalysis>().forEach { imageAnalysis ->
            val camera = FileCamera(imageFile, imageAnalysis, lifecycleOwner)
            synchronized(boundCameras) { boundCameras.add(camera) }
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) unbind(camera)
            })
        }
    }

    fun unbindAll() {
        synchronized(boundCameras) { boundCameras.toList() }.forEach(::unbind)
    }

    private fun unbind(camera: FileCamera) {
        synchronized(boundCameras) { boundCameras.remove(camera) }
        camera.stop()
    }

    companion object {
        private val provider by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            Futures.immediateFuture(provider)
    }
}

/**
 * Delivers the picture of one file to the analyzer that the app set on one ImageAnalysis.
 */
private class FileCamera(
    imageFile: File,
    private val imageAnalysis: ImageAnalysis,
    private val lifecycleOwner: LifecycleOwner
) {
    private val width: Int
    private val height: Int
    private val luminance: ByteArray
    private val neutralChroma: ByteArray
    private val frameInFlight = AtomicBoolean(false)
    private val clock: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    init {
        val bitmap: Bitmap = imageFile.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: throw IllegalArgumentException("Cannot decode camera image ${imageFile.path}")
        width = bitmap.width
        height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        luminance = ByteArray(width * height) { index ->
            val pixel = pixels[index]
            val red = pixel shr 16 and 0xFF
            val green = pixel shr 8 and 0xFF
            val blue = pixel and 0xFF
            ((299 * red + 587 * green + 114 * blue) / 1000).toByte()
        }
        neutralChroma = ByteArray(((width + 1) / 2) * ((height + 1) / 2)) { 128.toByte() }
        clock.scheduleWithFixedDelay(::nextFrame, 0, FRAME_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
    }

    fun stop() {
        clock.shutdownNow()
    }

    private fun nextFrame() {
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // ImageAnalysis keeps what setAnalyzer was given in private fields; a real camera pipeline
        // reaches them from inside camera-core.
        val analyzer = readField<ImageAnalysis.Analyzer>("mSubscribedAnalyzer") ?: return
        val executor = readField<Executor>("mSubscribedAnalyzerExecutor") ?: return
        if (!frameInFlight.compareAndSet(false, true)) return
        val frame = FrameProxy(YuvImage(width, height, luminance, neutralChroma, System.nanoTime())) { frameInFlight.set(false) }
        executor.execute { analyzer.analyze(frame) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readField(name: String): T? =
        ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(imageAnalysis) as T?
}

/**
 * One frame in YUV_420_888: full-size luminance, half-size neutral chroma (the camera's arrays,
 * computed once; each frame reads them through buffers of its own).
 */
private class YuvImage(
    private val width: Int,
    private val height: Int,
    luminance: ByteArray,
    chroma: ByteArray,
    private val timestamp: Long
) : Image() {
    private val planes: Array<Plane> = arrayOf(
        YuvPlane(ByteBuffer.wrap(luminance), width),
        YuvPlane(ByteBuffer.wrap(chroma), (width + 1) / 2),
        YuvPlane(ByteBuffer.wrap(chroma), (width + 1) / 2)
    )

    override fun getFormat(): Int = ImageFormat.YUV_420_888
    override fun getWidth(): Int = width
    override fun getHeight(): Int = height
    override fun getTimestamp(): Long = timestamp
    override fun getTransform(): Int = 0
    override fun getScalingMode(): Int = 0
    override fun getPlanes(): Array<Plane> = planes
    override fun close() {}

    private class YuvPlane(private val buffer: ByteBuffer, private val rowStride: Int) : Plane() {
        override fun getRowStride(): Int = rowStride
        override fun getPixelStride(): Int = 1
        override fun getBuffer(): ByteBuffer = buffer
    }
}

private class FrameProxy(private val image: Image, private val onClose: () -> Unit) : ImageProxy {
    private var cropRect = Rect(0, 0, image.width, image.height)

    override fun close() {
        image.close()
        onClose()
    }

    override fun getCropRect(): Rect = cropRect
    override fun setCropRect(rect: Rect?) {
        cropRect = rect ?: Rect(0, 0, image.width, image.height)
    }

    override fun getFormat(): Int = image.format
    override fun getHeight(): Int = image.height
    override fun getWidth(): Int = image.width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = image.planes.map { plane ->
        object : ImageProxy.PlaneProxy {
            override fun getRowStride(): Int = plane.rowStride
            override fun getPixelStride(): Int = plane.pixelStride
            override fun getBuffer(): ByteBuffer = plane.buffer
        }
    }.toTypedArray()

    override fun getImageInfo(): ImageInfo =
        ImmutableImageInfo.create(TagBundle.emptyBundle(), image.timestamp, 0, Matrix(), 0)

    override fun getImage(): Image = image
}

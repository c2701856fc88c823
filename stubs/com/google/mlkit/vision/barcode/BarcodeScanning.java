// Stand-in for ML Kit's BarcodeScanning (its native code cannot load on the JVM). The scanner it
// gives reads QR codes with ZXing from the luminance (Y) plane of a YUV_420_888 frame, as the
// camera delivers it. A frame without a readable code gives an empty list, as ML Kit does.
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BarcodeScanning {
  private BarcodeScanning() {
  }

  public static BarcodeScanner getClient(BarcodeScannerOptions options) {
    return new QrCodeScanner(options.getBarcodeFormats());
  }

  private static class QrCodeScanner implements BarcodeScanner {
    private final int formats;

    QrCodeScanner(int formats) {
      this.formats = formats;
    }

    @Override
    public Task<List<Barcode>> process(InputImage image) {
      try {
        return Tasks.forResult(scan(image));
      } catch (RuntimeException e) {
        return Tasks.forException(e);
      }
    }

    private List<Barcode> scan(InputImage image) {
      // QR is the only format read here.
      if (formats != Barcode.FORMAT_ALL_FORMATS && (formats & Barcode.FORMAT_QR_CODE) == 0) {
        return Collections.emptyList();
      }
      Image frame = image.getMediaImage();
      Image.Plane luminance = frame.getPlanes()[0];
      int rowStride = luminance.getRowStride();
      int width = frame.getWidth();
      int height = frame.getHeight();
      ByteBuffer buffer = luminance.getBuffer().duplicate();
      byte[] data = new byte[rowStride * height];
      buffer.get(data, 0, Math.min(buffer.remaining(), data.length));

      Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
      hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
          new PlanarYUVLuminanceSource(data, rowStride, height, 0, 0, width, height, false)));
      Result result;
      try {
        result = new QRCodeReader().decode(bitmap, hints);
      } catch (ReaderException e) {
        // No code found, or one that cannot be read: no barcode in this frame.
        return Collections.emptyList();
      }
      String text = result.getText();
      String lowerCase = text.toLowerCase(Locale.ROOT);
      Barcode.UrlBookmark url = lowerCase.startsWith("http://") || lowerCase.startsWith("https://")
          ? new Barcode.UrlBookmark(text)
          : null;
      return Collections.singletonList(new Barcode(url));
    }
  }
}

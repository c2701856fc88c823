// Stand-in for ML Kit's BarcodeScanner (its native code cannot load on the JVM): the member the
// app calls. BarcodeScanning.getClient gives the ZXing-backed implementation.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface BarcodeScanner {
  Task<List<Barcode>> process(InputImage image);
}

// Stand-in for ML Kit's BarcodeScannerOptions (its scanner's native code cannot load on the JVM):
// the formats the scanner stand-in looks for.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;

public class BarcodeScannerOptions {
  private final int formats;

  private BarcodeScannerOptions(int formats) {
    this.formats = formats;
  }

  /** A bit mask of Barcode.FORMAT_* values; 0 means every format. */
  public int getBarcodeFormats() {
    return formats;
  }

  public static class Builder {
    private int formats = Barcode.FORMAT_ALL_FORMATS;

    public Builder setBarcodeFormats(int format, int... moreFormats) {
      int mask = format;
      for (int more : moreFormats) {
        mask |= more;
      }
      formats = mask;
      return this;
    }

    public BarcodeScannerOptions build() {
      return new BarcodeScannerOptions(formats);
    }
  }
}

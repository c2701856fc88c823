// Stand-in for ML Kit's InputImage (its scanner's native code cannot load on the JVM): only the
// member the app calls. It carries a camera frame to the barcode scanner stand-in.
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {
  private final Image mediaImage;

  private InputImage(Image mediaImage) {
    this.mediaImage = mediaImage;
  }

  public static InputImage fromMediaImage(Image image, int rotationDegrees) {
    return new InputImage(image);
  }

  public Image getMediaImage() {
    return mediaImage;
  }
}

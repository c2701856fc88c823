// Stand-in for ML Kit's Barcode (its scanner's native code cannot load on the JVM): the members
// the app reads. The url is set only for a code whose text is an http(s) link.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
  public static final int FORMAT_ALL_FORMATS = 0;
  public static final int FORMAT_QR_CODE = 256;

  private final UrlBookmark url;

  public Barcode(UrlBookmark url) {
    this.url = url;
  }

  public UrlBookmark getUrl() {
    return url;
  }

  public static class UrlBookmark {
    private final String url;

    public UrlBookmark(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
  }
}

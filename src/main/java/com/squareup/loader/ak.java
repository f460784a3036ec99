package com.squareup.loader;

import android.graphics.Bitmap;

import java.io.InputStream;

final class ak {
  private ak() {
  }

  /**
   * A load result: a bitmap or a stream to decode, where it came from and its exif rotation.
   */
  static final class a_2 {
    final Bitmap bitmap;
    final InputStream stream;
    final ac.c loadedFrom;
    final int exifRotation;

    a_2(Bitmap bitmap, InputStream stream, ac.c loadedFrom, int exifRotation) {
      this.bitmap = bitmap;
      this.stream = stream;
      this.loadedFrom = loadedFrom;
      this.exifRotation = exifRotation;
    }
  }
}

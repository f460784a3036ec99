package com.squareup.loader;

import android.net.Uri;

/**
 * A load request: the uri and the target size h x i (0 x 0 for none).
 */
final class ai {
  final Uri d_3;
  final int h;
  final int i;

  ai(Uri uri, int targetWidth, int targetHeight) {
    this.d_3 = uri;
    this.h = targetWidth;
    this.i = targetHeight;
  }

  /** True when the request has a target size. */
  boolean c() {
    return h != 0 || i != 0;
  }
}

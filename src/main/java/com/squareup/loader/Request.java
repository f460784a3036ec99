/*
 * Holds one load request, which RequestHandler reads both to open the content stream and to decide
 * whether to downsample.
 */
package com.squareup.loader;

import android.net.Uri;

/**
 * A load request: the uri and the target size targetWidth x targetHeight (0 x 0 for none).
 */
final class Request {
  final Uri uri;
  final int targetWidth;
  final int targetHeight;

  Request(Uri uri, int targetWidth, int targetHeight) {
    this.uri = uri;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
  }

  /** True when the request has a target size. */
  boolean hasSize() {
    // Either side alone counts, so 200 x 0 has a size and is downsampled on width only.
    return targetWidth != 0 || targetHeight != 0;
  }
}

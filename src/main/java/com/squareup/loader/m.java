package com.squareup.loader;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Base of the request handlers: a(request) tells whether the handler can load the request,
 * b(request) loads it.
 */
abstract class m {
  final Context a;

  m(Context context) {
    this.a = context;
  }

  abstract boolean a(ai request);

  abstract ak.a_2 b(ai request) throws FileNotFoundException;

  /** The content stream of the request's uri. */
  final InputStream c(ai request) throws FileNotFoundException {
    return a.getContentResolver().openInputStream(request.d_3);
  }

  /** Decode options for a request with a target size, null for one without. */
  static BitmapFactory.Options d(ai request) {
    if (!request.c()) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    return options;
  }

  /**
   * Sets the sample size that decodes a width x height image to no less than the target
   * reqWidth x reqHeight (a target side of 0 is not bound), then turns bounds-only decoding off.
   * For example, 512x384 to 200x100 gives min(2, 3) = 2.
   */
  static void a(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options,
      ai request) {
    int sampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      if (reqHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) reqWidth);
      } else if (reqWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) reqHeight);
      } else {
        int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
        int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
        sampleSize = Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
  }
}

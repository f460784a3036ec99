/*
 * Base for loaders that turn a Request into a Result: a caller asks canHandleRequest first and
 * calls load only on a handler that accepts. Downsampling needs a fixed order. createBitmapOptions
 * gives options that decode bounds only, a first decode with them fills in the image's size,
 * calculateInSampleSize then sets the sample and turns bounds-only off, and a second decode with
 * the same options gives the bitmap.
 */
package com.squareup.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Base of the request handlers: canHandleRequest(request) tells whether the handler can load the
 * request, load(request) loads it.
 */
abstract class RequestHandler {
  final Context context;

  RequestHandler(Context context) {
    this.context = context;
  }

  abstract boolean canHandleRequest(Request request);

  abstract Result load(Request request) throws FileNotFoundException;

  /** The content stream of the request's uri. */
  final InputStream getInputStream(Request request) throws FileNotFoundException {
    // The stream comes from the content resolver, so content, file and resource uris all open
    // here; the caller owns it and must close it.
    return context.getContentResolver().openInputStream(request.uri);
  }

  /** Decode options for a request with a target size, null for one without. */
  static BitmapFactory.Options createBitmapOptions(Request request) {
    // Null means the caller decodes at full size in one pass, with no bounds-only step.
    if (!request.hasSize()) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With this set, a decode only fills outWidth and outHeight and returns no bitmap; those
    // values are the width and height calculateInSampleSize needs.
    options.inJustDecodeBounds = true;
    return options;
  }

  /**
   * Sets the sample size that decodes a width x height image to no less than the target
   * reqWidth x reqHeight (a target side of 0 is not bound), then turns bounds-only decoding off.
   * For example, 512x384 to 200x100 gives min(2, 3) = 2.
   */
  static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height,
      BitmapFactory.Options options, Request request) {
    int sampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      // A target height of 0 means only the width binds. For example, 800 wide to 200 gives
      // floor(4.0) = 4.
      if (reqHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) reqWidth);
      } else if (reqWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) reqHeight);
      } else {
        int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
        int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
        // The smaller ratio keeps both sides at or above the target; the larger ratio would shrink
        // one side below it.
        sampleSize = Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    // Turned off here so the next decode with these options returns pixels rather than bounds
    // again.
    options.inJustDecodeBounds = false;
  }

  /**
   * A load result: a bitmap or a stream to decode, where it came from and its exif rotation.
   */
  static final class Result {
    final Bitmap bitmap;
    final InputStream stream;
    final LoadedFrom loadedFrom;
    final int exifRotation;

    Result(Bitmap bitmap, InputStream stream, LoadedFrom loadedFrom, int exifRotation) {
      this.bitmap = bitmap;
      this.stream = stream;
      this.loadedFrom = loadedFrom;
      this.exifRotation = exifRotation;
    }
  }
}

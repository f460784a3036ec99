package com.squareup.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

final class MediaStoreRequestHandler extends RequestHandler {
  private static final String[] CONTENT_ORIENTATION = new String[] {
      MediaStore.Images.ImageColumns.ORIENTATION
  };

  /**
   * Thumbnail tiers: androidKind is the MediaStore thumbnail kind, width and height the largest
   * target width and height the tier covers. FULL has no bound and uses -1 for both.
   */
  enum ThumbnailKind {
    MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
    MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
    FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

    final int androidKind;
    final int width;
    final int height;

    ThumbnailKind(int androidKind, int width, int height) {
      this.androidKind = androidKind;
      this.width = width;
      this.height = height;
    }
  }

  MediaStoreRequestHandler(Context context) {
    super(context);
  }

  @Override public final boolean canHandleRequest(Request request) {
    Uri uri = request.uri;
    return "content".equals(uri.getScheme())
        && MediaStore.AUTHORITY.equals(uri.getAuthority());
  }

  @Override public final Result load(Request request) throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    // Rotation is looked up before any branch, so every result carries it, including the
    // fallbacks.
    int exifRotation = getExifOrientation(contentResolver, request.uri);

    String mimeType = contentResolver.getType(request.uri);
    // A missing MIME type counts as an image.
    boolean isVideo = mimeType != null && mimeType.startsWith("video/");

    if (!request.hasSize()) {
      return new Result(null, getInputStream(request), LoadedFrom.DISK, exifRotation);
    }

    int targetWidth = request.targetWidth;
    int targetHeight = request.targetHeight;

    ThumbnailKind thumbnailSize;
    // Both target dimensions must fit a tier to pick it, smallest first. For example, 200x100
    // picks MINI and 600x300 picks FULL.
    if (targetWidth <= ThumbnailKind.MICRO.width && targetHeight <= ThumbnailKind.MICRO.height) {
      thumbnailSize = ThumbnailKind.MICRO;
    } else if (targetWidth <= ThumbnailKind.MINI.width && targetHeight <= ThumbnailKind.MINI.height) {
      thumbnailSize = ThumbnailKind.MINI;
    } else {
      thumbnailSize = ThumbnailKind.FULL;
    }

    // A full-size image has no thumbnail kind to ask for, so it goes the same way as the
    // hasSize() branch above.
    if (!isVideo && thumbnailSize == ThumbnailKind.FULL) {
      return new Result(null, getInputStream(request), LoadedFrom.DISK, exifRotation);
    }

    // parseId needs a numeric last path segment and throws NumberFormatException otherwise.
    long id = ContentUris.parseId(request.uri);

    BitmapFactory.Options options = createBitmapOptions(request);
    options.inJustDecodeBounds = true;
    calculateInSampleSize(request.targetWidth, request.targetHeight, thumbnailSize.width, thumbnailSize.height,
        options, request);

    Bitmap bitmap;
    if (isVideo) {
      // Full size video requests use the mini kind thumbnail.
      int kind = (thumbnailSize == ThumbnailKind.FULL) ? MediaStore.Images.Thumbnails.MINI_KIND
          : thumbnailSize.androidKind;
      bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
    } else {
      bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, thumbnailSize.androidKind,
          options);
    }

    // A null thumbnail falls back to the content stream instead of failing.
    if (bitmap != null) {
      return new Result(bitmap, null, LoadedFrom.DISK, exifRotation);
    }

    return new Result(null, getInputStream(request), LoadedFrom.DISK, exifRotation);
  }

  private static int getExifOrientation(ContentResolver contentResolver, Uri uri) {
    Cursor cursor = null;
    try {
      cursor = contentResolver.query(uri, CONTENT_ORIENTATION, null, null, null);
      // A null cursor, an empty result or a thrown RuntimeException all give 0, and the cursor is
      // closed on every path.
      if (cursor == null || !cursor.moveToFirst()) {
        return 0;
      }
      return cursor.getInt(0);
    } catch (RuntimeException ignored) {
      // A failed query counts as no rotation.
      return 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}

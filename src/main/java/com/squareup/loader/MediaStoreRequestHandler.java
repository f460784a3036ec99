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

final class MediaStoreRequestHandler extends m {
  private static final String[] b = new String[] {
      MediaStore.Images.ImageColumns.ORIENTATION
  };

  /**
   * Thumbnail tiers: d is the MediaStore thumbnail kind, e and f the largest target width and
   * height the tier covers. FULL has no bound and uses -1 for both.
   */
  enum a_2 {
    MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
    MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
    FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

    final int d;
    final int e;
    final int f;

    a_2(int d, int e, int f) {
      this.d = d;
      this.e = e;
      this.f = f;
    }
  }

  MediaStoreRequestHandler(Context context) {
    super(context);
  }

  @Override public final boolean a(ai request) {
    Uri uri = request.d_3;
    return "content".equals(uri.getScheme())
        && MediaStore.AUTHORITY.equals(uri.getAuthority());
  }

  @Override public final ak.a_2 b(ai request) throws FileNotFoundException {
    ContentResolver contentResolver = a.getContentResolver();
    // Rotation is looked up before any branch, so every result carries it, including the
    // fallbacks.
    int exifRotation = a(contentResolver, request.d_3);

    String mimeType = contentResolver.getType(request.d_3);
    // A missing MIME type counts as an image.
    boolean isVideo = mimeType != null && mimeType.startsWith("video/");

    if (!request.c()) {
      return new ak.a_2(null, c(request), ac.c.DISK, exifRotation);
    }

    int targetWidth = request.h;
    int targetHeight = request.i;

    a_2 thumbnailSize;
    // Both target dimensions must fit a tier to pick it, smallest first. For example, 200x100
    // picks MINI and 600x300 picks FULL.
    if (targetWidth <= a_2.MICRO.e && targetHeight <= a_2.MICRO.f) {
      thumbnailSize = a_2.MICRO;
    } else if (targetWidth <= a_2.MINI.e && targetHeight <= a_2.MINI.f) {
      thumbnailSize = a_2.MINI;
    } else {
      thumbnailSize = a_2.FULL;
    }

    // A full-size image has no thumbnail kind to ask for, so it goes the same way as the c()
    // branch above.
    if (!isVideo && thumbnailSize == a_2.FULL) {
      return new ak.a_2(null, c(request), ac.c.DISK, exifRotation);
    }

    // parseId needs a numeric last path segment and throws NumberFormatException otherwise.
    long id = ContentUris.parseId(request.d_3);

    BitmapFactory.Options options = d(request);
    options.inJustDecodeBounds = true;
    a(request.h, request.i, thumbnailSize.e, thumbnailSize.f, options, request);

    Bitmap bitmap;
    if (isVideo) {
      // Full size video requests use the mini kind thumbnail.
      int kind = (thumbnailSize == a_2.FULL) ? MediaStore.Images.Thumbnails.MINI_KIND
          : thumbnailSize.d;
      bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
    } else {
      bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, thumbnailSize.d,
          options);
    }

    // A null thumbnail falls back to c(request) instead of failing.
    if (bitmap != null) {
      return new ak.a_2(bitmap, null, ac.c.DISK, exifRotation);
    }

    return new ak.a_2(null, c(request), ac.c.DISK, exifRotation);
  }

  private static int a(ContentResolver contentResolver, Uri uri) {
    Cursor cursor = null;
    try {
      cursor = contentResolver.query(uri, b, null, null, null);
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

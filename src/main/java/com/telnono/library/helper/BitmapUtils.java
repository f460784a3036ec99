package com.telnono.library.helper;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers that scale an image to a given height or save it as a PNG in app-private files.
 */
public class BitmapUtils {
    public static Bitmap scaleToHeight(Bitmap bm, int targetHeight, boolean filter) {
        assert targetHeight > bm.getHeight();
        // Both sides use the same factor. For example, 100x50 scaled to height 200 gives a factor
        // of 4 and a width of 400.
        float scaleFactor = targetHeight / (float) bm.getHeight();
        int targetWidth = Math.round(scaleFactor * bm.getWidth());
        return Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
    }

    /**
     * Overwrites the private file with a PNG at quality 100. Errors are printed rather than
     * thrown, and the stream is closed in finally.
     */
    public static void saveBitmap(Bitmap bm, String filename, Context context) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

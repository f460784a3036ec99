/*
 * Runs in two steps. doInBackground decodes the picture off the main thread and inserts it into
 * the media store. onPostExecute, on the main thread, turns the returned uri into an
 * ACTION_ATTACH_DATA request. The item and position given at construction pick which file or
 * drawable is saved, and a null uri is the only sign of failure and stops the second step.
 */
package com.telnono.library.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

/**
 * Saves an item's picture to the shared pictures in the background, then offers it to be set as
 * wallpaper. The answer comes back to the activity as request 111.
 */
public final class ItemSaveTask extends AsyncTask<Void, Void, Uri> {
    private final Context context;
    private final ORMLiteMuseumItem item;
    private final byte position;

    public ItemSaveTask(final Context context, final ORMLiteMuseumItem item, final byte position) {
        this.context = context;
        this.item = item;
        this.position = position;
    }

    /**
     * @return the saved picture's Uri, or null when it could not be saved
     */
    @Override
    protected Uri doInBackground(final Void... params) {
        // The downloaded full picture when there is one, else the bundled one.
        final Bitmap bitmap;
        // True only when the stored file for this position exists, such as one written by
        // writePictureToFile; otherwise the bundled drawable is used.
        if (item.hasFullSavedImage(position)) {
            bitmap = BitmapFactory.decodeFile(ORMLiteMuseumItem.getStoredFile(item, position).getAbsolutePath());
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), item.getDrawableId());
        }
        // insertImage returns the new entry's uri as a string, or null when the insert fails; the
        // return below maps that null to a null Uri.
        final String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                item.getDefaultName(), item.getLocalisedDescription());
        DebugLog.log();
        new StringBuilder("Saved picture: ").append(url);
        return url == null ? null : Uri.parse(url);
    }

    @Override
    protected void onPostExecute(final Uri uri) {
        // The instanceof check guards the cast, since startActivityForResult needs an Activity.
        // With any other context the picture stays saved, but nothing is offered.
        if (uri != null && context instanceof Activity) {
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant gives the receiving app read access to this media store uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            AppUtils.startActivityForResult((Activity) context, intent, 111);
        }
    }
}

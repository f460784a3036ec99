/*
 * Stateless helpers behind a private constructor: platform checks, resource and intent lookups,
 * Play services error handling, and the name-to-file-name rule items use to find their pictures.
 * Several of them read the single application instance rather than taking a context.
 */
package com.telnono.library.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.service.LoadHashMapsService;

import java.util.Locale;

/**
 * The app's static helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * @return true when the device runs API level n or later
     */
    public static boolean isSdkAtLeast(final int n) {
        return Build.VERSION.SDK_INT >= n;
    }

    /**
     * @return true for the Amazon store build, that is when the Amazon store installed the app
     */
    public static boolean isAmazonBuild() {
        final LibraryApplication app = LibraryApplication.getInstance();
        // The literal comes first, so a null installer name, as for a sideloaded app, gives false
        // instead of throwing.
        return "com.amazon.venezia".equals(app.getPackageManager().getInstallerPackageName(app.getPackageName()));
    }

    public static Drawable getDrawable(final Resources resources, final int id, final Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return an intent that opens the item's book link, or null when the item has none
     */
    public static Intent getBookIntent(final ORMLiteMuseumItem item) {
        // While LoadHashMapsService.books is still null, every item gets null, the same answer as
        // for an item with no link.
        if (LoadHashMapsService.books == null) {
            return null;
        }
        // The map is keyed by the English name, so a localised name never matches.
        final String link = LoadHashMapsService.books.get(item.getDefaultName());
        if (link == null) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    /**
     * A plain message dialog with an OK button. It is not shown yet.
     */
    public static Dialog makeSimpleDialog(final Activity activity, final String message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Tries to resolve a failed sign-in: starts the resolution when the result has one, else shows
     * the Play services error dialog, or a dialog with fallbackErrorMessage when there is none.
     *
     * @return true when a resolution or a dialog was started
     */
    public static boolean resolveConnectionFailure(final Activity activity, final GoogleApiClient apiClient, final ConnectionResult result,
                                                   final int requestCode, final String fallbackErrorMessage) {
        // A started resolution reports back to the activity's onActivityResult under requestCode.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution intent was cancelled, so connect again.
                apiClient.connect();
                // false tells the caller that nothing is on screen and only a new connect attempt
                // was made.
                return false;
            }
        }
        // getErrorDialog gives null for an error code it has no dialog for, and the fallback
        // message dialog covers that case.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, requestCode, null);
        if (dialog == null) {
            dialog = makeSimpleDialog(activity, fallbackErrorMessage);
        }
        dialog.show();
        return true;
    }

    /**
     * @return the drawable's id, or 0 when there is no drawable of that name
     */
    public static int getDrawableId(final Context context, final String name) {
        // The drawable is resolved by name at run time, so a bundled picture only needs a file
        // name matching getPictureFileName, with no code change.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResourceId(final Context context, final String name, final String type, final String packageName) {
        // The same lookup as getDrawableId, with the resource type and package chosen by the
        // caller.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * @return the items column that holds the author: one column serves every language.
     */
    public static String getAuthorColumn(final String lang) {
        return "author";
    }

    /**
     * The picture file name of an item or artist name: lower case, every run of other characters
     * than a-z and 0-9 made one "_", no "_" at either end, and ".jpg" appended. For example
     * "Mona Lisa" gives mona_lisa.jpg.
     */
    public static String getPictureFileName(final String name) {
        // Locale.ENGLISH keeps lower-casing the same on every device; under a Turkish locale "I"
        // would not become "i". Letters outside a-z, such as é, count as other characters, so
        // "Café Terrace" gives caf_terrace.
        final String base = name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        // Trimming after the replace removes leading and trailing symbols. For example, " Mona
        // Lisa!" gives _mona_lisa_ and then mona_lisa. A name with no letters or digits gives just
        // .jpg.
        return base.replaceAll("^_+|_+$", "") + ".jpg";
    }
}

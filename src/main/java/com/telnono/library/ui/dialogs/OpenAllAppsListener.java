/*
 * Button handler that dismisses the dialog and opens the store's list of apps. On Amazon builds it
 * uses the all-apps link formatted with this app's package name; otherwise it uses the Play
 * developer link formatted with the developer name resource.
 */
package com.telnono.library.ui.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.AppUtils;

final class OpenAllAppsListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        if (AppUtils.isAmazonBuild()) {
            playStoreIntent.setData(Uri.parse(String.format(LibraryApplication.getInstance().getString(R.string.amazonStoreLinkAllApps), LibraryApplication.getInstance().getPackageName())));
        } else {
            playStoreIntent.setData(Uri.parse(String.format(LibraryApplication.getInstance().getString(R.string.playStoreDevLink), LibraryApplication.getInstance().getString(R.string.playStoreDeveloperName))));
        }
        // Started from the application context, so it needs a task of its own.
        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing here catches errors, so a failure to start the activity propagates out of
        // onClick.
        LibraryApplication.getInstance().startActivity(playStoreIntent);
    }
}

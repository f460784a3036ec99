/*
 * Positive-button handler that turns off the other-apps dialog, dismisses it and opens the store
 * page of the first package in the list, using the Amazon or the Play link depending on the build.
 * If starting the activity fails, the exception is caught and its stack trace printed.
 */
package com.telnono.library.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.AppUtils;

import java.util.ArrayList;

final class OpenStoreListener implements DialogInterface.OnClickListener {

    private Context ctx;
    private ArrayList<String> list;

    OpenStoreListener(Context ctx, ArrayList<String> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LibraryApplication.disableOtherAppDialog();
        dialog.dismiss();

        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        if (AppUtils.isAmazonBuild()) {
            // Only list.get(0) is used, so the list must hold at least one package.
            playStoreIntent.setData(Uri.parse(String.format(ctx.getString(R.string.amazonStoreLink), list.get(0))));
        } else {
            playStoreIntent.setData(Uri.parse(String.format(ctx.getString(R.string.playStoreAppLink), list.get(0))));
        }

        try {
            ctx.startActivity(playStoreIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

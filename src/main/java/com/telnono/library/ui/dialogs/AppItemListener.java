/*
 * Opens the store page of the app tapped in a list dialog. The tapped position picks a package
 * name from the list, and that name is formatted into the Amazon or the Play store link depending
 * on the build. If starting the activity throws, the error is logged and nothing else happens.
 */
package com.telnono.library.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telnono.library.R;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

import java.util.ArrayList;

final class AppItemListener implements DialogInterface.OnClickListener {

    private ArrayList<String> list;
    private Context ctx;

    AppItemListener(ArrayList<String> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, used directly as an index into the package names.
        final String otherPackageName = list.get(which);
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        if (AppUtils.isAmazonBuild()) {
            playStoreIntent.setData(Uri.parse(String.format(ctx.getString(R.string.amazonStoreLink), otherPackageName)));
        } else {
            playStoreIntent.setData(Uri.parse(String.format(ctx.getString(R.string.playStoreAppLink), otherPackageName)));
        }

        try {
            ctx.startActivity(playStoreIntent);
        } catch (Exception e) {
            DebugLog.log();
            new StringBuilder("startActivity: ").append(otherPackageName);
        }

    }
}

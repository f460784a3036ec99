/*
 * Builds two alert dialogs that point to other apps in the store. buildAppsDialog lists the given
 * packages, each with a name and an icon found under a key derived from its package name. Its
 * buttons open the first package's page, turn the dialog off or cancel, and tapping a row opens
 * that package. buildTitleDialog shows only a centred custom title, with buttons that open the
 * store's app list, turn the dialog off or cancel. An instance just holds a code and an array of
 * FontInfo for its callers.
 */
package com.telnono.library.ui.dialogs;

import android.content.Context;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.telnono.library.R;
import com.telnono.library.content.InstalledApp;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.ui.adapters.InstallAppsListAdapter;

import java.util.ArrayList;

public class SeeAlsoDialog {
    private final int code;
    private final FontsContractCompat.FontInfo[] items;

    public static AlertDialog buildAppsDialog(Context ctx, ArrayList<String> applist) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.TopStuffAppCompatAlertDialogStyle);
        // The paid-app title is used only when HAS_PAID_APP is set and the build is not an Amazon
        // build.
        if (ctx.getResources().getBoolean(R.bool.HAS_PAID_APP) && !AppUtils.isAmazonBuild()) {
            builder.setTitle(ctx.getString(R.string.seeAlsoPaidApp));
        } else {
            builder.setTitle(ctx.getString(R.string.seeAlso));
        }

        builder.setPositiveButton(R.string.yes, new OpenStoreListener(ctx, applist));
        builder.setNeutralButton(R.string.doNotShowAgain, new DoNotShowAgainListener());
        builder.setNegativeButton(R.string.no, new CancelListener());

        // The capacity is the package count, but packages without a name resource add no entry.
        ArrayList<InstalledApp> installedApps = new ArrayList<>(applist.size());
        for (String packageName : applist) {
            // The key is the package name with its dots removed and in lower case. For example,
            // a.b.Foo becomes abfoo, and a.b.foopaid becomes abfoopaid, which the check below cuts
            // to abfoo.
            String otherPackageName = packageName.replace(".", "").toLowerCase();
            DebugLog.log();
            new StringBuilder("otherPackageName initially: ").append(otherPackageName);
            boolean paid = false;
            // a trailing "paid" marks the paid variant; the resource key is the name without it
            if (otherPackageName.endsWith("paid")) {
                paid = true;
                otherPackageName = otherPackageName.substring(0, otherPackageName.length() - 4);
            }
            DebugLog.log();
            new StringBuilder("otherPackageName : ").append(otherPackageName);
            int launcherIcon = AppUtils.getDrawableId(ctx, otherPackageName);
            int resId = AppUtils.getResourceId(ctx, otherPackageName, "string", ctx.getPackageName());
            // A positive id means a string resource was found; otherwise the package gets no row.
            if (resId > 0) {
                if (paid) {
                    // Paid entries get a price suffix appended to their display name.
                    installedApps.add(new InstalledApp(ctx.getString(resId) + " - 1 Euro", launcherIcon));
                } else {
                    installedApps.add(new InstalledApp(ctx.getString(resId), launcherIcon));
                }
            }
        }

        // The adapter shows the collected rows, while AppItemListener receives the full package
        // list.
        builder.setAdapter(new InstallAppsListAdapter(ctx, R.layout.new_app_item_layout, installedApps), new AppItemListener(applist, ctx));

        return builder.create();
    }

    public static AlertDialog buildTitleDialog(Context ctx) {
        DebugLog.log();


        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.TopStuffAppCompatAlertDialogStyle);

        TextView tv = new TextView(ctx);
        // Uses the same title rule as buildAppsDialog, but puts the title in a TextView so that
        // its gravity and size can be set.
        if (ctx.getResources().getBoolean(R.bool.HAS_PAID_APP) && !AppUtils.isAmazonBuild()) {
            tv.setText(ctx.getString(R.string.seeAlsoPaidApp));
        } else {
            tv.setText(ctx.getString(R.string.seeAlso));
        }
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.dialog_title_size));
        builder.setCustomTitle(tv);

        builder.setPositiveButton(R.string.yes, new OpenAllAppsListener());
        builder.setNeutralButton(R.string.doNotShowAgain, new DoNotShowAgainTitleListener());
        builder.setNegativeButton(R.string.no, new CancelTitleListener());

        return builder.create();
    }

    public SeeAlsoDialog(int code, FontsContractCompat.FontInfo[] items) {
        this.code = code;
        this.items = items;
    }

    public int getCode() {
        return this.code;
    }

    public FontsContractCompat.FontInfo[] getItems() {
        return this.items;
    }

}

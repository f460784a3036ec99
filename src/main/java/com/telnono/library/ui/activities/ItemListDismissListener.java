/*
 * Handles the buttons of a dialog shown by ItemListActivity. The positive button starts the
 * storage permission request, and the neutral button stores a flag in the private SETTINGS_PREFS
 * preferences.
 */
package com.telnono.library.ui.activities;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Positive button runs requestStoragePermission. An exception there propagates before dismiss() is
 * reached.
 */
final class ItemListDismissListener implements DialogInterface.OnClickListener {

    private ItemListActivity activity;

    ItemListDismissListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        // The negative button matches no case and only dismisses the dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.requestStoragePermission();

                break;
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so the click does not block.
            case DialogInterface.BUTTON_NEUTRAL:
                // checkStoragePermission skips the explanation from now on.
                activity.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE).edit()
                        .putBoolean("HAS_PERMANENTLY_REJ_EXPLANATION_WRITE_EXTERNAL_STORAGE", true).apply();
                break;
        }
        dialog.dismiss();
    }
}

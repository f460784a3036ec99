/*
 * Handles the buttons of a dialog shown by ItemListActivity.
 */
package com.telnono.library.ui.activities;

import android.content.DialogInterface;

import com.telnono.library.helper.DebugLog;

/**
 * Positive button runs rateApp. Every button closes the dialog.
 */
final class ItemListConfirmListener implements DialogInterface.OnClickListener {

    private ItemListActivity activity;

    ItemListConfirmListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Any exception from rateApp is caught and only logged, so the dialog is still
                // dismissed below.
                try {
                    activity.rateApp();
                } catch (Exception e) {
                    DebugLog.log();
                }
                break;
        }
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that calls LibraryApplication.disableOtherAppDialog and then dismisses the
 * dialog.
 */
package com.telnono.library.ui.dialogs;

import android.content.DialogInterface;

import com.telnono.library.app.LibraryApplication;

final class DoNotShowAgainListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LibraryApplication.disableOtherAppDialog();
        dialog.dismiss();
    }
}

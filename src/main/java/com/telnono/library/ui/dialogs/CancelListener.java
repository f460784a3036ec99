/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.telnono.library.ui.dialogs;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Button handler used by the title dialog that only dismisses the dialog.
 */
package com.telnono.library.ui.dialogs;

import android.content.DialogInterface;

final class CancelTitleListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

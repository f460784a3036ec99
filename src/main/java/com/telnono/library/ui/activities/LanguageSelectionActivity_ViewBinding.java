/*
 * ButterKnife binding that fills LanguageSelectionActivity's RecyclerView field from the rview id
 * and nulls it again on unbind. A second call to unbind throws.
 */
package com.telnono.library.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

public class LanguageSelectionActivity_ViewBinding implements Unbinder {
    private LanguageSelectionActivity target;

    public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target, View source) {
        this.target = target;
        // This is a required lookup, so a layout without rview fails here instead of at first use.
        target.mRView = Utils.findRequiredViewAsType(source, R.id.rview, "field 'mRView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LanguageSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRView = null;
    }
}

/*
 * Connects FullImageFragment's picture view and view flipper to views in the inflated layout,
 * checking each view's type. The fragment reference is held until unbind, which clears both
 * fields. A missing or wrongly typed view makes the constructor throw.
 */
package com.telnono.library.ui.fragments;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;
import com.telnono.library.ui.custom.TouchImageView;

public class FullImageFragment_ViewBinding implements Unbinder {
    private FullImageFragment target;

    public FullImageFragment_ViewBinding(FullImageFragment target, View source) {
        this.target = target;
        target.ivFullImage = Utils.findRequiredViewAsType(source, R.id.museum_item_image, "field 'ivFullImage'", TouchImageView.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'viewFlipper'", ViewFlipper.class);
    }

    @Override
    public void unbind() {
        FullImageFragment target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivFullImage = null;
        target.viewFlipper = null;
    }
}

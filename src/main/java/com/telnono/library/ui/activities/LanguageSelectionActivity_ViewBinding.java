package com.telnono.library.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.telnono.library.R;

/**
 * Assigns mRView from the view with id rview in the given root.
 */
public class LanguageSelectionActivity_ViewBinding implements Unbinder {
    public LanguageSelectionActivity_ViewBinding(LanguageSelectionActivity target, View source) {
        target.mRView = (RecyclerView) butterknife.a.a_2.b(source, R.id.rview, "field 'mRView'", RecyclerView.class);
    }
}

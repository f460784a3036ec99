/*
 * Connects ArtistInfoFragment's four view fields to views in the inflated layout and clears them
 * again on unbind. The constructor fails if any required id is missing or has the wrong type. The
 * fragment reference is held only until unbind.
 */
package com.telnono.library.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnono.library.R;

public class ArtistInfoFragment_ViewBinding implements Unbinder {
    private ArtistInfoFragment target;

    public ArtistInfoFragment_ViewBinding(ArtistInfoFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // absent or the view is of the wrong class.
        target.ivArtist = Utils.findRequiredViewAsType(source, R.id.museum_artist_pic, "field 'ivArtist'", SimpleDraweeView.class);
        target.tvArtist = Utils.findRequiredViewAsType(source, R.id.museum_artist, "field 'tvArtist'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.museum_artist_description, "field 'tvDescription'", TextView.class);
        // The scroll container is bound as a plain View, since only its background colour is set.
        target.scrollView = Utils.findRequiredView(source, R.id.museum_item_info, "field 'scrollView'");
    }

    @Override
    public void unbind() {
        ArtistInfoFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivArtist = null;
        target.tvArtist = null;
        target.tvDescription = null;
        target.scrollView = null;
    }
}

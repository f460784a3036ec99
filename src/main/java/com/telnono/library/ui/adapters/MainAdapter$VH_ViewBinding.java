/*
 * Binds the six view fields of MainAdapter.VH by id and sets them to null on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.telnono.library.ui.adapters;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnono.library.R;

public class MainAdapter$VH_ViewBinding implements Unbinder {
  private MainAdapter.VH target;

  public MainAdapter$VH_ViewBinding(MainAdapter.VH target, View source) {
    this.target = target;
    // These lookups are optional: a view missing from the inflated layout leaves its field null
    // instead of failing. That lets one holder class serve both the section layout and the card
    // layout, as long as callers check fields for null.
    target.clBackground = Utils.findOptionalViewAsType(source, R.id.card_background, "field 'clBackground'", ConstraintLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.card_title, "field 'tvTitle'", TextView.class);
    target.ivCard = Utils.findOptionalViewAsType(source, R.id.card_image, "field 'ivCard'", SimpleDraweeView.class);
    target.tvSection = Utils.findOptionalViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.cardView = Utils.findOptionalViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.ivFav = Utils.findOptionalViewAsType(source, R.id.ivFav, "field 'ivFav'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so the null check above
    // catches any repeated unbind.
    this.target = null;
    target.clBackground = null;
    target.tvTitle = null;
    target.ivCard = null;
    target.tvSection = null;
    target.cardView = null;
    target.ivFav = null;
  }
}

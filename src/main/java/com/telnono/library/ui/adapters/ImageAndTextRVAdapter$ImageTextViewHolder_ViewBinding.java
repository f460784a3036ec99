/*
 * Binds an ImageTextViewHolder's title, icon and parent-row fields to views found by id in the
 * row, and sets them to null on unbind; calling unbind a second time throws IllegalStateException.
 */
package com.telnono.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

public class ImageAndTextRVAdapter$ImageTextViewHolder_ViewBinding implements Unbinder {
  private ImageAndTextRVAdapter.ImageTextViewHolder target;

  public ImageAndTextRVAdapter$ImageTextViewHolder_ViewBinding(
      ImageAndTextRVAdapter.ImageTextViewHolder target, View source) {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivItem, "field 'ivIcon'", ImageView.class);
    // Each lookup is required, so a row layout without rlParent, or with another view type under
    // one of these ids, fails while the holder is being built.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageAndTextRVAdapter.ImageTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.rlParent = null;
  }
}

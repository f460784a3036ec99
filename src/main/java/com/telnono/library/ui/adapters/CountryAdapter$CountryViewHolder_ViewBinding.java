/*
 * Wires a CountryViewHolder's three view fields to the views with matching ids inside a row, and
 * clears them again on unbind; unbind works once, and a second call throws IllegalStateException.
 */
package com.telnono.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

public class CountryAdapter$CountryViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.CountryViewHolder target;

  public CountryAdapter$CountryViewHolder_ViewBinding(CountryAdapter.CountryViewHolder target,
      View source) {
    this.target = target;
    // These lookups are required, so a row layout that lacks tvItem, ivItem or countryParent, or
    // holds another view type there, fails here rather than at bind time.
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvCountry'", TextView.class);
    target.flagIV = Utils.findRequiredViewAsType(source, R.id.ivItem, "field 'flagIV'", ImageView.class);
    target.relativeParent = Utils.findRequiredViewAsType(source, R.id.countryParent, "field 'relativeParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.CountryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvCountry = null;
    target.flagIV = null;
    target.relativeParent = null;
  }
}

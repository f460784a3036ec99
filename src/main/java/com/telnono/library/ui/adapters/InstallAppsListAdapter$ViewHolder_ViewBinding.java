/*
 * Binds an InstallAppsListAdapter.ViewHolder's icon and title fields to the views with ids icon
 * and title, and sets them to null on unbind; unbind may run only once before it throws
 * IllegalStateException.
 */
package com.telnono.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

public class InstallAppsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InstallAppsListAdapter.ViewHolder target;

  public InstallAppsListAdapter$ViewHolder_ViewBinding(InstallAppsListAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // These lookups are required, so a missing view, or one of another type, fails while the
    // holder is being built.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'imageView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InstallAppsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageView = null;
    target.txtTitle = null;
  }
}

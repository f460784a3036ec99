package com.telnono.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

/**
 * Both views are required. The row layout must contain title and icon or binding throws.
 */
public class InstallAppsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public InstallAppsListAdapter$ViewHolder_ViewBinding(InstallAppsListAdapter.ViewHolder target,
      View source) {
    target.imageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'imageView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
  }
}

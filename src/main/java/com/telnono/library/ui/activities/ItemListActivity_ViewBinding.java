/*
 * ButterKnife view binding for ItemListActivity. The constructor looks up each view by id in the
 * source view and stores it in the activity's field, and unbind sets those fields back to null.
 * unbind may run only once per binding, because a second call throws.
 */
package com.telnono.library.ui.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

public class ItemListActivity_ViewBinding implements Unbinder {
    private ItemListActivity target;

    public ItemListActivity_ViewBinding(ItemListActivity target, View source) {
        this.target = target;
        // Required lookups throw if the id is missing from the layout. Only the drawer layout is
        // optional, so mDrawerLayout can be null for layouts without it.
        target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.lv_drawer, "field 'mDrawerList'", RecyclerView.class);
        target.mDrawerLayout = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        ItemListActivity target = this.target;
        // Clearing target before the fields is what lets a second unbind be detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mDrawerList = null;
        target.mDrawerLayout = null;
        target.coordinatorLayout = null;
        target.toolbar = null;
        target.appBarLayout = null;
    }
}

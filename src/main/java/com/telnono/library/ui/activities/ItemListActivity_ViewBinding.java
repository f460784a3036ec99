package com.telnono.library.ui.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.telnono.library.R;

/**
 * Assigns ItemListActivity's view fields from the given root view, one per layout id. Each string
 * names the field it fills.
 */
public class ItemListActivity_ViewBinding implements Unbinder {
    public ItemListActivity_ViewBinding(ItemListActivity target, View source) {
        target.mDrawerList = (RecyclerView) butterknife.a.a_2.b(source, R.id.lv_drawer, "field 'mDrawerList'", RecyclerView.class);
        target.mDrawerLayout = (DrawerLayout) butterknife.a.a_2.a(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.coordinatorLayout = (CoordinatorLayout) butterknife.a.a_2.b(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = (Toolbar) butterknife.a.a_2.b(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = (AppBarLayout) butterknife.a.a_2.b(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    }
}

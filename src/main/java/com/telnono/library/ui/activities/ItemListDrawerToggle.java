/*
 * Drawer toggle for ItemListActivity that shows the menu title while the drawer is open and the
 * app name once it closes. The title is set on both the action bar and the optional custom title
 * view. Each change invalidates the options menu so that it is rebuilt for the new drawer state.
 */
package com.telnono.library.ui.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.telnono.library.R;

final class ItemListDrawerToggle extends ActionBarDrawerToggle {

    /**
     * Activity whose titles and menu are updated; the separate host argument goes only to the base
     * toggle.
     */
    private ItemListActivity activity;

    ItemListDrawerToggle(ItemListActivity activity, Activity host, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                         int closeDrawerContentDescRes) {
        super(host, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        activity.getSupportActionBar().setTitle(activity.getString(R.string.menu));
        // titleView may be null, so the custom title is updated only when it exists.
        if (activity.titleView != null) {
            activity.titleView.setText(activity.getString(R.string.menu));
        }
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);

        activity.getSupportActionBar().setTitle(activity.getString(R.string.app_name));
        if (activity.titleView != null) {
            activity.titleView.setText(activity.getString(R.string.app_name));
        }
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}

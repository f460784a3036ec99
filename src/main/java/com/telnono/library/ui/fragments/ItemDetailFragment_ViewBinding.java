/*
 * Binds the six @BindView fields of ItemDetailFragment to views found by id in the inflated
 * layout, and clears them again on unbind. ButterKnife.bind in onCreateView finds this class by
 * name: the target's class name with _ViewBinding appended. Each lookup must find a view of the
 * declared type, or binding fails with an exception that names the field.
 */
package com.telnono.library.ui.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnono.library.R;

/**
 * Binding class for ItemDetailFragment
 */
public class ItemDetailFragment_ViewBinding implements Unbinder {
    private ItemDetailFragment target;

    /**
     * Instantiates a new Item detail fragment_ view binding.
     *
     * @param target the target
     * @param source the source
     */
    public ItemDetailFragment_ViewBinding(final ItemDetailFragment target, final View source) {
        this.target = target;
        // The quoted description appears only in the error raised when the view is missing or of
        // the wrong type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
        target.mFab1 = Utils.findRequiredViewAsType(source, R.id.fab1, "field 'mFab1'", FloatingActionButton.class);
        target.mFab2 = Utils.findRequiredViewAsType(source, R.id.fab2, "field 'mFab2'", FloatingActionButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.detail_toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);

    }

    @Override
    public void unbind() {
        ItemDetailFragment target = this.target;
        // A second unbind throws, because the first one cleared target. After unbinding, the
        // fragment's view fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewPager = null;
        target.mFab1 = null;
        target.mFab2 = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.coordinatorLayout = null;
    }
}

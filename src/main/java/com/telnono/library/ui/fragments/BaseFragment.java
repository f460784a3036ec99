/*
 * Holds a shared fragment base and a static lookup that uses the fragment's own view when it has
 * one and otherwise falls back to the window's decor view.
 */
package com.telnono.library.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base class of the app's content fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The view a Snackbar attaches to: the fragment's own view once it has one, else its
     * activity's decor view.
     */
    public static View getRootView(final Fragment fragment) {
        final View view = fragment.getView();
        if (view != null) {
            return view;
        }
        // getView() is null before the view is created or after it is destroyed, so the fragment
        // must still be attached to an activity at that point.
        return fragment.getActivity().getWindow().getDecorView();
    }
}

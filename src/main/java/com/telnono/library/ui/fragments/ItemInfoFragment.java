/*
 * Shows one museum item's description and tints the view, and in a single pane the action bar,
 * with the item's blended colour. The item comes first from the ITEM_KEY argument and is replaced
 * whenever an ORMLiteMuseumItem is posted on EventBus while the fragment is started. Each
 * replacement refreshes the views and plays the item's sound through BaseSoundFragment.playSound.
 */
package com.telnono.library.ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ItemInfoFragment extends BaseSoundFragment {

    private ORMLiteMuseumItem museumItem;
    private View rootView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(ORMLiteMuseumItem museumItem) {
        this.museumItem = museumItem;
        updateViews();
        playSound(this.museumItem);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // ITEM_KEY is the same key under which MarkerInfoClickListener and the map fragment pass
        // an item.
        if (getArguments().containsKey("ITEM_KEY")) {
            this.museumItem = (ORMLiteMuseumItem) getArguments().get("ITEM_KEY");
        } else {
            DebugLog.log();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_detail_info, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sound for the argument item starts once the view exists, while the text and colours
        // wait for onResume.
        playSound(museumItem);
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    private void updateViews() {
        // Does nothing until there is an item, an inflated view and an attached fragment, so an
        // early bus event only stores the item for onResume.
        if (this.museumItem != null && rootView != null && isAdded()) {
            RelativeLayout container = ButterKnife.findById(rootView, R.id.container);
            TextView museumInfo = ButterKnife.findById(rootView, R.id.museum_item_description);
            museumInfo.setText(museumItem.getLocalisedDescription());
            AppUtils.getPictureFileName(museumItem.getDefaultName()).split("\\.");
            // ItemGridFragment.onResume puts back the default bar colour when the grid returns.
            if (!LibraryApplication.isTwoPane()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(museumItem.getBlendedColor()));
            }
            // The root and the optional container get the same colour, so the whole panel is
            // tinted evenly.
            rootView.setBackgroundColor(this.museumItem.getBlendedColor());
            if (container != null) {
                container.setBackgroundColor(this.museumItem.getBlendedColor());
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public static ItemInfoFragment newInstance(Bundle parameters) {
        ItemInfoFragment fragment = new ItemInfoFragment();
        // Retained, so the item and view reference survive a configuration change.
        fragment.setRetainInstance(true);
        fragment.setArguments(parameters);
        return fragment;
    }
}

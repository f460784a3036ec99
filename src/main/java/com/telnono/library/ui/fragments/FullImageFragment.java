/*
 * Shows one full-size picture of a museum item as a single page, chosen by a byte index into the
 * item's picture list. Pictures can come from a saved file, from a URI loaded with Picasso, or
 * from a bundled small picture when neither is found. newInstance sets the arguments and the
 * index. onCreate reads the item, creates the callback manager and restores the index, and
 * onCreateView inflates and binds the views. onResume reports the index to a parent
 * ItemDetailFragment and calls loadFullImage. An item event received on the main thread between
 * onStart and onStop replaces the item and loads again. A connectivity receiver lives from
 * onActivityCreated to onDestroy, and a share dialog offers invite, no and do-not-show-again
 * choices.
 */
package com.telnono.library.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.ui.custom.TouchImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullImageFragment extends BaseSoundFragment {
    private AlertDialog shareDialog;
    /**
     * Index of this page into the item's URI array and saved images. It is a byte, so the values
     * run from -128 to 127.
     */
    byte position;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
     * until the load ends.
     */
    private Target picassoTarget;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver;
    @BindView(R.id.museum_item_image) protected TouchImageView ivFullImage;
    @BindView(R.id.flipper) protected ViewFlipper viewFlipper;
    ORMLiteMuseumItem item;
    CallbackManager callbackManager;
    View rootView;
    /**
     * Set when the current index has neither a saved image nor a URI. loadFullImage reads it to
     * show the download error.
     */
    private boolean uriMissing = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ORMLiteMuseumItem newItem) {
        this.item = newItem;
        loadFullImage(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Fragment parent = getParentFragment();
        // The parent learns which page is on screen each time this page resumes.
        if (null != parent && parent instanceof ItemDetailFragment) {
            ((ItemDetailFragment) parent).setPosition(position);
        }
        DebugLog.log();
        // Errors from invalidating the menu, such as a detached activity, are printed and do not
        // stop the image load below.
        try {
            getActivity().supportInvalidateOptionsMenu();
            DebugLog.log();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadFullImage(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The index is set on the instance, not in the arguments, so after the system recreates the
     * fragment it comes only from the saved state.
     */
    public static FullImageFragment newInstance(Bundle extras, byte pos) {
        FullImageFragment fragment = new FullImageFragment();
        fragment.setArguments(extras);
        fragment.position = pos;
        return fragment;
    }


    /**
     * Shows the bundled small picture, then a Snackbar with the error. When wifi is off, the
     * Snackbar also has an enable-wifi action. Nothing runs without an attached activity.
     */
    final void showDownloadError() {
        if (getActivity() != null) {
            DebugLog.log();
            try {
                // Fall back to the bundled small picture
                final String pictureName = AppUtils.getPictureFileName(item.getDefaultName()).split("\\.")[0];
                ivFullImage.setImageResource(AppUtils.getDrawableId(getContext(), pictureName));
                // Switches the flipper to its second child, as the load paths do once an image is
                // set.
                viewFlipper.setDisplayedChild(1);
                if (isVisible()) {
                    getActivity().supportInvalidateOptionsMenu();
                }
            } catch (Exception e) {
                DebugLog.log();
                new StringBuilder().append("loadSmallPic exception: ").append(e.getMessage()).toString();
            }

            boolean wifiEnabled;

            // A missing service or any exception counts as wifi off, which leads to the Snackbar
            // with the enable-wifi action.
            try {
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiEnabled = wifiManager.isWifiEnabled();
            } catch (Exception e) {
                wifiEnabled = false;
                DebugLog.log();
                new StringBuilder().append("wifiManager exception: ").append(e.getMessage()).toString();

            }
            if (wifiEnabled) {
                try {
                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), R.string.errorDownloadingWallpaper,
                            Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    DebugLog.log();
                    new StringBuilder().append("SuperActivityToast: ").append(e.getMessage()).toString();
                }
            } else {
                try {
                    if (getActivity() != null)
                        Snackbar.make(getActivity().getWindow().getDecorView(), R.string.errorDownloadingWallpaper,
                                Snackbar.LENGTH_SHORT).setAction(R.string.enableWifi,
                                new WifiEnableListener(FullImageFragment.this)).show();
                } catch (Exception e) { DebugLog.log(); }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens for the system's connectivity-change broadcast for as long as the fragment
        // exists.
        connectivityReceiver = new ConnectivityReceiver(this);
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The invite's answer reaches InviteCallback through the callback manager.
        super.onActivityResult(requestCode, resultCode, data);
        // The CallbackManager is created in onCreate, so results are forwarded only after that.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log();
        setHasOptionsMenu(true);
        final Bundle args = getArguments();
        if (null != args && args.containsKey("ITEM_KEY")) {
            item = (ORMLiteMuseumItem) getArguments().get("ITEM_KEY");
        } else {
            DebugLog.log();
        }

        callbackManager = CallbackManager.Factory.create();
        // A page that the system recreates gets its index back.
        if (null != savedInstanceState) {
            // The byte index is saved under the same key by onSaveInstanceState.
            position = savedInstanceState.getByte("POSITION");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByte("POSITION", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DebugLog.log();
        // The root view is kept for loadFullImage, because item events and onResume pass it in.
        rootView = inflater.inflate(R.layout.item_detail_full, container, false);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The whole body is wrapped in one try. Any exception, including an index past the end of the
     * URI array, leaves the launcher icon in the image view.
     */
    private void loadFullImage(View root) {
        try {
            // Does nothing before onCreateView has set the root view or while no item has arrived.
            // onResume tries again later.
            if (this.item != null && root != null) {
                if (!this.item.hasFullSavedImage(this.position)) {
                    DebugLog.log();
                    new StringBuilder().append("hasFullSavedImage false").append(this.item.toString()).toString();

                    // Both a null and an empty URI at this index count as missing.
                    if (!TextUtils.isEmpty(this.item.getUri()[this.position])) {
                        this.uriMissing = false;
                        // A new callback is made on each load, replacing the one kept in the
                        // field.
                        this.picassoTarget = new PictureCallback(this);
                        DebugLog.log();
                        new StringBuilder().append("on prepare load position:").append(this.position).toString();
                        DebugLog.log();
                        new StringBuilder().append("on prepare load:").append(this.item.getUri()[this.position]).toString();
                        // Picasso loads in the background and sends the result to the
                        // PictureCallback target. The flipper is switched right away.
                        Picasso.with(getContext()).load(this.item.getUri()[this.position]).into(picassoTarget);
                        viewFlipper.setDisplayedChild(1);
                    } else {
                        DebugLog.log();
                        new StringBuilder().append("onFullImage no URI").append(this.item.getUri()[this.position]).toString();
                        // The flag stays set until a URI or a saved image is found, and it triggers
                        // the download error below.
                        this.uriMissing = true;
                    }

                } else {
                    DebugLog.log();
                    uriMissing = false;
                    // The stored file comes from the item and this page's index.
                    final File file = ORMLiteMuseumItem.getStoredFile(this.item, this.position);
                    DebugLog.log();
                    new StringBuilder().append("onFullImage exists on disk: ").append(file.getAbsolutePath()).toString();
                    // decodeFile returns null for an unreadable file, which leaves the image view
                    // empty.
                    ivFullImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    viewFlipper.setDisplayedChild(1);
                }

                if (this.uriMissing) {
                    DebugLog.log();
                    if (getActivity() != null) {
                        showDownloadError();
                    }
                }
            }
        } catch (Exception e) {
            ((ImageView) ButterKnife.findById(root, R.id.museum_item_image)).setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public void onDestroyView() {
        if (null != ivFullImage) {
            ivFullImage.setImageBitmap(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering throws if the receiver was never registered, for example when
            // onActivityCreated did not run. The exception is only logged.
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) { DebugLog.log(); }
        super.onDestroy();
    }

    /**
     * Builds an invite dialog with a custom title row and three buttons, each handled by a
     * listener that holds this fragment. Any dialog shown before is dismissed first, so only one
     * is open.
     */
    public final void showShareDialog() {
        DebugLog.log();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TopStuffAppCompatAlertDialogStyle);
        // The title layout is inflated with no parent because the dialog takes ownership of it as
        // its custom title.
        final View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.drawer_item, null);
        TextView tv = ButterKnife.findById(titleView, R.id.tvItem);
        tv.setText(getString(R.string.recommendToFriends));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_title_size));
        ((ImageView) ButterKnife.findById(titleView, R.id.ivItem)).setImageResource(R.drawable.facebook);

        builder.setCustomTitle(titleView);
        builder.setPositiveButton(R.string.yes, new InviteClickListener(this));
        builder.setNegativeButton(R.string.no, new ViralNoClickListener(this));
        builder.setNeutralButton(R.string.doNotShowAgain, new DoNotShowClickListener(this));

        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        shareDialog = builder.create();
        shareDialog.show();
    }
}

/*
 * Shows an artist's name, description and picture under a banner ad, on a background tinted by a
 * museum item's colour. newInstance stores the artist and the item as parcelable arguments, and
 * onCreate reads them back. onCreateView inflates the layout, decides about the ad and binds the
 * views, and onViewCreated keeps the root view. onResume and every artist event received on the
 * main thread between onStart and onStop call updateViews. That method does nothing until both an
 * artist and the root view exist. The picture is tried as a bundled drawable first, then as a file
 * in the app's files directory, then from the artist's online link.
 */
package com.telnono.library.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumArtist;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistInfoFragment extends BaseFragment {
    private static final String TAG = ArtistInfoFragment.class.getSimpleName();
    @BindView(R.id.museum_artist_description) protected TextView tvDescription;
    /**
     * The picture view is a Fresco view, so it can be given either a local drawable or bitmap, or
     * a URI to fetch.
     */
    @BindView(R.id.museum_artist_pic) protected SimpleDraweeView  ivArtist;
    @BindView(R.id.museum_artist) protected TextView tvArtist;
    @BindView(R.id.museum_item_info) protected View scrollView;
    private ORMLiteMuseumArtist artist;
    /**
     * Null until onViewCreated, and updateViews skips all work while it is null.
     */
    private View rootView;
    private ORMLiteMuseumItem item;
    /**
     * Set once an ad request has been sent, so a later onCreateView on the same instance hides the
     * banner instead of loading it again.
     */
    private boolean adLoaded = false;

    /**
     * Replaces the shown artist and redraws. The item, and so the background colour, stays as
     * given in the arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ORMLiteMuseumArtist artist) {
        this.artist = artist;
        DebugLog.log();
        final String description = this.artist.getDescription();
        // Math.min keeps the substring in range when a description is shorter than 10 characters.
        new StringBuilder().append("New mItem: ").append(description.substring(0, Math.min(10, description.length()))).toString();
        updateViews();
    }

    @Override
    public void onResume() {
        DebugLog.log();
        super.onResume();
        updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log();

        setHasOptionsMenu(true);
        // newInstance always puts both keys, so the else branches only log.
        if (getArguments().containsKey("ARTISTS_KEY")) {
            artist = (ORMLiteMuseumArtist) getArguments().get("ARTISTS_KEY");
        } else {
            DebugLog.log();
        }
        if (getArguments().containsKey("ITEM_KEY")) {
            item = (ORMLiteMuseumItem) getArguments().get("ITEM_KEY");
        } else {
            DebugLog.log();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_artist_info, container,
                false);
        AdView adView = ButterKnife.findById(rootView, R.id.adView);
        // Paid builds and views recreated after the first load both get a hidden ad view.
        if (!adLoaded && !getResources().getBoolean(R.bool.IS_PAID_APP)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            adLoaded = true;
        } else {
            adView.setVisibility(View.GONE);
        }
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.log();
        rootView = view;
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

    private void updateViews() {
        if (artist != null && rootView != null) {
            DebugLog.log();
            new StringBuilder().append("Set author text: ").append(artist.getName()).toString();
            // The artist label is looked up again from the stored root view instead of using the
            // bound field.
            tvArtist = rootView.findViewById(R.id.museum_artist);
            tvArtist.setText(artist.getLocalisedName());
            // Trailing newlines add empty lines below the description text.
            tvDescription.setText(artist.getLocalisedDescription() + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
            DebugLog.log();
            new StringBuilder().append("Picasso load iv artist: ").append(artist.getName()).toString();
            final String pictureFileName = AppUtils.getPictureFileName(this.artist.getName());
            // Look up a bundled drawable named after the artist, without the file extension
            final int resourceID = AppUtils.getDrawableId(getContext(), pictureFileName.substring(0, pictureFileName.length()-4));
            // A resource id of 0 is treated as "no bundled picture".
            if (resourceID != 0) {
                ivArtist.setImageDrawable(AppUtils.getDrawable(getContext().getResources(), resourceID, getContext().getTheme()));
            } else {
                // A downloaded picture is looked up under the artist's raw name, with no
                // extension, in the app's private files directory.
                final File artistFile = new File(getActivity().getFilesDir(), this.artist.getName());
                if (artistFile.exists()) {
                    try {
                        DebugLog.log();
                        final Bitmap bitmap = BitmapFactory.decodeFile(artistFile.getAbsolutePath());
                        ivArtist.setImageBitmap(bitmap);
                        // A file that does not decode gives null rather than an exception.
                        if (bitmap == null) {
                            loadArtistImageOnline();
                        }
                    } catch (Exception e) {
                        loadArtistImageOnline();
                    }
                } else {
                    loadArtistImageOnline();
                }
            }
            // The item comes only from the arguments, so the background needs that argument to be
            // present.
            scrollView.setBackgroundColor(item.getBlendedColor());
        } else {
            DebugLog.log();
            new StringBuilder().append("ArtistInfoFragment failed new content rootView null ? ").append(rootView == null).append(".   mArtist null ? ").append(artist == null).toString();
        }
    }

    private void loadArtistImageOnline() {
        DebugLog.log();
        new StringBuilder().append("Picasso load iv artist online.").append(artist.getArtist_img_link()).toString();
        // Passing the link string lets Fresco fetch and show the image itself.
        ivArtist.setImageURI(artist.getArtist_img_link());
    }

    @Override
    public void onDestroyView() {
        // Clears the image before the view goes away. The null check covers a view that was never
        // bound.
        if (null != ivArtist) {
            ivArtist.setImageBitmap(null);
        }
        super.onDestroyView();
    }



    /**
     * Packs the artist and the item into the arguments bundle, so they are restored with the
     * fragment when the system recreates it.
     */
    public static ArtistInfoFragment newInstance(ORMLiteMuseumArtist artist,
                                                 ORMLiteMuseumItem item) {
        final ArtistInfoFragment fragment = new ArtistInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARTISTS_KEY", artist);
        args.putParcelable("ITEM_KEY", item);
        fragment.setArguments(args);
        return fragment;
    }
}

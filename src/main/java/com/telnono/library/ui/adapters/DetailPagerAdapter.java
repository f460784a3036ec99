/*
 * Builds a detail screen's tab pages once, in the constructor, from a Bundle and boolean resource
 * flags, and serves them by index. Pages go in a fixed order: item info, then images, artists, a
 * YouTube video page and a map, each group only when its flag is set. fragments and titles grow
 * together, so one index gives both a page and its tab title.
 */
package com.telnono.library.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumArtist;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.ui.fragments.ArtistInfoFragment;
import com.telnono.library.ui.fragments.FullImageFragment;
import com.telnono.library.ui.fragments.ItemInfoFragment;
import com.telnono.library.ui.fragments.MuseumMapFragment;
import com.telnono.library.ui.fragments.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    static final String TAG = DetailPagerAdapter.class.getSimpleName();

    private final List<Fragment> fragments;
    private final List<String> titles;
    /**
     * Kept for YouTubeInitListener, which reads the video from it later; every page except the
     * artist pages is built from this same Bundle.
     */
    final Bundle arguments;

    public DetailPagerAdapter(final FragmentManager fragmentManager, final Context context, final Bundle args) {
        super(fragmentManager);
        this.arguments = args;
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();

        final Resources resources = context.getResources();
        ORMLiteMuseumItem item = null;
        ORMLiteMuseumArtist[] artists = null;
        // Both keys are optional. Without ITEM_KEY, one image page is built from the Bundle
        // instead of one per URI. Without ARTISTS_KEY, no artist pages are added.
        if (this.arguments.containsKey("ITEM_KEY")) {
            item = this.arguments.getParcelable("ITEM_KEY");
        }
        if (this.arguments.containsKey("ARTISTS_KEY")) {
            artists = (ORMLiteMuseumArtist[]) this.arguments.getParcelableArray("ARTISTS_KEY");
        }
        Fragment tempFragment;
        // The info page is always first, so index 0 is the detail tab whatever the flags say.
        tempFragment = ItemInfoFragment.newInstance(this.arguments);
        this.fragments.add(tempFragment);
        this.titles.add(resources.getString(R.string.detail));
        if (resources.getBoolean(R.bool.HAS_FULL_IMAGE_URI)) {
            if (item != null) {
                // Adds one image page per URI, each told its index j; for example, three URIs give
                // image tabs at indexes 1, 2 and 3.
                for (byte j = 0; j < item.getUri().length; ++j) {
                    DebugLog.log();
                    new StringBuilder("Uri: ").append(item.getUri()[j]);
                    tempFragment = FullImageFragment.newInstance(this.arguments, j);
                    this.fragments.add(tempFragment);
                    this.titles.add(resources.getString(R.string.image));
                }
            } else {
                tempFragment = FullImageFragment.instantiate(context, FullImageFragment.class.getName(), this.arguments);
                this.fragments.add(tempFragment);
                this.titles.add(resources.getString(R.string.image));
            }
        }

        // Adds one author page per artist, each paired with the item, which may be null here.
        if (resources.getBoolean(R.bool.HAS_COUNTRY) && artists != null) {
            for (ORMLiteMuseumArtist artist : artists) {
                tempFragment = ArtistInfoFragment.newInstance(artist, item);
                this.fragments.add(tempFragment);
                this.titles.add(resources.getString(R.string.author));
            }
        }

        if(resources.getBoolean(R.bool.HAS_YOUTUBE_VIDEOS)) {
            // The player is initialized before the fragment is added; the result arrives later in
            // YouTubeInitListener.
            tempFragment = VideoPlayerFragment.instantiate(context, VideoPlayerFragment.class.getName(), this.arguments);
            ((VideoPlayerFragment)tempFragment).initialize("YOUR_YOUTUBE_API_KEY", new YouTubeInitListener(this));
            this.fragments.add(tempFragment);
            this.titles.add(resources.getString(R.string.youtube));
        }

        if (resources.getBoolean(R.bool.HAS_LOCATION)) {
            tempFragment = MuseumMapFragment.instantiate(context, MuseumMapFragment.class.getName(), this.arguments);
            this.fragments.add(tempFragment);
            this.titles.add(resources.getString(R.string.map));
        }
    }

    /**
     * No fragment is created here; position indexes the list built in the constructor, whose size
     * getCount reports.
     */
    @Override
    public final Fragment getItem(final int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        DebugLog.log();
        new StringBuilder("get count: ").append(this.fragments.size());
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        return this.titles.get(position);
    }


}

/*
 * Drives the video flavour's detail pager. The tab row ends in a video page, the player fragment
 * there cues the shown item's video id, and an item posted on the event bus replaces the cued id.
 * Shares the start, open and page helpers and their static activity controller, which the teardown
 * destroys.
 */
package com.telnono.library.ui.fragments;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telnono.library.Host;
import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.ui.activities.ItemListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.telnono.library.ui.GridAndDrawerTest.*;
import static com.telnono.library.ui.fragments.DetailPagesTest.*;
import static org.junit.Assert.*;

/** The video flavour (src/video, run by the build's video-flavor-test): the location column holds video ids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class VideoFlavorTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    // The video page cues the shown item's video, then that of an item picked elsewhere
    @Test
    public void videoPageCuesEachItemsOwnVideo() throws Exception {
        ItemListActivity a = start();
        ItemDetailFragment d = open(a, "Water Lilies", R.id.container);
        // Three Picture tabs put Artist at 4 and Video last at 5, where Map sits in the other
        // flavour.
        assertEquals(Arrays.asList("Details", "Picture", "Picture", "Picture", "Artist", "Video"), tabs(d));
        // The page at index 5 is the player fragment itself.
        YouTubePlayerSupportFragment video = (YouTubePlayerSupportFragment) page(d, 5);
        assertEquals("uPGZfrQFoHI", video.getPlayer().getCuedVideoId());
        // Posting the item with id 4 stands in for picking it elsewhere; settle runs the queued
        // main-thread work before the cued id is read again.
        EventBus.getDefault().post(ORMLiteMuseumItem.getItemFromDb(4));
        settle();
        assertEquals("k3Rm9TfWc8E", video.getPlayer().getCuedVideoId());
    }
}

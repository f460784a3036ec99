/*
 * Exercises the item detail screen on a Robolectric activity: its tabs, buttons, toolbar entries,
 * sharing, picture download and caching, sound, artist pages, and state restored after recreation,
 * on phone and two-pane layouts. It also provides the static helpers that the flavour tests
 * import. open clicks a card and returns the detail, page swipes the pager, tabs, view, resId and
 * bitmap read what is shown, await polls while settling, and recreate rebuilds the activity from
 * saved state. Every test starts from Host.reset and ends by destroying the shared controller,
 * which recreate replaces.
 */
package com.telnono.library.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.telnono.library.Host;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.activities.ItemListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.telnono.library.ui.GridAndDrawerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class DetailPagesTest {
    static final String STRAW_HAT = "https://upload.wikimedia.org/wikipedia/commons/d/d5/Le_Chapeau_de_Paille_by_Peter_Paul_Rubens.jpg";

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Picasso's singleton lives on across tests, with downloads that earlier tests left in flight
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @After
    public void finish() {
        // Destroys whichever activity the static controller holds at this point, including one
        // built by recreate.
        controller.pause().stop().destroy();
        // Restores English after the test that switches to German, so the language does not leak
        // into later tests.
        LibraryApplication.setLanguage("en", false);
    }

    static ItemDetailFragment open(Activity a, String name, int container) {
        clickCard(a, name);
        // The fragment is looked up by container because the detail sits in container on phones
        // and in container2 in two-pane layouts; the cast fails if something else is there.
        return (ItemDetailFragment) ((ItemListActivity) a).getSupportFragmentManager().findFragmentById(container);
    }

    /** Swipes the detail to page i and returns that page. */
    static Fragment page(ItemDetailFragment d, int i) {
        ViewPager pager = d.getView().findViewById(R.id.pager);
        // Jumps without smooth scrolling, and settle runs the queued work so the page and its
        // buttons have updated before the caller asserts.
        pager.setCurrentItem(i, false);
        settle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static List<String> tabs(ItemDetailFragment d) {
        TabLayout tabs = d.getView().findViewById(R.id.sliding_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTabAt(i).getText().toString());
        }
        return out;
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static int resId(Drawable d) {
        // Robolectric's shadow records the resource a drawable was created from, which is how
        // tests tell which bundled icon or picture is shown.
        return shadowOf(d).getCreatedFromResId();
    }

    static Bitmap bitmap(View image) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 400 times, 25 ms apart, for about 10 seconds. The condition is checked
        // before the first sleep, and settle between polls lets main-thread callbacks from
        // background work land.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            settle();
        }
        // Reached only when the condition never held.
        fail();
    }

    // The museum guide's detail has the map and no video; the picture button, share, the Wikipedia
    // entry (or the error when no app opens it), no books
    @Test
    public void itemDetailShowsTabsFabsShareAndMenuEntries() throws Exception {
        ItemListActivity a = start();
        ItemDetailFragment d = open(a, "The Straw Hat", R.id.container);
        // Two Picture tabs, so the pages run Details 0, Pictures 1 and 2, Artist 3 and Map 4.
        assertEquals(Arrays.asList("Details", "Picture", "Picture", "Artist", "Map"), tabs(d));
        View fab1 = view(d, R.id.fab1);
        // Neither button shows on the Details page.
        assertEquals(View.GONE, fab1.getVisibility());
        assertEquals(View.GONE, view(d, R.id.fab2).getVisibility());
        page(d, 2);
        // On a Picture page only the first button shows, with the picture icon.
        assertEquals(View.VISIBLE, fab1.getVisibility());
        assertEquals(R.drawable.ic_action_picture, resId(((ImageView) fab1).getDrawable()));
        assertEquals(View.GONE, view(d, R.id.fab2).getVisibility());
        page(d, 3);
        // The Artist page hides it again.
        assertEquals(View.GONE, fab1.getVisibility());

        Intent share = shareIntent(a);
        assertEquals("The Straw Hat : " + PKG_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).contains(STRAW_HAT));
        // This flavour has no books entry.
        assertNull(menuItem(a, R.id.menu_item_books));
        pick(a, R.id.menu_item_wikipedia);
        assertEquals(STRAW_HAT, shadowOf(a).getNextStartedActivity().getDataString());

        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being queued. The entry therefore takes its error path: nothing starts and the error
        // snackbar appears.
        shadowOf(a.getApplication()).checkActivities(true);
        pick(a, R.id.menu_item_wikipedia);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(snackbars(a).contains(a.getString(R.string.error)));
    }

    // Two panes: the detail beside the grid follows the clicked card; the toolbar lists each entry once
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void itemDetailSitsBesideTheGridOnTablets() throws Exception {
        ItemListActivity a = start();
        // Before any click, the second pane already holds a detail.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container2) instanceof ItemDetailFragment);
        ItemDetailFragment d = open(a, "The Straw Hat", R.id.container2);
        // The grid stays in the first pane after the click.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ItemGridFragment);
        assertEquals(5, tabs(d).size());
        assertTrue(Host.texts(d.getView()).toString().contains("A young woman under a broad hat"));
        // No Books entry here, and no title repeats.
        assertEquals(Arrays.asList("Search", "Share", "Wikipedia"), menuTitles(a));
    }

    // The Wikipedia entry of an exhibit without URIs shows the error
    @Test
    public void wikipediaEntryOfAnItemWithoutUrisShowsTheError() throws Exception {
        ItemListActivity a = start();
        // Sets one row's uri column to a lone separator, then reruns the load service
        // synchronously through Host.runServices so the grid and the detail read the changed row.
        LibraryApplication.getInstance().getDatabaseHelper().getItemDao()
                .updateRaw("UPDATE items SET uri = ';' WHERE paintingname = 'The Straw Hat'");
        LoadMuseumItemsIntentService.startLoad(a, null, false);
        Host.runServices();
        settle();
        ItemDetailFragment d = open(a, "The Straw Hat", R.id.container);
        // With that uri the Picture tabs drop out, leaving three.
        assertEquals(Arrays.asList("Details", "Artist", "Map"), tabs(d));
        pick(a, R.id.menu_item_wikipedia);
        assertTrue(snackbars(a).contains(a.getString(R.string.error)));
    }

    /** Ends the activity as the system does when it reclaims the app, then starts it from its saved state. */
    static ItemListActivity recreate() {
        Bundle state = new Bundle();
        // Saving into the bundle before tearing down keeps the system's order; setup(state) then
        // runs the new activity's lifecycle with that bundle.
        controller.saveInstanceState(state).pause().stop().destroy();
        // Replacing the static controller makes the shared teardown destroy the new activity, not
        // the one already destroyed.
        controller = Robolectric.buildActivity(ItemListActivity.class).setup(state);
        settle();
        return controller.get();
    }

    // Each picture page that the system recreates keeps its index into the item's pictures
    @Test
    public void recreatedPicturePagesKeepTheirIndex() throws Exception {
        // Showing page 2 of Water Lilies leaves picture pages alive, so the activity saves them
        // with its state.
        page(open(start(), "Water Lilies", R.id.container), 2);
        Fragment d = recreate().getSupportFragmentManager().findFragmentById(R.id.container);
        List<Integer> positions = new ArrayList<>();
        for (Fragment f : d.getChildFragmentManager().getFragments()) {
            if (f instanceof FullImageFragment) {
                positions.add((int) ((FullImageFragment) f).position);
            }
        }
        // Restored fragment order is not fixed, so the indexes are sorted. Exactly 0, 1, 2 means
        // each restored page kept its own index and none was reset or repeated.
        java.util.Collections.sort(positions);
        assertEquals(Arrays.asList(0, 1, 2), positions);
    }

    // Two panes: a screen grown to two panes shows the item that was open beside the grid
    @Test
    public void itemOpenOnAPhoneSitsBesideTheGridWhenTheScreenGrows() throws Exception {
        open(start(), "The Straw Hat", R.id.container);
        // Changing the qualifiers before recreating makes the new activity inflate the two-pane
        // layout.
        RuntimeEnvironment.setQualifiers("sw600dp-w960dp-h600dp");
        Fragment d = recreate().getSupportFragmentManager().findFragmentById(R.id.container2);
        // The restored detail in the second pane carries the same item in its ITEM_KEY argument.
        assertEquals("The Straw Hat", ((ORMLiteMuseumItem) d.getArguments().getParcelable("ITEM_KEY")).getDefaultName());
    }

    @Test
    public void itemInfoPagePlaysTheItemSound() throws Exception {
        ItemListActivity a = start();
        ItemDetailFragment d = open(a, "Sunflowers", R.id.container);
        Fragment info = page(d, 0);
        assertTrue(Host.texts(info.getView()).toString().contains("vase of sunflowers in Arles in 1888"));
        assertFalse(snackbars(a).contains(a.getString(R.string.soundPlaying)));
        // The sound player is a private field of BaseSoundFragment, read through reflection; it
        // stays null until something is played.
        Field player = BaseSoundFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        assertNull(player.get(info));

        // Posting the item with id 1 on the event bus makes the info page start playing. The
        // player check runs before settle; the text and snackbar checks run after it.
        EventBus.getDefault().post(ORMLiteMuseumItem.getItemFromDb(1));
        assertTrue(((MediaPlayer) player.get(info)).isPlaying());
        settle();
        // The page now shows the posted item's text instead of the Sunflowers text.
        assertTrue(Host.texts(info.getView()).toString().contains("water lily pond in his garden"));
        assertTrue(snackbars(a).contains(a.getString(R.string.soundPlaying)));
    }

    // Downloaded, written to file, read back from the file when the network comes back
    @Test
    public void fullImagePageDownloadsSavesAndReadsBack() throws Exception {
        ItemListActivity a = start();
        ItemDetailFragment d = open(a, "Water Lilies", R.id.container);
        final Fragment full = page(d, 2);
        // Page 2 of Water Lilies is its second picture, saved under suffix 1.
        final File file = new File(a.getFilesDir(), "water_lilies_1.png");
        // Waits for both the file and the shown image, since the download writes one and sets the
        // other.
        await(() -> file.exists() && ((ImageView) view(full, R.id.museum_item_image)).getDrawable() != null);
        assertEquals(512, bitmap(view(full, R.id.museum_item_image)).getWidth());

        // Overwrites the saved picture with a 3 by 2 bitmap, so a later read from the file can be
        // told apart by its width.
        ORMLiteMuseumItem.writePictureToFile(ORMLiteMuseumItem.getItemFromDb(1),
                Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), (byte) 1, true);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored below.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // Losing the network leaves the shown picture as it was.
        assertEquals(512, bitmap(view(full, R.id.museum_item_image)).getWidth());
        shadowOf(cm).setActiveNetworkInfo(network);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // When the network comes back, the page shows the file's 3-wide bitmap, not the 512-wide
        // download.
        assertEquals(3, bitmap(view(full, R.id.museum_item_image)).getWidth());
    }

    // A download that fails shows the bundled picture and offers to turn Wi-Fi on
    @Test
    public void fullImageDownloadErrorShowsBundledPicture() throws Exception {
        ItemListActivity a = start();
        WifiManager wifi = (WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off before the page opens, so the snackbar's action has something to turn on.
        wifi.setWifiEnabled(false);
        ItemDetailFragment d = open(a, "The Starry Night", R.id.container);
        final Fragment full = page(d, 1);
        await(() -> snackbars(a).contains(a.getString(R.string.errorDownloadingWallpaper)));
        // After the error, the image shows the item's bundled drawable.
        assertEquals(R.drawable.the_starry_night, resId(((ImageView) view(full, R.id.museum_item_image)).getDrawable()));
        // Finds the snackbar's action button by its text and clicks it.
        find(a.getWindow().getDecorView(), R.id.snackbar_action, a.getString(R.string.enableWifi)).performClick();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void savePictureOffersItAsWallpaperAndAsksToRecommend() throws Exception {
        ItemListActivity a = start();
        ItemDetailFragment d = open(a, "Water Lilies", R.id.container);
        page(d, 2);
        // Page 2 maps to picture index 1, since Details and the first picture come before it.
        assertEquals(1, d.position); // the save is of the picture in view
        view(d, R.id.fab1).performClick();
        final ShadowActivity sa = shadowOf(a);

        // A one-element array lets the lambda store the result, because a captured local must be
        // effectively final.
        ShadowActivity.IntentForResult[] saved = new ShadowActivity.IntentForResult[1];
        await(() -> (saved[0] = sa.getNextStartedActivityForResult()) != null);
        // The picture is offered for attaching as image data, under request code 111.
        assertEquals(111, saved[0].requestCode);
        assertEquals(Intent.ACTION_ATTACH_DATA, saved[0].intent.getAction());
        assertEquals("image/*", saved[0].intent.getType());

        Dialog recommend = ShadowDialog.getLatestDialog();
        assertTrue(recommend.isShowing());
        assertTrue(Host.texts(recommend.getWindow().getDecorView()).contains(a.getString(R.string.recommendToFriends)));
        ((android.support.v7.app.AlertDialog) recommend).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        // After the neutral button is clicked, settle lets the dismissal run.
        settle();
        assertFalse(recommend.isShowing());
        view(d, R.id.fab1).performClick();
        await(() -> sa.getNextStartedActivityForResult() != null);
        // A second save shows no new dialog: the latest one is still the dialog already dismissed.
        assertSame(recommend, ShadowDialog.getLatestDialog());

        // Results are matched to the saved request by its intent. A cancelled result shows no
        // wallpaperSet snackbar; an OK result does.
        sa.receiveResult(saved[0].intent, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(snackbars(a).contains(a.getString(R.string.wallpaperSet)));
        sa.receiveResult(saved[0].intent, Activity.RESULT_OK, null);
        settle();
        assertTrue(snackbars(a).contains(a.getString(R.string.wallpaperSet)));
    }

    // Localised artist, picture from drawable, from the artist's link, then from a file; the ad
    @Test
    public void artistPageShowsLocalisedArtistPictureAndAd() throws Exception {
        // German is set before start, so the activity and its item names come up localised.
        LibraryApplication.setLanguage("de", false);
        ItemListActivity a = start();
        ItemDetailFragment d = open(a, "Das irdische Paradies mit dem S\u00fcndenfall", R.id.container);
        Fragment rubens = page(d, 3);
        assertTrue(Host.texts(rubens.getView()).contains("Peter Paul Rubens"));
        // Rubens' picture comes from a bundled drawable, and the page shows an ad with a request
        // made.
        assertEquals(R.drawable.peter_paul_rubens, resId(((ImageView) view(rubens, R.id.museum_artist_pic)).getDrawable()));
        AdView ad = (AdView) view(rubens, R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ad.getAdRequest());

        Fragment brueghel = page(d, 4);
        assertTrue(Host.texts(brueghel.getView()).contains("Jan Brueghel der \u00c4ltere"));
        assertTrue(Host.texts(brueghel.getView()).toString().contains("fl\u00e4mischer Maler"));
        // Brueghel's picture is loaded from the artist's link, which the view reports as its image
        // URI.
        assertEquals("https://upload.wikimedia.org/wikipedia/commons/jan_brueghel_the_elder.jpg",
                ((SimpleDraweeView) view(brueghel, R.id.museum_artist_pic)).getImageUri().toString());

        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // Writes a 3 by 2 PNG under the artist's English name; try-with-resources closes the file
        // before the detail is reopened.
        try (java.io.OutputStream out = new java.io.FileOutputStream(new File(a.getFilesDir(), "Jan Brueghel the Elder"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.onBackPressed();
        settle();
        d = open(a, "Das irdische Paradies mit dem S\u00fcndenfall", R.id.container);
        brueghel = page(d, 4);
        // Once reopened, the artist page shows the file's bitmap instead of loading the link.
        assertEquals(3, bitmap(view(brueghel, R.id.museum_artist_pic)).getWidth());
    }
}

/*
 * Robolectric tests of the item list screen in a one-pane phone layout: the grouped grid, search,
 * the share intent, the drawer's entries and the drawer's highlight. Each test calls start(),
 * which builds the activity, runs the services it queued through Host and idles the looper so the
 * grid is laid out. The helpers then find views by id and text, click them and settle again before
 * the grid's texts or section headers are read. The static controller links start() to finish(),
 * so each test must call start() once before finish() runs.
 */
package com.telnono.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.share.widget.AppInviteDialog;
import com.telnono.library.Host;
import com.telnono.library.R;
import com.telnono.library.ui.activities.ItemListActivity;
import com.telnono.library.ui.activities.LanguageSelectionActivity;
import com.telnono.library.ui.fragments.MuseumMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 411dp by 731dp screen, which uses the phone layout; one test overrides
 * them with a wider, two-pane configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class GridAndDrawerTest {
    /**
     * The exact text the share intent must carry as EXTRA_TEXT.
     */
    public static final String PKG_LINK = "https://play.google.com/store/apps/details?id=com.telnono.library";
    /**
     * Section headers expected, in this order, while the grid is grouped by style.
     */
    static final List<String> STYLES = Arrays.asList("Baroque", "Impressionism", "Post-Impressionism");
    /**
     * Section headers expected while grouped by artist; the third header joins two names in one
     * string.
     */
    static final List<String> AUTHORS = Arrays.asList("Claude Monet", "Peter Paul Rubens",
            "Peter Paul Rubens, Jan Brueghel the Elder", "Vincent van Gogh");
    public static ActivityController<ItemListActivity> controller;

    @Before
    public void setUp() {
        // Runs before any activity is built, so each test begins from Host's reset state rather
        // than from what the previous test left.
        Host.reset();
    }

    /** Ends the activity as Android would, so that it leaves the event bus before the next test. */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** The app's start as a user sees it. */
    public static ItemListActivity start() throws Exception {
        // setup() drives the activity through create, start and resume, and the services it starts
        // are then run, so the grid has its items before settle() lays them out.
        controller = Robolectric.buildActivity(ItemListActivity.class).setup();
        ItemListActivity a = controller.get();
        Host.runServices();
        settle();
        return a;
    }

    /** Idles the main looper through a few frames, so that views are laid out again. */
    public static void settle() {
        // Only work posted within these 50 ms of looper time runs; anything delayed longer stays
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static List<String> grid(Activity a) {
        // Headers and card titles come back together in layout order, so a grouped grid of 3
        // headers and 7 cards gives 10 entries.
        return Host.texts(a.findViewById(R.id.my_recycler_view));
    }

    /** The first view under root with this id whose texts hold text, or whose text is text. */
    public static View find(View root, int id, String text) {
        // The root is checked before its children, so a card whose descendants show the text is
        // returned rather than its inner TextView; the search is depth first and returns the first
        // match in child order, or null.
        if (root.getId() == id && (Host.texts(root).contains(text)
                || root instanceof TextView && ((TextView) root).getText().toString().equals(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the card of the painting with this name, as a touch on it would. */
    public static void clickCard(Activity a, String name) {
        // Only cards the RecyclerView has bound are searched; a missing card makes find() return
        // null and the click throws, which fails the test.
        find(a.findViewById(R.id.my_recycler_view), R.id.cardView, name).performClick();
        settle();
    }

    static void favour(Activity a, String name) {
        // The heart toggles, so calling this twice for one painting leaves it not a favourite.
        find(a.findViewById(R.id.my_recycler_view), R.id.cardView, name).findViewById(R.id.ivFav).performClick();
        settle();
    }

    static View drawerRow(Activity a, int label) {
        // The label's parent is the row, whose click and background the drawer uses.
        View text = find(a.findViewById(R.id.lv_drawer), R.id.tvItem, a.getString(label));
        return (View) text.getParent();
    }

    static void drawer(Activity a, int label) throws Exception {
        // Drawer entries regroup or reload the items through services, which must run before the
        // grid is read.
        drawerRow(a, label).performClick();
        Host.runServices();
        settle();
    }

    /** Picks an entry of the action bar's menu, as a tap on it would. */
    public static void pick(Activity a, int id) {
        Toolbar bar = a.findViewById(R.id.main_toolbar);
        // performIdentifierAction returns false when no entry has this id, so a missing entry
        // fails here and not at a later assertion.
        assertTrue(bar.getMenu().performIdentifierAction(id, 0));
        settle();
    }

    public static MenuItem menuItem(Activity a, int id) {
        // Returns null when the menu has no entry with this id.
        return ((Toolbar) a.findViewById(R.id.main_toolbar)).getMenu().findItem(id);
    }

    /** The titles of the action bar's shown entries. */
    public static List<String> menuTitles(Activity a) {
        Menu menu = ((Toolbar) a.findViewById(R.id.main_toolbar)).getMenu();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden entries are skipped, so the list holds only what a user can see.
            if (menu.getItem(i).isVisible()) {
                out.add(menu.getItem(i).getTitle().toString());
            }
        }
        return out;
    }

    /** The intent that the menu's share entries were last given (the share providers' model holds it). */
    public static Intent shareIntent(Context c) throws Exception {
        // ActivityChooserModel is not public, so it is reached by reflection; get() returns the
        // model kept for the given history file name, which is the one a ShareActionProvider with
        // the default history file uses.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Method intent = model.getDeclaredMethod("getIntent");
        intent.setAccessible(true);
        return (Intent) intent.invoke(get.invoke(null, c, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
    }

    public static String snackbars(Activity a) {
        // All texts of the window in one string, so a contains() check finds a snackbar's message
        // wherever it sits.
        return Host.texts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void itemsGridShowsSectionsSearchAndShare() throws Exception {
        ItemListActivity a = start();
        assertEquals(STYLES, headers(a));
        // 3 style headers plus 7 painting cards.
        assertEquals(10, grid(a).size());

        // The share intent is already set once the menu exists, before any tap.
        Intent share = shareIntent(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(PKG_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Museum Guide", share.getStringExtra(Intent.EXTRA_SUBJECT));

        menuItem(a, R.id.action_search).expandActionView();
        ((SearchView) menuItem(a, R.id.action_search).getActionView()).setQuery("Monet", true);
        Host.runServices();
        settle();
        // Only the group holding matches keeps its header, followed by the three matching titles.
        assertEquals(Arrays.asList("Impressionism", "Water Lilies", "Impression, Sunrise",
                "Bridge over a Pond of Water Lilies"), grid(a));
    }

    // Two panes: the grid's Wikipedia entry opens the current item's page, or says it cannot
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void gridWikipediaEntryOpensTheItemOrShowsAnError() throws Exception {
        ItemListActivity a = start();
        // In two panes the clicked card's detail opens beside the grid, making it the item the
        // menu entry acts on.
        clickCard(a, "The Starry Night");
        pick(a, R.id.menu_item_wikipedia);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://upload.wikimedia.org/wikipedia/commons/e/ea/Van_Gogh_-_Starry_Night_-_Google_Art_Project.jpg",
                view.getDataString());

        // No app can open the page: the error snackbar instead
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the storage permission's request
        }
        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the second pick takes the error path.
        shadowOf(a.getApplication()).checkActivities(true);
        pick(a, R.id.menu_item_wikipedia);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(snackbars(a).contains(a.getString(R.string.error)));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        ItemListActivity a = start();
        ShadowActivity sa = shadowOf(a);
        // Read through each row's tvItem, in the drawer's row order.
        assertEquals(Arrays.asList("By style", "By artist", "Favourites", "Language", "Rate this app",
                "Achievements", "Map", "Invite friends"), texts(a.findViewById(R.id.lv_drawer)));

        // This entry regroups the grid by artist.
        drawer(a, R.string.list);
        assertEquals(AUTHORS, headers(a));
        drawer(a, R.string.by_style);
        assertEquals(STYLES, headers(a));

        favour(a, "Sunflowers");
        drawer(a, R.string.favorites);
        // The favourites filter keeps one header and its single card.
        assertEquals(Arrays.asList("Post-Impressionism", "Sunflowers"), grid(a));

        drawer(a, R.string.language);
        ShadowActivity.IntentForResult lang = sa.getNextStartedActivityForResult();
        assertEquals(LanguageSelectionActivity.class.getName(), lang.intent.getComponent().getClassName());
        // The language screen is opened for a result with this request code.
        assertEquals(6782, lang.requestCode);

        drawer(a, R.string.rate);
        assertEquals("market://details?id=com.telnono.library", sa.getNextStartedActivity().getDataString());
        // The flag is written as soon as the store page is opened.
        assertTrue(a.getSharedPreferences("SETTINGS_PREFS", 0).getBoolean("HAS_RATED", false));

        drawer(a, R.string.view_achievements);
        // The achievements screen also opens for a result, with its own request code.
        assertEquals(6781, sa.getNextStartedActivityForResult().requestCode);

        // Compared with what was shown before, so only a new content object proves that this tap
        // showed the invite dialog.
        Object invite = AppInviteDialog.getLastShown();
        drawer(a, R.string.inviteFacebookFriends);
        assertNotSame(invite, AppInviteDialog.getLastShown());
        assertNotNull(AppInviteDialog.getLastShown());

        drawer(a, R.string.map);
        // On a phone the map replaces the grid in the one container.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MuseumMapFragment);
    }

    // The drawer highlights one row: the one picked, or the last content entry after the language screen
    @Test
    public void drawerHighlightsOneRow() throws Exception {
        ItemListActivity a = start();
        // Order of the flags: By style, By artist, Favourites, Language; the first is highlighted
        // at start.
        assertEquals(Arrays.asList(true, false, false, false), highlighted(a));
        drawer(a, R.string.list);
        assertEquals(Arrays.asList(false, true, false, false), highlighted(a));
        drawer(a, R.string.language);
        assertEquals(Arrays.asList(false, false, false, true), highlighted(a));
        // Delivers the cancelled result for the request the language entry started, as Android
        // would when that screen closes.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        // After the cancel the highlight returns to By artist, the last content entry picked.
        assertEquals(Arrays.asList(false, true, false, false), highlighted(a));
    }

    // MainAdapter: favourites only, and a new grouping drops that filter
    @Test
    public void favouritesFilterAndGroupingRules() throws Exception {
        ItemListActivity a = start();
        favour(a, "The Straw Hat");
        favour(a, "Water Lilies");
        drawer(a, R.string.favorites);
        // The filter keeps each favourite under its own group's header, here two groups.
        assertEquals(Arrays.asList("Baroque", "The Straw Hat", "Impressionism", "Water Lilies"), grid(a));
        drawer(a, R.string.list);
        // Regrouping drops the favourites filter: 4 artist headers plus all 7 cards give 11.
        assertEquals(11, grid(a).size());
        assertEquals(AUTHORS, headers(a));
    }

    // MainAdapter: no favourite, or a search that finds nothing, leaves the grid empty
    @Test
    public void emptyFavouritesOrSearchEmptiesTheGrid() throws Exception {
        ItemListActivity a = start();
        favour(a, "Sunflowers");
        // The second tap removes the favourite again, so the filter finds nothing.
        favour(a, "Sunflowers");
        drawer(a, R.string.favorites);
        // An empty filter leaves no headers either.
        assertEquals(Arrays.asList(), grid(a));

        drawer(a, R.string.by_style);
        // Grouping by style shows every item again: 3 headers and 7 cards.
        assertEquals(10, grid(a).size());
        menuItem(a, R.id.action_search).expandActionView();
        ((SearchView) menuItem(a, R.id.action_search).getActionView()).setQuery("Picasso", true);
        Host.runServices();
        settle();
        // A search with no match also leaves no header.
        assertEquals(Arrays.asList(), grid(a));
    }

    static List<String> headers(Activity a) {
        List<String> out = new java.util.ArrayList<>();
        ViewGroup g = a.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Only section header rows hold tv_section, so card rows give null and are skipped.
            TextView t = g.getChildAt(i).findViewById(R.id.tv_section);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static List<String> texts(ViewGroup g) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            // Every child must hold a tvItem TextView, otherwise this throws.
            out.add(((TextView) g.getChildAt(i).findViewById(R.id.tvItem)).getText().toString());
        }
        return out;
    }

    /** Whether each of the first four drawer rows has the highlight's background. */
    static List<Boolean> highlighted(Activity a) {
        // Rows whose background is not this colour count as not highlighted.
        int on = a.getResources().getColor(R.color.GrayTransparent10Perc);
        List<Boolean> out = new java.util.ArrayList<>();
        // Only the three content entries and Language are checked; the cast below throws if a
        // row's background is not a ColorDrawable.
        for (int label : new int[]{R.string.by_style, R.string.list, R.string.favorites, R.string.language}) {
            out.add(((ColorDrawable) drawerRow(a, label).getBackground()).getColor() == on);
        }
        return out;
    }
}

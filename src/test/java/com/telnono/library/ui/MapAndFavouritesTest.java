/*
 * Tests of the map and its markers, the favourite heart with its undo, the language picker and the
 * wallpaper settings screen that hosts the grid. Every activity is started through start(type,
 * intent), which records its controller in STARTED so that tearDown can destroy all of them. The
 * first controller stays at index 0, and after a language change its get() returns the recreated
 * activity. tap() finds a text, climbs to the nearest clickable ancestor, clicks it and lets Host
 * idle. tearDown also restores the default locale saved in setUp, so a test that switched language
 * does not leave later tests in it.
 */
package com.telnono.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.LocaleList;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.Host;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.LocationInfo;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.activities.ItemListActivity;
import com.telnono.library.ui.activities.LanguageSelectionActivity;
import com.telnono.library.ui.activities.MyPreferencesActivity;
import com.telnono.library.ui.fragments.ItemGridFragment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone layout by default; tests annotated with TABLET get two panes, with the detail in
 * container2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MapAndFavouritesTest {
    /**
     * A smallest width of 600dp selects the two-pane layout.
     */
    static final String TABLET = "sw600dp-w960dp-h600dp";

    /**
     * The default locale at the start of the test, restored in tearDown.
     */
    Locale locale;

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        Host.reset();
        // The unlocked achievements and the increments sit in static collections that outlive a
        // test, so they are emptied before each one.
        Games.Achievements.getUnlocked().clear();
        Games.Achievements.getIncrements().clear();
    }

    @After
    public void tearDown() {
        stopAll();
        Locale.setDefault(locale);
        // Both defaults are restored, so resources and locale-dependent formatting return to the
        // starting language.
        LocaleList.setDefault(new LocaleList(locale));
    }

    /** Activities left alive stay on the event bus: the next test's start would recreate them. */
    static void stopAll() {
        for (ActivityController<?> c : STARTED) {
            try {
                // Destroying an activity that has already finished throws, which is ignored so
                // that the remaining controllers are still torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Cleared so that index 0 in the next test is that test's own first activity.
        STARTED.clear();
    }

    /**
     * Shared with PromptsAndAchievementsTest through a static import; controllers are kept in
     * start order.
     */
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // Added before setup(), so a controller whose setup throws is still torn down.
        STARTED.add(c);
        c.setup();
        // Unlike GridAndDrawerTest.start(), this does not idle the looper after the services have
        // run.
        Host.runServices();
        return c.get();
    }

    static ItemListActivity start() throws Exception {
        // With a null intent Robolectric builds a default one for the activity.
        return start(ItemListActivity.class, null);
    }

    /** The first view under root showing exactly this text (with this id, unless 0). */
    static TextView find(View root, String text, int id) {
        // The text must match exactly; an id of 0 accepts any id.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (id == 0 || root.getId() == id)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the click reaches the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View v = find(root, text, 0);
        assertNotNull(text, v);
        // A title inside a clickable card climbs to the card, so the click reaches the card's
        // listener.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle();
    }

    /** Taps the action of the snackbar showing this message. */
    static void snackAction(Activity a, String message) {
        // The message is matched only in a snackbar_text view; its action is a sibling under the
        // same parent.
        View text = find(a.getWindow().getDecorView(), message, R.id.snackbar_text);
        assertNotNull(message, text);
        ((View) text.getParent()).findViewById(R.id.snackbar_action).performClick();
        Host.idle();
    }

    static Fragment in(ItemListActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    static ORMLiteMuseumItem shown(Fragment detail) {
        // The detail fragment gets its item from its arguments under ITEM_KEY.
        return detail.getArguments().getParcelable("ITEM_KEY");
    }

    /** Opens the map from the drawer and taps the marker of The Starry Night. */
    static void tapStarryNightMarker(ItemListActivity a, int container) {
        tap(a.findViewById(R.id.lv_drawer), "Map");
        // The map fragment lands in the container given by the caller, which differs between one
        // and two panes.
        GoogleMap map = ((MuseumMapFragment) in(a, container)).getMap();
        // one marker per bundled location (The Straw Hat has a book link in its place)
        assertEquals(6, LoadHashMapsService.locations.size());
        assertEquals(6, map.getMarkers().size());
        LocationInfo starry = LoadHashMapsService.locations.get("The Starry Night");
        for (Marker m : map.getMarkers()) {
            // LatLng equality is exact, so only a marker placed at exactly the stored location is
            // clicked.
            if (m.getPosition().equals(starry.getLocation())) {
                map.getOnMarkerClickListener().onMarkerClick(m);
            }
        }
        Host.idle();
        // A marker click shows a snackbar titled with the item, and its action opens the detail.
        snackAction(a, "The Starry Night");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void mapMarkerOpensTheDetailBesideTheGrid() throws Exception {
        ItemListActivity a = start();
        tapStarryNightMarker(a, R.id.container2);
        // On a tablet the grid stays in the first container while the detail goes to the second.
        assertTrue(in(a, R.id.container) instanceof ItemGridFragment);
        assertEquals("The Starry Night", shown(in(a, R.id.container2)).getDefaultName());
    }

    @Test
    public void mapMarkerOnAPhoneReplacesTheGrid() throws Exception {
        ItemListActivity a = start();
        // On a phone the map and then the detail both use the one container.
        tapStarryNightMarker(a, R.id.container);
        Fragment detail = in(a, R.id.container);
        assertEquals("The Starry Night", shown(detail).getDefaultName());

        // the detail's map centres on the item: markers on screen at that zoom show their item's picture
        tap(detail.getView(), "Map");
        GoogleMap map = PromptsAndAchievementsTest.child(detail, MuseumMapFragment.class).getMap();
        int pictures = 0;
        Marker own = null;
        for (Marker m : map.getMarkers()) {
            if (m.getIcon() != null) {
                pictures++;
                // Every marker with a picture lies within 0.1 of latitude 40.7.
                assertEquals(40.7, m.getPosition().latitude, 0.1);
            }
            // Keeps the last marker that has a tag; the assertions below expect it to be the
            // item's own.
            own = m.getTag() != null ? m : own;
        }
        assertEquals(2, pictures); // The Starry Night and Bridge over a Pond, both in New York
        // and the item's own marker on top
        assertEquals(7, map.getMarkers().size());
        assertEquals("The Starry Night", own.getTitle());
        // The own marker's tag holds the shown item's id.
        assertEquals(shown(detail).getId(), own.getTag());
    }

    // A map opened before the maps service has built the locations gets their markers when they arrive
    @Test
    public void mapOpenedBeforeTheLocationsGetsTheirMarkers() throws Exception {
        ItemListActivity a = start();
        LoadHashMapsService.sounds = null;
        // Clearing both static maps makes the map open with no locations to draw.
        LoadHashMapsService.locations = null;
        tap(a.findViewById(R.id.lv_drawer), "Map");
        GoogleMap map = ((MuseumMapFragment) in(a, R.id.container)).getMap();
        assertTrue(map.getMarkers().isEmpty());
        LibraryApplication.startHashMapsService(false);
        Host.runServices();
        // The open map gets its markers once the service has built the locations, without being
        // reopened.
        assertEquals(6, map.getMarkers().size());
    }

    @Test
    public void favouriteHeartIsStoredInTheRowAndUndone() throws Exception {
        ItemListActivity a = start();
        TextView title = find(in(a, R.id.container).getView(), "The Starry Night", R.id.card_title);
        // The heart sits beside the title in the same card.
        ImageView heart = ((View) title.getParent()).findViewById(R.id.ivFav);
        heart.performClick();
        Host.idle();
        // The heart's tag holds the card's item, whose id is used to read the row back later.
        long id = ((ORMLiteMuseumItem) heart.getTag()).getId();
        assertEquals(R.drawable.ic_favorite_white_48dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The first favourite unlocks its achievement at once.
        assertTrue(Games.Achievements.getUnlocked().contains("game_achievement_favorited_one"));
        // a new search reads the items again from the database
        LoadMuseumItemsIntentService.startLoad(a, "Starry", false);
        Host.runServices();
        // The search for "Starry" yields a single item, read anew and still marked favourite,
        // which shows that the flag was stored.
        assertEquals(1, LoadMuseumItemsIntentService.items.size());
        assertTrue(LoadMuseumItemsIntentService.items.get(0).isFavourite());

        // The snackbar's action undoes the favourite, in the heart's drawable and in the database
        // row.
        snackAction(a, "The Starry Night added to your favourites");
        assertEquals(R.drawable.ic_favorite_border_white_48dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(ORMLiteMuseumItem.getItemFromDb(id).isFavourite());
    }

    @Test
    public void pickedLanguageRecreatesTheScreensInGerman() throws Exception {
        ItemListActivity a = start();
        tap(a.findViewById(R.id.lv_drawer), "Language");
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // The request code the language screen is started with.
        assertEquals(6782, next.requestCode);
        // Robolectric only records the started intent, so the language screen is started here by
        // hand with that same intent.
        LanguageSelectionActivity lang = start(LanguageSelectionActivity.class, next.intent);
        View list = lang.findViewById(R.id.rview);
        // the current language's row is disabled, in the dark primary colour
        TextView english = find(list, "English", R.id.tvItem);
        assertFalse(english.isEnabled());
        assertEquals(lang.getResources().getColor(R.color.MaterialDarkPrimaryColor), english.getCurrentTextColor());
        assertTrue(find(list, "Deutsch", R.id.tvItem).isEnabled());

        tap(list, "Deutsch");
        // Picking a language finishes the picker at once.
        assertTrue(lang.isFinishing());
        assertEquals("de", LibraryApplication.getLanguage());
        assertEquals("de", lang.getSharedPreferences("SETTINGS_PREFS", 0).getString("LANGUAGE_KEY", null));
        List<FirebaseAnalytics.LoggedEvent> events = LibraryApplication.getAnalytics().getLoggedEvents();
        FirebaseAnalytics.LoggedEvent last = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, last.name);
        // The pick is logged as a SELECT_CONTENT event whose content is the language code.
        assertEquals("de", last.params.getString("content"));

        // The first list activity's controller now returns a new instance, created for the new
        // language.
        ItemListActivity recreated = (ItemListActivity) STARTED.get(0).get();
        assertNotSame(a, recreated);
        assertNotNull(find(recreated.findViewById(R.id.lv_drawer), "Sprache", 0));
        // a newly started activity shows German texts (resources and the items' names)
        ItemListActivity fresh = start();
        assertNotNull(find(fresh.findViewById(R.id.lv_drawer), "Sprache", 0));
        assertNotNull(find(fresh.findViewById(R.id.container), "Die Sternennacht", R.id.card_title));
    }

    @Test
    public void wallpaperSettingsHostTheGrid() throws Exception {
        MyPreferencesActivity a = start(MyPreferencesActivity.class, null);
        // In the settings screen the grid sits in R.id.content and gets the IN_WALLPAPER_SETTINGS
        // flag in its arguments.
        Fragment grid = a.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(grid.getArguments().getBoolean("IN_WALLPAPER_SETTINGS"));
        TextView title = find(grid.getView(), "The Starry Night", R.id.card_title);
        // No assertion follows: the test checks only that tapping a card and its heart in this
        // screen does not throw.
        tap(title, "The Starry Night");
        ((View) title.getParent()).findViewById(R.id.ivFav).performClick();
    }
}

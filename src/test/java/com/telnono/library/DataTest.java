/*
 * Tests the app's data layer under Robolectric against its bundled database: first start, language
 * switching and its persistence, upgrade scripts and their rollback, item loading and search,
 * artists per item, and the sound and location maps. Every test clears the shared static state
 * through Host first, and tearDown restores the US default Locale, because setLanguage changes it.
 * Work started through the services becomes visible only after Host.runServices(), so tests call
 * it before reading the static item list or maps.
 */
package com.telnono.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.j256.ormlite.dao.Dao;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.AppDatabaseHelper;
import com.telnono.library.content.LocationInfo;
import com.telnono.library.content.ORMLiteMuseumArtist;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.activities.ItemListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class DataTest {
    private Application app;

    @Before
    public void setUp() {
        Host.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Raw item DAO from the application's database helper, used for lookups, counts and raw
     * updates.
     */
    private static Dao items() throws Exception {
        return LibraryApplication.getInstance().getDatabaseHelper().getItemDao();
    }

    /**
     * Default names of the items last loaded into the service's static list, in that list's order.
     */
    private static List<String> names() {
        List<String> out = new ArrayList<>();
        for (ORMLiteMuseumItem item : LoadMuseumItemsIntentService.items) {
            out.add(item.getDefaultName());
        }
        return out;
    }

    /**
     * Starts a load for the query, runs it to completion and reads the names from the static list,
     * which the load fills.
     */
    private List<String> search(String query) throws Exception {
        LoadMuseumItemsIntentService.startLoad(app, query, true);
        Host.runServices();
        return names();
    }

    @Test
    public void startShowsTheBundledItemsGrid() throws Exception {
        // The database file does not exist before the first start, so it is the start that creates
        // it.
        assertFalse(app.getDatabasePath("museum.db").exists());
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        Host.runServices();
        assertTrue(app.getDatabasePath("museum.db").exists());
        assertTrue(FacebookSdk.isInitialized() && Fresco.hasBeenInitialized());
        assertEquals(1, Fabric.getKits().length);
        assertEquals("en", LibraryApplication.getLanguage());
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // The message lists every text found, so a failure shows what the screen did hold.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("The Straw Hat", "Sunflowers",
                "Water Lilies", "Bridge over a Pond of Water Lilies", "Baroque", "Post-Impressionism")));
    }

    // Only listed languages apply (language, default Locale, setting, sticky Locale); the saved one
    // comes back on start
    @Test
    public void setLanguageAppliesSupportedNamesAndStartRestoresTheSavedOne() {
        SharedPreferences prefs = app.getSharedPreferences("SETTINGS_PREFS", 0);
        LibraryApplication.setLanguage("fr", true);
        assertEquals("en", LibraryApplication.getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
        assertNull(prefs.getString("LANGUAGE_KEY", null));
        assertNull(EventBus.getDefault().getStickyEvent(Locale.class));

        // de is a listed language, so it reaches all four places that fr left untouched.
        LibraryApplication.setLanguage("de", true);
        assertEquals("de", LibraryApplication.getLanguage());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", prefs.getString("LANGUAGE_KEY", null));
        assertEquals("de", EventBus.getDefault().getStickyEvent(Locale.class).getLanguage());

        // Passing false applies English without saving it, so the setting still holds de;
        // resetting the default Locale and calling onCreate again stands in for a new start that
        // must restore de.
        LibraryApplication.setLanguage("en", false);
        Locale.setDefault(Locale.US);
        assertEquals("de", prefs.getString("LANGUAGE_KEY", null));
        app.onCreate();
        assertEquals("de", LibraryApplication.getLanguage());
    }

    // A device language that the app does not list runs the app in English
    @Test
    @Config(qualifiers = "fr")
    public void unlistedDeviceLanguageStartsInEnglish() throws Exception {
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        Host.runServices();
        assertEquals("en", LibraryApplication.getLanguage());
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("The Straw Hat", "Post-Impressionism")));
    }

    @Test
    public void databaseUpgradeRunsTheBundledScriptOnFirstStart() throws Exception {
        // Runs what the application started on creation; the checks below read the database that
        // this leaves behind.
        Host.runServices();
        ORMLiteMuseumItem bridge = (ORMLiteMuseumItem) items().queryForEq("paintingname",
                "Bridge over a Pond of Water Lilies").get(0);
        ORMLiteMuseumItem sunflowers = (ORMLiteMuseumItem) items().queryForEq("paintingname", "Sunflowers").get(0);
        // Both entities were read before the switch, yet they return German text, so the localised
        // getters read the current language on every call.
        LibraryApplication.setLanguage("de", false);
        assertEquals("Seerosenteich mit japanischer Br\u00fccke", bridge.getLocalisedName());
        assertTrue(sunflowers.getLocalisedDescription().contains("1888 in Arles"));
        SQLiteDatabase db = LibraryApplication.getInstance().getDatabaseHelper().getReadableDatabase();
        // The bundled script leaves the database at version 2 with 7 items.
        assertEquals(2, db.getVersion());
        assertEquals(7, items().countOf());
    }

    // Steps run one by one, a missing step script is skipped; a statement ends only at a line
    // ending in ';' and text after the last one is not run
    @Test
    public void upgradeSkipsMissingStepsAndSplitsStatementsAtLineEnds() throws Exception {
        File copy = new File(app.getCacheDir(), "v1.db");
        Files.copy(app.getAssets().open("museum.db"), copy.toPath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Going from 0 to 3 passes steps that have no script; the call still returns and the 7
        // items remain.
        LibraryApplication.getInstance().getDatabaseHelper().onUpgrade(db, null, 0, 3);
        assertEquals(7, count(db, "select count(*) from items"));

        // executeScript is private and static, hence the reflection and the null receiver.
        Method run = AppDatabaseHelper.class.getDeclaredMethod("executeScript", SQLiteDatabase.class,
                BufferedReader.class);
        run.setAccessible(true);
        // Trace: in the first insert the ';' inside 'a;b' is mid-line, so the statement runs on to
        // the line ');' and stores one row 'a;b'; 'c' adds the second row; the last insert has no
        // line ending in ';', so it never runs and the count is 2.
        run.invoke(null, db, new BufferedReader(new StringReader("CREATE TABLE t (a TEXT);\n"
                + "INSERT INTO t VALUES ('a;b'\n);\nINSERT INTO t VALUES ('c');\n"
                + "INSERT INTO t VALUES ('never')")));
        assertEquals(1, count(db, "select count(*) from t where a = 'a;b'"));
        assertEquals(2, count(db, "select count(*) from t"));
        db.close();
    }

    // A statement that fails rolls the upgrade back, so the old version stays for the next open
    @Test
    public void failedUpgradeKeepsTheOldVersion() throws Exception {
        File file = app.getDatabasePath("museum.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A version-1 database whose items table has only an id column.
        db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY)");
        db.setVersion(1);
        db.close();
        try {
            // Opening for writing makes the helper upgrade from version 1.
            LibraryApplication.getInstance().getDatabaseHelper().getWritableDatabase();
            fail();
        } catch (android.database.SQLException expected) {
            // the script's insert names columns that this table lacks
        }
        // Reopened straight from the file and read-only, so reading the version does not start
        // another upgrade through the helper.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.getVersion());
        db.close();
    }

    private static long count(SQLiteDatabase db, String sql) {
        // Reads the single value of a one-row, one-column query.
        return db.compileStatement(sql).simpleQueryForLong();
    }

    // The bundled database is copied when no file or a truncated one is there; a whole one stays
    @Test
    public void createDatabaseReplacesOnlyAMissingOrTruncatedFile() throws Exception {
        File db = app.getDatabasePath("museum.db");
        db.getParentFile().mkdirs();
        // A 3-byte file counts as truncated and is replaced; its length then equals the asset's
        // full size as reported by available().
        Files.write(db.toPath(), "cut".getBytes());
        AppDatabaseHelper.createDatabase(app);
        assertEquals(app.getAssets().open("museum.db").available(), db.length());
        // 100001 zero bytes count as a whole file: it is kept, so its first byte is still 0.
        Files.write(db.toPath(), new byte[100001]);
        AppDatabaseHelper.createDatabase(app);
        assertEquals(0, Files.readAllBytes(db.toPath())[0]);
        assertTrue(db.delete());
        AppDatabaseHelper.createDatabase(app);
        assertEquals(app.getAssets().open("museum.db").available(), db.length());
    }

    @Test
    public void itemLoadingDropsAnEarlyLoadThenLoadsAllByAuthor() throws Exception {
        // Drops the intents that the application queued on creation, so only the two started below
        // run.
        shadowOf(app).clearStartedServices();
        LoadMuseumItemsIntentService.startLoad(app, null, true);
        Host.runServices();
        LoadMuseumItemsIntentService.startInit(app);
        Host.runServices();
        // The load ran before startInit and was dropped: no items, no sticky event, and no sound
        // map, since initialising alone builds none of them.
        assertTrue(LoadMuseumItemsIntentService.items.isEmpty());
        assertNull(EventBus.getDefault().getStickyEvent(LoadMuseumItemsIntentService.ItemsLoadedEvent.class));
        assertNull(LoadHashMapsService.sounds);

        // A null query loads all 7 items, and this time the maps and the sticky event follow.
        assertEquals(7, search(null).size());
        List<String> authors = new ArrayList<>();
        for (ORMLiteMuseumItem item : LoadMuseumItemsIntentService.items) {
            authors.add(item.getAuthor());
        }
        List<String> sorted = new ArrayList<>(authors);
        java.util.Collections.sort(sorted);
        // The items arrive sorted by their author strings, with Claude Monet first.
        assertEquals(sorted, authors);
        assertEquals("Claude Monet", authors.get(0));
        assertNotNull(EventBus.getDefault().getStickyEvent(LoadMuseumItemsIntentService.ItemsLoadedEvent.class));
        assertNotNull(LoadHashMapsService.sounds);
    }

    // The search columns follow the language; the query is bound, not pasted into the SQL
    @Test
    public void searchMatchesTheColumnsOfTheLanguage() throws Exception {
        Host.runServices();
        // In English, Elder and Giverny find items whose names lack those words, so other columns
        // are searched too.
        assertEquals(Arrays.asList("The Straw Hat"), search("Straw"));
        assertEquals(Arrays.asList("The Garden of Eden with the Fall of Man"), search("Elder"));
        assertEquals(new HashSet<>(Arrays.asList("Water Lilies", "Bridge over a Pond of Water Lilies")),
                new HashSet<>(search("Giverny")));
        // The apostrophe would end a quoted SQL literal; finding Water Lilies shows the text
        // reached the query unchanged.
        assertEquals(Arrays.asList("Water Lilies"), search("de l'Orangerie"));
        // In German, German words match, Elder still matches, and the English Straw no longer
        // finds anything.
        LibraryApplication.setLanguage("de", false);
        assertEquals(Arrays.asList("The Straw Hat"), search("Strohhut"));
        assertEquals(Arrays.asList("The Starry Night"), search("Zypresse"));
        assertEquals(Arrays.asList("The Garden of Eden with the Fall of Man"), search("Elder"));
        assertTrue(search("Straw").isEmpty());
    }

    // The artists of an item in the order of its author string, localised; unknown names add none
    @Test
    public void authorsForAnItemComeInOrderAndLocalised() throws Exception {
        Host.runServices();
        // Item 5's author string names two artists, Rubens first.
        ORMLiteMuseumItem garden = ORMLiteMuseumItem.getItemFromDb(5);
        ORMLiteMuseumArtist[] artists = ORMLiteMuseumArtist.getAuthorsArrayForItem(garden);
        assertEquals(2, artists.length);
        assertEquals("Peter Paul Rubens", artists[0].getLocalisedName());
        assertEquals("Jan Brueghel the Elder", artists[1].getLocalisedName());
        LibraryApplication.setLanguage("de", false);
        assertEquals("Jan Brueghel der \u00c4ltere", artists[1].getLocalisedName());
        assertTrue(artists[1].getLocalisedDescription().startsWith("Jan Brueghel der \u00c4ltere war"));

        // With an unknown name in front, the list holds only the known artist.
        items().updateRaw("UPDATE items SET author = 'Nobody, Claude Monet' WHERE id = 5");
        List<ORMLiteMuseumArtist> authors = ORMLiteMuseumArtist.getAuthorsForItem(ORMLiteMuseumItem.getItemFromDb(5));
        assertEquals(1, authors.size());
        assertEquals("Claude Monet", authors.get(0).getName());
    }

    /** The sizes of the maps posted on the bus. */
    public static class PostedMaps {
        /**
         * Registered only while the maps are built; records the size of each map as it is posted.
         */
        final List<Integer> sizes = new ArrayList<>();

        @Subscribe
        public void onMap(HashMap map) {
            sizes.add(map.size());
        }
    }

    @Test
    public void mapsOfSoundsAndLocationsAreBuiltOnStart() throws Exception {
        // Setting up the activity starts the map service along with the others.
        Robolectric.buildActivity(ItemListActivity.class).setup();
        Host.runServices();
        HashMap<String, Integer> sounds = LoadHashMapsService.sounds;
        assertEquals(1, sounds.size());
        assertEquals(Integer.valueOf(R.raw.water_lilies), sounds.get("Water Lilies"));
        // No book map is built here, so that field stays null after reset.
        assertNull(LoadHashMapsService.books);
        assertEquals(6, LoadHashMapsService.locations.size());
        // 6 locations for 7 items: The Straw Hat has none.
        assertFalse(LoadHashMapsService.locations.containsKey("The Straw Hat"));
        LocationInfo lilies = LoadHashMapsService.locations.get("Water Lilies");
        assertEquals(1, lilies.getItemId());
        assertEquals(R.drawable.water_lilies, lilies.getResourceId());
        assertEquals(48.8638, lilies.getLocation().latitude, 1e-9);
        assertEquals(2.3226, lilies.getLocation().longitude, 1e-9);
    }

    // Locations are keyed by the localised name, sounds by the default name; each map is posted
    // once, whole
    @Test
    public void mapsInGermanKeyLocationsByLocalisedName() throws Exception {
        LibraryApplication.setLanguage("de", false);
        PostedMaps posted = new PostedMaps();
        EventBus.getDefault().register(posted);
        LibraryApplication.startHashMapsService(false);
        Host.runServices();
        EventBus.getDefault().unregister(posted);
        // Sizes in the order of arrival: the one-entry sound map, then the six-entry location map.
        assertEquals(Arrays.asList(1, 6), posted.sizes);
        // The German name Seerosen replaces Water Lilies as the location key, while the sound map
        // keeps the default name.
        assertTrue(LoadHashMapsService.locations.containsKey("Seerosen"));
        assertFalse(LoadHashMapsService.locations.containsKey("Water Lilies"));
        assertTrue(LoadHashMapsService.sounds.containsKey("Water Lilies"));
    }
}

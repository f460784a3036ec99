/*
 * Tests of the prompts shown on resume, the storage permission flow, Games sign-in and
 * achievements, ads and invites. Starting, tapping and teardown come from MapAndFavouritesTest
 * through a static import, so STARTED.get(0) is each test's first activity. resumeLater() moves
 * the main looper on by eleven minutes and pauses and resumes that activity, which is how a timed
 * prompt comes up; the dialog then on screen is read through ShadowDialog. Preferences are read
 * from SETTINGS_PREFS and analytics from the app's logged events, each test checking the last
 * event after the action it tests.
 */
package com.telnono.library.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.Host;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.InstalledApp;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AchievementHelper;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.activities.ItemListActivity;
import com.telnono.library.ui.dialogs.SeeAlsoDialog;
import com.telnono.library.ui.fragments.ArtistInfoFragment;
import com.telnono.library.ui.fragments.FullImageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telnono.library.ui.MapAndFavouritesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The app's clock (System.currentTimeMillis) follows the looper's, which starts anew in each test
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp", instrumentedPackages = "com.telnono.library")
public class PromptsAndAchievementsTest {
    /**
     * The very set that records unlocked achievements, cleared in setUp and read after each
     * action.
     */
    final Set<String> unlocked = Games.Achievements.getUnlocked();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        unlocked.clear();
        Games.Achievements.getIncrements().clear();
    }

    @After
    public void tearDown() {
        stopAll();
    }

    /**
     * Gives reflective access to a private field such as the activity's interstitialAd.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Brings the screen back after eleven minutes and returns the latest dialog. */
    static AlertDialog resumeLater() throws Exception {
        // Each call moves the clock on by another eleven minutes, so the next prompt in line is
        // due every time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // The prompts are checked on resume, so the activity is paused and resumed rather than
        // recreated.
        STARTED.get(0).pause().resume();
        Host.idle();
        // If no new dialog has come up this returns the last one again, which assertSame checks
        // rely on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        // android.R.id.message is the view holding an AlertDialog's message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        Host.idle();
    }

    static SharedPreferences prefs() {
        // The preferences file the app uses, read through the application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_PREFS", 0);
    }

    static String opened(Activity a) {
        // Throws if nothing was started, which fails the test.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    static FirebaseAnalytics.LoggedEvent lastEvent() {
        List<FirebaseAnalytics.LoggedEvent> all = LibraryApplication.getAnalytics().getLoggedEvents();
        return all.get(all.size() - 1);
    }

    /**
     * Returns the first child fragment of this type, or null when there is none.
     */
    static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    // The rate prompt after ten minutes, then the other apps, then the title dialog once all are installed
    @Test
    public void ratePromptOpensTheStoreThenOtherAppsAndTheTitleDialogAreOffered() throws Exception {
        ItemListActivity a = start();
        AlertDialog rate = resumeLater();
        assertEquals(a.getString(R.string.pleaseRate), message(rate));
        // The positive button opens the store page and records that the user rated.
        press(rate, BUTTON_POSITIVE);
        assertEquals("market://details?id=com.telnono.library", opened(a));
        assertTrue(prefs().getBoolean("HAS_RATED", false));

        AlertDialog apps = resumeLater();
        // The dialog's title, three app rows, then its three buttons, in layout order.
        assertEquals(Arrays.asList("See also our other guides and the ad-free edition", "Bird Guide",
                "Castle Guide", "Sculpture Guide - 1 Euro", "Don't show again", "No", "Yes"),
                Host.texts(apps.getWindow().getDecorView()));
        // "No" only closes the dialog; the next resume shows it again.
        press(apps, BUTTON_NEGATIVE);
        assertFalse(apps.isShowing());
        apps = resumeLater();
        assertTrue(apps.isShowing());
        // "Yes" opens the store page of the first listed app and turns the dialog off.
        press(apps, BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.telnono.birdguide", opened(a));
        assertFalse(prefs().getBoolean("SHOW_OTHER_APP_DLG", true));

        // Turned on again so that the dialog returns on the next resume.
        prefs().edit().putBoolean("SHOW_OTHER_APP_DLG", true).apply();
        apps = resumeLater();
        press(apps, BUTTON_NEUTRAL);
        // After "Don't show again" no new dialog comes up, so the latest one is still the same.
        assertSame(apps, resumeLater());
        prefs().edit().putBoolean("SHOW_OTHER_APP_DLG", true).apply();
        // Once every promoted app is installed there is no row left to offer, and the title dialog
        // is shown instead.
        for (String name : a.getResources().getStringArray(R.array.promotedOtherAppPackageNames)) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(a.getPackageManager()).installPackage(installed);
        }
        AlertDialog title = resumeLater();
        assertNotSame(apps, title);
        assertEquals(Arrays.asList("See also our other guides and the ad-free edition", "Don't show again", "No", "Yes"),
                Host.texts(title.getWindow().getDecorView()));
        press(title, BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/developer?id=Telnono",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsDialogRowsFollowThePackageNames() throws Exception {
        ItemListActivity a = start();
        // Three package names given in this order.
        AlertDialog d = SeeAlsoDialog.buildAppsDialog(a, new ArrayList<>(Arrays.asList(
                "com.Telnono.BirdGuide", "com.example.nostring", "com.telnono.sculptureguidePaid")));
        d.show();
        ListAdapter rows = d.getListView().getAdapter();
        // One package has no name to show and is dropped; the other two keep their order.
        assertEquals(2, rows.getCount());
        assertEquals("Bird Guide", ((InstalledApp) rows.getItem(0)).getName());
        assertEquals("Sculpture Guide - 1 Euro", ((InstalledApp) rows.getItem(1)).getName());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void storagePermissionIsExplainedAskedAndItsGrantStartsInit() throws Exception {
        ItemListActivity a = start();
        // On this tablet configuration the start shows the explanation for the storage permission
        // before asking for it.
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.write_external_storage_reasoning), message(why));
        press(why, BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The permission is requested with request code 9, so the results below are delivered with
        // 9.
        assertEquals(9, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        a.onRequestPermissionsResult(9, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        a.onRequestPermissionsResult(9, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A grant starts the INIT service.
        assertEquals("com.telnono.library.service.action.INIT", init.getAction());

        // asked once already: the next resume asks without explaining again
        STARTED.get(0).pause().resume();
        // No new dialog, yet a new permission request.
        assertSame(why, ShadowDialog.getLatestDialog());
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());

        // refused once, the explanation comes back, until "Don't show again"
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        STARTED.get(0).pause().resume();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(why, again);
        // "Don't show again" still asks once more, and after that no explanation is shown.
        press(again, BUTTON_NEUTRAL);
        asked = shadowOf(a).getLastRequestedPermission();
        STARTED.get(0).pause().resume();
        assertSame(again, ShadowDialog.getLatestDialog());
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void gamesSignInConnectsAndItsFailuresShowDialogs() throws Exception {
        ItemListActivity a = start();
        // On start the activity reports a successful sign-in in a snackbar.
        assertNotNull(find(a.getWindow().getDecorView(), a.getString(R.string.connected), R.id.snackbar_text));
        // a failed connection starts its resolution, whose answer comes back as request 9001
        a.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(a, 0, new Intent("SIGN_IN"),
                PendingIntent.FLAG_IMMUTABLE)));
        assertEquals(9001, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Each result code is paired with the message index by index; a cancelled result shows the
        // same text as a failed sign-in.
        int[] codes = {GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED,
                GamesActivityResultCodes.RESULT_LICENSE_FAILED, Activity.RESULT_CANCELED};
        int[] texts = {R.string.app_misconfigured, R.string.sign_in_failed, R.string.license_failed, R.string.sign_in_failed};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(a).callOnActivityResult(9001, codes[i], null);
            assertEquals(a.getString(texts[i]), message(ShadowDialog.getLatestDialog()));
        }

        tap(a.findViewById(R.id.lv_drawer), "Achievements");
        ShadowActivity.IntentForResult screen = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(6781, screen.requestCode);
        // The achievements screen is opened for a result under its own request code.
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void viewingAnAuthorsItemsIncrementsThenUnlocksTheirAchievements() throws Exception {
        ItemListActivity a = start();
        View grid = in(a, R.id.container).getView();
        tap(grid, "Water Lilies");
        // one of Monet's three items: a truncated third of 100
        assertEquals(33, (int) Games.Achievements.getIncrements().get("game_achievement_claude_monet"));
        tap(grid, "Impression, Sunrise");
        // Two of the three items are not enough to unlock.
        assertFalse(unlocked.contains("game_achievement_claude_monet"));
        tap(grid, "Bridge over a Pond of Water Lilies");
        // The third viewed item unlocks the artist's achievement.
        assertTrue(unlocked.contains("game_achievement_claude_monet"));
        assertFalse(unlocked.contains("game_achievement_all_sites_visited"));
        // The three Monet items plus these four cover all 7 items; only then does the all-sites
        // achievement unlock.
        for (String name : Arrays.asList("The Starry Night", "Sunflowers", "The Straw Hat",
                "The Garden of Eden with the Fall of Man")) {
            tap(grid, name);
        }
        assertTrue(unlocked.contains("game_achievement_all_sites_visited"));
    }

    @Test
    public void favouriteAchievementUnlocksOnlyTheHighestTierReached() throws Exception {
        // No activity is started; the services are run to fill the database.
        Host.runServices();
        ORMLiteMuseumItem favourite = ORMLiteMuseumItem.getItemFromDb(1);
        favourite.setFavourite(true);
        ORMLiteMuseumItem other = ORMLiteMuseumItem.getItemFromDb(2);
        int[] counts = {0, 9, 12, 50};
        // Expected tier per count: 0 favourites unlock nothing, 9 only "one", 12 only "ten", 50
        // only "fifty".
        String[] tiers = {null, "one", "ten", "fifty"};
        for (int i = 0; i < counts.length; i++) {
            // The same favourite repeated counts once per list entry, so the count is the number
            // of entries, not of distinct items.
            LoadMuseumItemsIntentService.items = new ArrayList<>(Collections.nCopies(counts[i], favourite));
            // One item that is not a favourite is added to every list, and it must not be counted.
            LoadMuseumItemsIntentService.items.add(other);
            unlocked.clear();
            AchievementHelper.unlockFavoriteAchievements(null, RuntimeEnvironment.getApplication());
            assertEquals(tiers[i] == null ? Collections.emptySet()
                    : Collections.singleton("game_achievement_favorited_" + tiers[i]), unlocked);
        }
    }

    @Test
    @Config(qualifiers = TABLET)
    public void interstitialAfterNinetySecondsAndTheArtistBanner() throws Exception {
        ItemListActivity a = start();
        InterstitialAd ad = (InterstitialAd) field(ItemListActivity.class, "interstitialAd").get(a);
        View grid = in(a, R.id.container).getView();
        // Marking the last update as now keeps the first tap inside the waiting time, so no ad is
        // shown yet.
        LibraryApplication.setLastUpdate(SystemClock.elapsedRealtime());
        tap(grid, "The Starry Night");
        assertEquals(0, ad.getShowCount());
        // After 91 seconds the next opened item shows the interstitial once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        tap(grid, "Sunflowers");
        assertEquals(1, ad.getShowCount());

        tap(in(a, R.id.container2).getView(), "Artist");
        // The Artist tab puts an ArtistInfoFragment into the detail, whose banner gets an ad
        // request and is made visible.
        AdView banner = child(in(a, R.id.container2), ArtistInfoFragment.class).getView().findViewById(R.id.adView);
        assertNotNull(banner.getAdRequest());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void inviteFromTheDrawerAndFromTheRecommendDialog() throws Exception {
        ItemListActivity a = start();
        AppInviteContent before = AppInviteDialog.getLastShown();
        tap(a.findViewById(R.id.lv_drawer), "Invite friends");
        AppInviteContent invite = AppInviteDialog.getLastShown();
        assertNotSame(before, invite);
        // The invite started from the drawer carries the app link.
        assertEquals("https://fb.me/000000000000000", invite.getApplinkUrl());

        tap(in(a, R.id.container).getView(), "The Starry Night");
        // On a phone the tapped card opens the detail in the same container, with the full image
        // page as a child.
        FullImageFragment page = child(in(a, R.id.container), FullImageFragment.class);
        ShadowActivity sa = shadowOf(a);
        page.showShareDialog();
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        // "Yes" in the recommend dialog logs PRESENT_OFFER with content "Yes".
        assertEquals(FirebaseAnalytics.Event.PRESENT_OFFER, lastEvent().name);
        assertEquals("Yes", lastEvent().params.getString("content"));
        // the invite's screen answers through Android, as the result of the intent that started it
        ShadowActivity.IntentForResult screen = sa.getNextStartedActivityForResult();
        assertEquals("https://fb.me/000000000000000", screen.intent.getDataString());
        // A cancelled invite logs PRESENT_OFFER with ITEM_NAME false and does not mark the app as
        // recommended.
        sa.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals(FirebaseAnalytics.Event.PRESENT_OFFER, lastEvent().name);
        assertFalse(lastEvent().params.getBoolean(FirebaseAnalytics.Param.ITEM_NAME, true));
        assertFalse(prefs().getBoolean("HAS_RECOMMENDED", false));
        page.showShareDialog();
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        int logged = LibraryApplication.getAnalytics().getLoggedEvents().size();
        // An accepted invite stores HAS_RECOMMENDED.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("HAS_RECOMMENDED", false));
        // the one accepted invite logs one event, share
        assertEquals(logged + 1, LibraryApplication.getAnalytics().getLoggedEvents().size());
        assertEquals(FirebaseAnalytics.Event.SHARE, lastEvent().name);
        // no recommend dialog on the next save
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(in(a, R.id.container).getView(), "Picture");
        // fab1 on the Picture tab saves the image, which would ask for a recommendation if none
        // had been made.
        in(a, R.id.container).getView().findViewById(R.id.fab1).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        page.showShareDialog();
        press(ShadowDialog.getLatestDialog(), BUTTON_NEGATIVE);
        // "No" logs an event named VIRAL with content "No".
        assertEquals("VIRAL", lastEvent().name);
        assertEquals("No", lastEvent().params.getString("content"));
        page.showShareDialog();
        press(ShadowDialog.getLatestDialog(), BUTTON_NEUTRAL);
        // The neutral button logs its own label as content.
        assertEquals("Don't show again", lastEvent().params.getString("content"));
    }
}

/*
 * Keeps one process-wide application object in a static field, set in onCreate, and the static
 * helpers here work through it, so none of them may run before onCreate. Startup sets up the
 * imported SDKs, starts the museum-item loading service and picks the UI language. The language
 * comes from the saved "LANGUAGE_KEY" value in the "SETTINGS_PREFS" file, or else from the device.
 * The other helpers write flags to that same preferences file, start the map-loading service,
 * check for installed packages and read configuration booleans. The chosen language and a
 * last-update timestamp are kept as static state shared with the rest of the app.
 */
package com.telnono.library.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.R;
import com.telnono.library.content.AppDatabaseHelper;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.service.LoadMuseumItemsIntentService;

import java.util.Locale;

import io.fabric.sdk.android.Fabric;
import org.greenrobot.eventbus.EventBus;

public class LibraryApplication extends Application {

    private static LibraryApplication instance = null;
    private static String language;
    private static long lastUpdate = 0;

    private AppDatabaseHelper databaseHelper;
    private static FirebaseAnalytics analytics;

    /**
     * Creates the helper lazily on first call, using the static instance, so this needs onCreate
     * to have run.
     */
    public final AppDatabaseHelper getDatabaseHelper() {
        if (this.databaseHelper == null) {
            this.databaseHelper = new AppDatabaseHelper(instance);
        }
        return this.databaseHelper;
    }

    public static LibraryApplication getInstance() {
        return instance;
    }

    public static long getLastUpdate() {
        return lastUpdate;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Accepts a language only if it exactly matches an entry of R.array.countries_lang_name. For
     * example, if "fr" is not listed, the static language, the default Locale and the saved
     * preference all stay unchanged.
     */
    public static void setLanguage(String language, boolean saveSettings) {
        Resources res = instance.getResources();
        DebugLog.log();
        new StringBuilder("Set language: ").append(language);
        String[] languages = res.getStringArray(R.array.countries_lang_name);
        boolean isLanguageSupported = false;
        for (String lang : languages) {
            if (language.equals(lang)) {
                isLanguageSupported = true;
                break;
            }
        }
        DebugLog.log();
        new StringBuilder("Is language supported: ").append(isLanguageSupported);
        if (isLanguageSupported) {
            LibraryApplication.language = language;
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            // A sticky post keeps the latest Locale in EventBus, so a subscriber that registers
            // later still receives it.
            EventBus.getDefault().postSticky(locale);
            // The key written here is read back in onCreate.
            if (saveSettings) {
                instance.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE).edit().putString("LANGUAGE_KEY", language).apply();
            }
        }
    }

    public static void setLastUpdate(long lastUpdate) {
        LibraryApplication.lastUpdate = lastUpdate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before anything else here, because setLanguage and the other static
        // helpers dereference instance.
        instance = this;
        FacebookSdk.sdkInitialize(this);
        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder()
                .disabled(false)
                .build())
                .build());
        DebugLog.log();
        LoadMuseumItemsIntentService.startInit(instance);
        SharedPreferences prefs = instance.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE);
        // With nothing saved, the device's language code is used, for example "de".
        String locale = prefs.getString("LANGUAGE_KEY", Locale.getDefault().getLanguage());
        setLanguage(locale, false);
        // A device language that the app does not list runs the app in English.
        if (language == null) {
            setLanguage("en", false);
        }
        DebugLog.log();
        new StringBuilder("Locale language is: ").append(locale);
    }

    /**
     * Starts the service only while all three maps are still null. The extras pass the book,
     * location and sound feature flags from boolean resources.
     */
    public static void startHashMapsService(boolean needToUpdate) {
        if (LoadHashMapsService.sounds == null && LoadHashMapsService.books == null && LoadHashMapsService.locations == null) {
            Intent refreshIntent = new Intent(instance, LoadHashMapsService.class);
            refreshIntent.putExtra("hasBooks", instance.getResources().getBoolean(R.bool.HAS_BOOK_LINK));
            refreshIntent.putExtra("hasLocations", instance.getResources().getBoolean(R.bool.HAS_LOCATION));
            refreshIntent.putExtra("hasSounds", instance.getResources().getBoolean(R.bool.HAS_SOUNDS));
            instance.startService(refreshIntent);
        }
    }

    /**
     * Stores false under "SHOW_OTHER_APP_DLG" in the shared settings file.
     */
    public static void disableOtherAppDialog() {
        SharedPreferences.Editor prefsEditor = instance.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean("SHOW_OTHER_APP_DLG", false);
        prefsEditor.apply();
    }

    public static void markRecommended(boolean config) {
        SharedPreferences.Editor prefsEditor = instance.getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE).edit();
        // The stored value is the constant true.
        prefsEditor.putBoolean("HAS_RECOMMENDED", true);
        prefsEditor.apply();
    }

    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = instance.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is what produces false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static FirebaseAnalytics getAnalytics() {
        // Fetched once and then reused for every later call.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(instance);
        }
        return analytics;
    }

    public static boolean isTwoPane() {
        // IS_TWO_PANE is a resource boolean, so its value can differ by device configuration.
        return instance.getResources().getBoolean(R.bool.IS_TWO_PANE);
    }
}

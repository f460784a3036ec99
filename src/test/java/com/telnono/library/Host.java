/*
 * A static toolkit for the tests: reset() before each test, runServices() after any call that
 * starts services, then texts() or screenshot() to see what the window holds. runServices
 * alternates between draining the main looper and running each queued IntentService on its own
 * thread, one at a time. As a result, results that a service posts back to the main thread are
 * handled once the queue runs empty.
 */
package com.telnono.library;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.service.LoadMuseumItemsIntentService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part beside Robolectric: runs the services that the app started, idles the main
 * looper, and reads back what the screen shows. Static state of the app lives on across tests in
 * one sandbox, so reset() clears it first.
 */
public final class Host {
    private Host() {
    }

    public static void reset() {
        // The device's media decoder: every sound the app plays lasts 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(300, 0);
            }
        });
        // Dropped so that subscribers registering in the next test do not get the last test's
        // sticky events.
        EventBus.getDefault().removeAllStickyEvents();
        // A fresh empty list rather than null, since the tests iterate it directly.
        LoadMuseumItemsIntentService.items = new ArrayList<>();
        LoadMuseumItemsIntentService.ready.set(false);
        LoadHashMapsService.sounds = null;
        LoadHashMapsService.locations = null;
        LoadHashMapsService.books = null;
    }

    /**
     * Runs every started service intent until none is left. As on Android, an IntentService handles
     * its intents on a worker thread; the services queued so far run before the main looper idles.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        // Drains the main looper first, so services started from posted work, such as activity
        // setup, are queued before the loop reads them.
        idle();
        Intent intent;
        // getNextStartedService removes the intent it returns, so each runs once; intents started
        // while one runs are picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            // Created here by hand: the controller's create() would idle the main looper first.
            final IntentService instance = Robolectric.buildIntentService(service, intent).get();
            instance.onCreate();
            // onHandleIntent is protected, so it is reached through reflection with setAccessible.
            final Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            final Intent started = intent;
            // The intent is handled on a separate thread, not the main looper's; join makes the
            // next step wait for its results.
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handle.invoke(instance, started);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            worker.start();
            worker.join();
            instance.onDestroy();
            // With more intents waiting the looper is left alone, so queued services run first;
            // idling afterwards may start further services, which the loop then reads.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null) {
                idle();
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view ends the walk for its whole subtree, so texts inside a hidden group are
        // never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lays the view out at the screen's size, draws it and writes a PNG. */
    public static void screenshot(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Exact measure specs force the root to the display size, whatever its earlier layout was.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent directory when missing; the path must have one, or getParentFile()
        // returns null.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

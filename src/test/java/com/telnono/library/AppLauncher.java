/*
 * Starts the app once on a Robolectric host, lets the services it started finish, then prints the
 * visible texts and writes a screenshot of the activity's window.
 */
package com.telnono.library;

import android.view.View;

import com.telnono.library.ui.activities.ItemListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, with Robolectric as its host: the Application from the manifest, the launcher
 * activity, the services that the app starts, the main looper idled. Prints the texts on screen and
 * saves a screenshot to target/screenshot.png. Run by the README's start command only (its name
 * keeps it out of the normal test run). -Dqualifiers=sw600dp-w960dp-h600dp shows the tablet panes;
 * -Dflavor=video or -Dflavor=books starts that flavour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Qualifiers must be set before the activity is built, because its resources resolve
        // against them; without the property a phone-sized screen is used.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w411dp-h731dp"));
        // Clears the static state that an earlier run in the same sandbox left behind.
        Host.reset();
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // Runs the services that setup started, so their results are on screen before it is read
        // and drawn.
        Host.runServices();
        View root = activity.getWindow().getDecorView();
        File file = new File("target/screenshot.png");
        Host.screenshot(root, file);
        System.out.println("== On screen:");
        for (String text : Host.texts(root)) {
            System.out.println(text);
        }
        System.out.println("== Screenshot: " + file.getAbsolutePath());
    }
}

/*
 * Checks two helpers on their own: the page transformer's scale, alpha and horizontal offset at
 * chosen swipe positions, and the bitmap helper's resize and save round trip. Runs under
 * Robolectric's native graphics mode, so bitmaps hold real pixels and PNG encoding and decoding
 * work.
 */
package com.telnono.library.ui.custom;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.telnono.library.helper.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageAndBitmapTest {

    /**
     * Applies a fresh transformer at one position and compares all four view properties. The 1e-4
     * tolerance absorbs float rounding, and each message carries the position so a failing case
     * names itself.
     */
    private static void assertPage(View page, float position, float scale, float alpha, float translation) {
        new DepthPageTransformer().transformPage(page, position);
        assertEquals("scale at " + position, scale, page.getScaleX(), 1e-4);
        assertEquals(scale, page.getScaleY(), 1e-4);
        assertEquals("alpha at " + position, alpha, page.getAlpha(), 1e-4);
        assertEquals("translation at " + position, translation, page.getTranslationX(), 1e-4);
    }

    @Test
    public void depthPageTransformerScalesAndFadesSidePages() {
        View page = new View(RuntimeEnvironment.getApplication());
        // Lays the page out 200 by 100 so the transformer has a nonzero width to offset by; the
        // expected translations are built from that size.
        page.layout(0, 0, 200, 100);
        assertPage(page, 0f, 1f, 1f, 0f);
        // Positions on either side of the centre mirror each other: the same scale and alpha, with
        // the opposite translation.
        assertPage(page, 0.1f, 0.9f, 2f / 3, -10f + 2.5f);
        assertPage(page, -0.1f, 0.9f, 2f / 3, 10f - 2.5f);
        assertPage(page, 1f, 0.85f, 0.5f, -15f + 3.75f);
        assertPage(page, -1f, 0.85f, 0.5f, 15f - 3.75f);
        new DepthPageTransformer().transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0);
        // Restores full alpha so the next check proves the transformer itself sets 0 at -1.5,
        // rather than the value being left over from 1.5.
        page.setAlpha(1f);
        new DepthPageTransformer().transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 0);
    }

    // ScaleToHeight keeps the aspect ratio; saveBitmap writes a PNG into the app's files
    @Test
    public void bitmapIsScaledToHeightAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap scaled = BitmapUtils.scaleToHeight(source, 300, true);
        assertEquals(600, scaled.getWidth());
        assertEquals(300, scaled.getHeight());
        // A 5 by 3 bitmap scaled to height 4 is 5 * 4 / 3 = 6.67 wide, so the expected 7 shows the
        // width is rounded, not truncated.
        assertEquals(7, BitmapUtils.scaleToHeight(Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888), 4, true)
                .getWidth());

        BitmapUtils.saveBitmap(scaled, "saved.png", app);
        File file = new File(app.getFilesDir(), "saved.png");
        Bitmap read = BitmapFactory.decodeFile(file.getPath());
        assertEquals(600, read.getWidth());
        assertEquals(300, read.getHeight());
        // The centre pixel read back from the file is still red, so the colour survives both the
        // scaling and the PNG round trip.
        assertEquals(Color.RED, read.getPixel(300, 150));
    }
}

/*
 * Tests a media-store request handler under Robolectric against a fake content provider registered
 * for the media authority. Static fields on the provider record which URI and size a thumbnail was
 * requested with, and flags make the thumbnail fetch or the rotation query fail. setUp writes a
 * fresh 10x10 PNG and clears those fields before each test. The load helper checks what every
 * result must satisfy: the request is accepted, the result comes from disk, and exactly one of
 * bitmap or stream is set. A last test checks the network policy bit flags.
 */
package com.squareup.loader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderTest {
    /**
     * The /images/ and /video/ parts of these paths decide the MIME type that getType reports.
     */
    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/5");
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/6");
    private MediaStoreRequestHandler handler;

    /** The device's media store: a 10x10 picture, rotated 90, its thumbnails and their requests. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider from its class; the tests reach that
         * instance only through these fields.
         */
        static File picture;
        static Uri thumbnailOf;
        static Point thumbnailSize;
        static boolean noThumbnail;
        static boolean queryFails;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            if (queryFails) {
                throw new IllegalStateException("no media store");
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            // Every query answers one row holding 90, which the handler reads as the rotation;
            // MatrixCursor needs one value per column, so the caller must ask for a single column.
            cursor.addRow(new Object[] {90});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts, CancellationSignal signal)
                throws FileNotFoundException {
            // Only a call with options counts as a thumbnail request; the URI and size are
            // recorded before the failure flag is checked, so a failed attempt still shows up in
            // thumbnailOf.
            if (opts != null) {
                thumbnailOf = uri;
                thumbnailSize = opts.getParcelable("android.content.extra.SIZE");
            }
            if (opts != null && noThumbnail) {
                throw new FileNotFoundException("no thumbnail");
            }
            // Thumbnails and plain opens both serve the same PNG, from offset 0 with unknown
            // length.
            return new AssetFileDescriptor(openFile(uri, "r"), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Media.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(Media.picture)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.thumbnailOf = null;
        Media.noThumbnail = false;
        Media.queryFails = false;
        Robolectric.setupContentProvider(Media.class, "media");
        handler = new MediaStoreRequestHandler(RuntimeEnvironment.getApplication());
    }

    private RequestHandler.Result load(Uri uri, int width, int height) throws Exception {
        Request request = new Request(uri, width, height);
        assertTrue(handler.canHandleRequest(request));
        RequestHandler.Result result = handler.load(request);
        assertEquals(LoadedFrom.DISK, result.loadedFrom);
        // Exactly one of the two is null: the two null tests must differ.
        assertTrue((result.bitmap == null) != (result.stream == null));
        if (result.stream != null) {
            // Closes the stream so the file descriptor opened by the provider is released.
            result.stream.close();
        }
        return result;
    }

    @Test
    public void mediaStoreThumbnailTierFollowsTheTargetSize() throws Exception {
        // A URI outside the media store must be refused.
        assertFalse(handler.canHandleRequest(new Request(Uri.parse("content://contacts/people/5"), 0, 0)));
        // A 96x50 target is served by the 96x96 size, so the handler asks for that square size and
        // returns a decoded bitmap with the queried rotation.
        RequestHandler.Result micro = load(IMAGE, 96, 50);
        assertNotNull(micro.bitmap);
        assertEquals(90, micro.exifRotation);
        assertEquals(new Point(96, 96), Media.thumbnailSize);
        assertTrue(Media.thumbnailOf.getPath().contains("/images/"));

        // 512x384 no longer fits 96x96, so the next size is requested at exactly 512x384.
        assertNotNull(load(IMAGE, 512, 384).bitmap);
        assertEquals(new Point(512, 384), Media.thumbnailSize);

        Media.thumbnailOf = null;
        // 600 is wider than 512, so no thumbnail is requested (thumbnailOf stays null) and the
        // full image comes back as a stream.
        assertNotNull(load(IMAGE, 600, 300).stream);
        assertNull(Media.thumbnailOf);

        // Unlike the image, a video at 600x300 still comes back as a bitmap, requested at 512x384
        // against its video URI.
        assertNotNull(load(VIDEO, 600, 300).bitmap);
        assertEquals(new Point(512, 384), Media.thumbnailSize);
        assertTrue(Media.thumbnailOf.getPath().contains("/video/"));
    }

    // No target size or no thumbnail gives the stream; a failed rotation query gives 0
    @Test
    public void mediaStoreFallsBackToTheStreamAndNoRotation() throws Exception {
        // With a 0x0 target no thumbnail is requested, yet the rotation is still queried and
        // reported as 90.
        RequestHandler.Result plain = load(IMAGE, 0, 0);
        assertNotNull(plain.stream);
        assertNull(Media.thumbnailOf);
        assertEquals(90, plain.exifRotation);

        Media.noThumbnail = true;
        Media.queryFails = true;
        // The thumbnail attempt is made and recorded but throws, so the handler falls back to the
        // stream; the failing query yields rotation 0 rather than an error.
        RequestHandler.Result none = load(IMAGE, 50, 50);
        assertNotNull(none.stream);
        assertNotNull(Media.thumbnailOf);
        assertEquals(0, none.exifRotation);
    }

    // The network policy flags are separate bits
    @Test
    public void networkPolicyFlags() {
        // Flags 0 means the default: the disk cache is read and written and the network is
        // allowed.
        assertTrue(NetworkPolicy.shouldReadFromDiskCache(0) && NetworkPolicy.shouldWriteToDiskCache(0)
                && !NetworkPolicy.isOfflineOnly(0));
        // Flags combine with bitwise or, and each check tests only its own bit: NO_CACHE stops
        // reading but not writing, NO_STORE stops writing but not reading.
        int noCacheOffline = NetworkPolicy.NO_CACHE.index | NetworkPolicy.OFFLINE.index;
        assertFalse(NetworkPolicy.shouldReadFromDiskCache(noCacheOffline));
        assertTrue(NetworkPolicy.shouldWriteToDiskCache(noCacheOffline));
        assertTrue(NetworkPolicy.isOfflineOnly(noCacheOffline));
        assertFalse(NetworkPolicy.shouldWriteToDiskCache(NetworkPolicy.NO_STORE.index));
        assertTrue(NetworkPolicy.shouldReadFromDiskCache(NetworkPolicy.NO_STORE.index | NetworkPolicy.OFFLINE.index));
    }
}

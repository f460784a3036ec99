/*
 * Checks that items, artists and location infos survive a Parcel round trip with identical bytes,
 * including the favourite flag, a null primary colour and an artist's years. It also checks that
 * localised text on the copies follows a language switch made after they were read.
 */
package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.telnono.library.Host;
import com.telnono.library.app.LibraryApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    /** Writes, reads back through the CREATOR, and checks that the copy writes the same bytes. */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T trip(T value, Parcelable.Creator creator) {
        Parcel out = Parcel.obtain();
        value.writeToParcel(out, 0);
        byte[] bytes = out.marshall();
        Parcel in = Parcel.obtain();
        in.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end, so it is rewound before reading.
        in.setDataPosition(0);
        T copy = (T) creator.createFromParcel(in);
        // No bytes left means the CREATOR read exactly what writeToParcel wrote.
        assertEquals(0, in.dataAvail());
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);
        // Equal bytes from the copy catch fields that are read but not written back, or that are
        // written in another order.
        assertArrayEquals(bytes, again.marshall());
        return copy;
    }

    @Test
    public void parcelsCarryItemsArtistsAndLocations() throws Exception {
        Host.runServices();
        ORMLiteMuseumItem garden = ORMLiteMuseumItem.getItemFromDb(5);
        // The flag is set before writing, so it has to cross the parcel to show on the copy.
        garden.setFavourite(true);
        ORMLiteMuseumItem item = trip(garden, ORMLiteMuseumItem.CREATOR);
        assertEquals(5, item.getId());
        assertTrue(item.isFavourite());
        assertFalse(item.wasViewed());
        assertEquals(Arrays.asList(garden.getUri()), Arrays.asList(item.getUri()));
        assertEquals(garden.getPrimaryColor(), item.getPrimaryColor());
        // Item 4 has no primary colour, and null has to survive the trip as well.
        assertNull(trip(ORMLiteMuseumItem.getItemFromDb(4), ORMLiteMuseumItem.CREATOR).getPrimaryColor());

        ORMLiteMuseumArtist artist = trip(ORMLiteMuseumArtist.getAuthorsArrayForItem(item)[1],
                ORMLiteMuseumArtist.CREATOR);
        assertEquals(Integer.valueOf(1568), artist.getBirth());
        assertEquals(Integer.valueOf(1625), artist.getDeath());

        // The switch comes after the copies exist, so their localised getters must follow the
        // current language and not the one in effect when they were read.
        LibraryApplication.setLanguage("de", false);
        assertEquals("Das irdische Paradies mit dem S\u00fcndenfall", item.getLocalisedName());
        assertEquals(garden.getLocalisedDescription(), item.getLocalisedDescription());
        assertEquals("Jan Brueghel der \u00c4ltere", artist.getLocalisedName());

        LocationInfo info = trip(new LocationInfo("Seerosen", 7, new LatLng(48.8638, 2.3226), 1),
                LocationInfo.CREATOR);
        assertEquals("Seerosen", info.getName());
        assertEquals(7, info.getResourceId());
        assertEquals(1, info.getItemId());
        assertEquals(2.3226, info.getLocation().longitude, 0);
    }
}

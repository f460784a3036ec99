/*
 * Rebuilds ORMLiteMuseumArtist objects from a Parcel through its Parcel constructor and allocates
 * typed arrays, as Parcelable.Creator requires.
 */
package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

final class MuseumArtistCreator implements Parcelable.Creator<ORMLiteMuseumArtist> {
    @Override
    public final ORMLiteMuseumArtist createFromParcel(Parcel data) {
        return new ORMLiteMuseumArtist(data);
    }

    @Override
    public final ORMLiteMuseumArtist[] newArray(int size) {
        return new ORMLiteMuseumArtist[size];
    }
}

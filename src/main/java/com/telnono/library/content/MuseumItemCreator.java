package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ORMLiteMuseumItem instances from a Parcel.
 */
final class MuseumItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel data) {
        return new ORMLiteMuseumItem(data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ORMLiteMuseumItem[size];
    }
}

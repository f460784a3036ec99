package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds LocationInfo instances from a Parcel.
 */
final class LocationInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel data) {
        return new LocationInfo(data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationInfo[size];
    }
}

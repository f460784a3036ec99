/*
 * Hands each Parcel to LocationInfo's Parcel constructor, which must read values in the order they
 * were written. newArray only allocates, so every slot starts out null.
 */
package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds LocationInfo instances from a Parcel.
 */
final class LocationInfoCreator implements Parcelable.Creator<LocationInfo> {
    @Override
    public final LocationInfo createFromParcel(Parcel data) {
        return new LocationInfo(data);
    }

    @Override
    public final LocationInfo[] newArray(int size) {
        return new LocationInfo[size];
    }
}

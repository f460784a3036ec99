/*
 * Parcelable.Creator for ORMLiteMuseumItem: unmarshals each instance through the item's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

final class MuseumItemCreator implements Parcelable.Creator<ORMLiteMuseumItem> {
    @Override
    public final ORMLiteMuseumItem createFromParcel(Parcel data) {
        return new ORMLiteMuseumItem(data);
    }

    @Override
    public final ORMLiteMuseumItem[] newArray(int size) {
        return new ORMLiteMuseumItem[size];
    }
}

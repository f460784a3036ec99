/*
 * Holds one fixed map entry: a coordinate, an int resource id, a name and an item id. It can be
 * passed between Android components in a Parcel; writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.telnono.library.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class LocationInfo implements Parcelable
{
	private final LatLng location;
	private final int resourceId;
	private final String name;
	private final long itemId;

	public LocationInfo(final String name, final int resourceId, final LatLng location, final long itemId)
	{
		super();
		this.name = name;
		this.resourceId = resourceId;
		this.location = location;
		this.itemId = itemId;
	}

	public LatLng getLocation()
	{
		return location;
	}

	public int getResourceId()
	{
		return resourceId;
	}

	public String getName()
	{
		return name;
	}

	public long getItemId()
	{
		return itemId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fields are written in the order location, resourceId, name, itemId, and the Parcel
		// constructor reads them back in that order. Reordering one side alone would feed values
		// into the wrong fields.
		dest.writeParcelable(this.location, flags);
		dest.writeInt(this.resourceId);
		dest.writeString(this.name);
		dest.writeLong(this.itemId);
	}

	protected LocationInfo(Parcel in)
	{
		// LatLng's class loader lets the parcel rebuild the coordinate object.
		this.location = in.readParcelable(LatLng.class.getClassLoader());
		this.resourceId = in.readInt();
		this.name = in.readString();
		this.itemId = in.readLong();
	}

	public static final Parcelable.Creator<LocationInfo> CREATOR = new LocationInfoCreator();
}

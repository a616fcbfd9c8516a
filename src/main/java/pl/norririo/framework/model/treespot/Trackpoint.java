/*
 * Holds one point of a track (id, owning item id, latitude, longitude, altitude and a type string)
 * for reading from the trackpoint table, writing back as ContentValues and passing through a
 * Parcel. The setters for the five table columns update both the field and mValues. The type is
 * handled separately: it has no cursor column and no mValues entry, yet it travels through the
 * Parcel with the other fields.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class Trackpoint implements Parcelable, DatabaseModel {

    /**
     * Holds "trackpoint.column" keys for the values stored through the five column setters; it
     * never holds the type, and it is empty after the default or Parcel constructor.
     */
    private ContentValues mValues = new ContentValues();

    /** id */
    private long mId;

    /** item_id */
    private long mItemId;

    /** latitude */
    private double mLatitude;

    /** longitude */
    private double mLongitude;

    /** altitude */
    private double mAltitude;

    /** trackpoint type */
    private String mType;

    public Trackpoint() {
        super();
    }

    /**
     * Reads the five columns of the cursor's current row through the setters; mType is not read
     * here and stays null.
     */
    public Trackpoint(Cursor cursor) {
        super();

        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "trackpoint.id")));
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "trackpoint.item_id")));
        setLatitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "trackpoint.latitude")));
        setLongitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "trackpoint.longitude")));
        setAltitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "trackpoint.altitude")));

    }

    /**
     * Returns the live map, not a copy, so later setter calls and the caller's own edits both show
     * up in it.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("trackpoint.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("trackpoint.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
        mValues.put("trackpoint.latitude", latitude);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
        mValues.put("trackpoint.longitude", longitude);
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setAltitude(double altitude) {
        mAltitude = altitude;
        mValues.put("trackpoint.altitude", altitude);
    }

    public double getAltitude() {
        return mAltitude;
    }

    /**
     * A null or empty cursor gives an empty list; otherwise the cursor is rewound to its first
     * row, every row becomes one Trackpoint, and the cursor is left open past the last row.
     */
    public static List<Trackpoint> getListFromCursor(Cursor cursor) {
        final List<Trackpoint> result = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result.add(new Trackpoint(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }

    public static Parcelable.Creator<Trackpoint> CREATOR = new Parcelable.Creator<Trackpoint>() {
        @Override
        public Trackpoint createFromParcel(Parcel source) {
            return new Trackpoint(source);
        }

        @Override
        public Trackpoint[] newArray(int size) {
            return new Trackpoint[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Order mirrors writeToParcel: two longs, three doubles, then the type string last. Changing
     * one side without the other would misread every later field.
     */
    private Trackpoint(Parcel in) {
        mId = in.readLong();
        mItemId = in.readLong();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mAltitude = in.readDouble();
        mType = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mItemId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeDouble(mAltitude);
        // The type is the one value that survives a Parcel round trip without ever appearing in
        // mValues.
        dest.writeString(mType);
    }

    /**
     * Sets only the field, so the type never reaches getContentValues and is not stored by a write
     * that uses those values.
     */
    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}

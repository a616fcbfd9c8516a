/*
 * Holds one row of the streets table as an object that can be filled from a database cursor,
 * handed out as ContentValues for writing, and passed between Android components as a Parcel. Each
 * setter updates both its field and the shared mValues map, so the cursor constructor, which goes
 * through the setters, leaves the map holding all six columns. The Parcel path writes and reads
 * the six fields directly and does not touch mValues.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class Streets implements Parcelable, DatabaseModel {

    /**
     * Keyed by table-qualified "streets.column" names and holds only values stored through a
     * setter, so an object built by the default or Parcel constructor starts with it empty.
     */
    private ContentValues mValues = new ContentValues();

    /** id */
    private long mId;

    /** type */
    private String mType;

    /** name */
    private String mName;

    /** lat */
    private double mLat;

    /** lon */
    private double mLon;

    /** ordinary */
    private int mOrdinary;

    public Streets() {
        super();
    }

    /**
     * Reads the cursor's current row without moving the cursor, looking up each of the six columns
     * by its table-qualified name and storing it through the matching setter.
     */
    public Streets(Cursor cursor) {
        super();

        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "streets.id")));
        setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "streets.type")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "streets.name")));
        setLat(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "streets.lat")));
        setLon(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "streets.lon")));
        setOrdinary(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "streets.ordinary")));

    }

    /**
     * Returns the live map rather than a copy, so later setter calls show up in it and any edits
     * by the caller change what this object reports.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("streets.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setType(String type) {
        mType = type;
        mValues.put("streets.type", type);
    }

    public String getType() {
        return mType;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("streets.name", name);
    }

    public String getName() {
        return mName;
    }

    public void setLat(double lat) {
        mLat = lat;
        mValues.put("streets.lat", lat);
    }

    public double getLat() {
        return mLat;
    }

    public void setLon(double lon) {
        mLon = lon;
        mValues.put("streets.lon", lon);
    }

    public double getLon() {
        return mLon;
    }

    public void setOrdinary(int ordinary) {
        mOrdinary = ordinary;
        mValues.put("streets.ordinary", ordinary);
    }

    public int getOrdinary() {
        return mOrdinary;
    }

    /**
     * A null cursor or one with no rows gives an empty list; otherwise moveToFirst rewinds to the
     * first row whatever the current position, every row becomes one Streets, and the cursor ends
     * past the last row and is left open.
     */
    public static List<Streets> getListFromCursor(Cursor cursor) {
        final List<Streets> result = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result.add(new Streets(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }

    public static Parcelable.Creator<Streets> CREATOR = new Parcelable.Creator<Streets>() {
        @Override
        public Streets createFromParcel(Parcel source) {
            return new Streets(source);
        }

        @Override
        public Streets[] newArray(int size) {
            return new Streets[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Must read in exactly the order writeToParcel writes (long, two strings, two doubles, int);
     * any mismatch would shift every later field.
     */
    private Streets(Parcel in) {
        mId = in.readLong();
        mType = in.readString();
        mName = in.readString();
        mLat = in.readDouble();
        mLon = in.readDouble();
        mOrdinary = in.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mType);
        dest.writeString(mName);
        dest.writeDouble(mLat);
        dest.writeDouble(mLon);
        dest.writeInt(mOrdinary);
    }
}

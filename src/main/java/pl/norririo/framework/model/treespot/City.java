/*
 * Models one city row, holding an id and a region id, that can be built from a database cursor,
 * gathered into lists, written back through content values and passed between Android components
 * as a Parcelable. Each setter updates both its field and a matching "city."-qualified entry in
 * one ContentValues map, so that map reflects only what went through the setters. The cursor
 * constructor fills the two ids through those setters. The parcel path restores all three fields
 * directly, so a rebuilt copy starts with an empty map.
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

public class City implements Parcelable, DatabaseModel {

    private long mId;
    private long mRegionId;
    private String mName;

    /**
     * Column-to-value map handed out by getContentValues; only the setters add to it, so an object
     * made with the no-argument constructor has it empty.
     */
    private ContentValues mValues = new ContentValues();

    public City() {
    }

    public City(long id, long regionId) {
        setId(id);
        setRegionId(regionId);
    }

    public City(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "city.id")));
        setRegionId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "city.region_id")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("city.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setRegionId(long regionId) {
        mRegionId = regionId;
        mValues.put("city.region_id", regionId);
    }

    public long getRegionId() {
        return mRegionId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Reads rows from the first one onward; a null cursor or one without rows gives an empty list.
     * moveToFirst rewinds, so the cursor's earlier position does not matter, and it ends past the
     * last row.
     */
    public static List<City> getListFromCursor(Cursor cursor) {
        List<City> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new City(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, region id, name) must match the read order in the private
        // parcel constructor, or each field is restored from another field's bytes.
        dest.writeLong(this.mId);
        dest.writeLong(this.mRegionId);
        dest.writeString(this.mName);
    }

    private City(Parcel in) {
        this.mId = in.readLong();
        this.mRegionId = in.readLong();
        this.mName = in.readString();
    }

    public static Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };
}

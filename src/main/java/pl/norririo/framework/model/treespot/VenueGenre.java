/*
 * Models a venue genre as an id and a type string, built from a cursor row or a Parcel. Its
 * setters also record each value under its table-qualified column in the ContentValues map that
 * getContentValues returns.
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

public class VenueGenre implements Parcelable, DatabaseModel {

    private long mId;
    private String mType;
    private ContentValues mValues = new ContentValues();


    public VenueGenre() {

    }

    /**
     * Goes through the setters so the map mirrors the row, reading each column by its qualified
     * name.
     */
    public VenueGenre(Cursor cursor) {

        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "venue_genre.id")));
        setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "venue_genre.type")));
    }


    /**
     * Reads the id and then the type, the same order writeToParcel writes them. Only these two
     * fields travel through the Parcel.
     */
    private VenueGenre(Parcel in) {
        mId = in.readLong();
        mType = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("venue_genre.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setType(String type) {
        mType = type;
        mValues.put("venue_genre.type", type);
    }

    public String getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mType);
    }

    public static Parcelable.Creator<VenueGenre> CREATOR = new Parcelable.Creator<VenueGenre>() {

        public VenueGenre createFromParcel(Parcel source) {
            return new VenueGenre(source);
        }

        public VenueGenre[] newArray(int size) {
            return new VenueGenre[size];
        }
    };

    /**
     * Builds one genre per cursor row, from first to last. A null or empty cursor gives an empty
     * list, and the cursor is not closed.
     */
    public static List<VenueGenre> getListFromCursor(Cursor cursor) {

        List<VenueGenre> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new VenueGenre(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }
}

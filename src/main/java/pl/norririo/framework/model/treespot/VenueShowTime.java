/*
 * Models a show time that links a show item to a venue item with a time string. It can be built
 * from explicit values, a cursor row or a Parcel. The setters keep the fields and a ContentValues
 * map with table-qualified keys in step, and getContentValues returns that map for database
 * writes.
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

public class VenueShowTime implements Parcelable, DatabaseModel {

    private long mShowItemId;
    private long mVenueItemId;
    /**
     * Kept as the raw string read from the column, with no parsing here.
     */
    private String mTime;
    private ContentValues mValues = new ContentValues();


    public VenueShowTime() {

    }

    /**
     * Assigns the fields directly, so the content values map stays empty unless setters are called
     * afterwards.
     */
    public VenueShowTime(long showItemId, long venueItemId, String time) {

        mShowItemId = showItemId;
        mVenueItemId = venueItemId;
        mTime = time;
    }

    /**
     * Reads both item ids and the time by qualified column name through the setters, so mValues
     * mirrors the row.
     */
    public VenueShowTime(Cursor cursor) {

        setShowItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "venue_show_time.show_item_id")));
        setVenueItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "venue_show_time.venue_item_id")));
        setTime(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "venue_show_time.time")));
    }

    /**
     * Reads the show item id, venue item id and time in the order writeToParcel writes them. Only
     * these three fields travel through the Parcel.
     */
    private VenueShowTime(Parcel in) {
        mShowItemId = in.readLong();
        mVenueItemId = in.readLong();
        mTime = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setShowItemId(long showItemId) {
        mShowItemId = showItemId;
        mValues.put("venue_show_time.show_item_id", showItemId);
    }

    public long getShowItemId() {
        return mShowItemId;
    }

    public void setVenueItemId(long venueItemId) {
        mVenueItemId = venueItemId;
        mValues.put("venue_show_time.venue_item_id", venueItemId);
    }

    public long getVenueItemId() {
        return mVenueItemId;
    }

    public void setTime(String time) {
        mTime = time;
        mValues.put("venue_show_time.time", time);
    }

    public String getTime() {
        return mTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mShowItemId);
        dest.writeLong(mVenueItemId);
        dest.writeString(mTime);
    }

    public static Parcelable.Creator<VenueShowTime> CREATOR = new Parcelable.Creator<VenueShowTime>() {

        public VenueShowTime createFromParcel(Parcel source) {
            return new VenueShowTime(source);
        }

        public VenueShowTime[] newArray(int size) {
            return new VenueShowTime[size];
        }
    };

    /**
     * Builds one show time per cursor row, from first to last. A null or empty cursor gives an
     * empty list, and the cursor is left open.
     */
    public static List<VenueShowTime> getListFromCursor(Cursor cursor) {

        List<VenueShowTime> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new VenueShowTime(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }
}

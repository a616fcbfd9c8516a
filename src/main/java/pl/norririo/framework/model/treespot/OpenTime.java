/*
 * Represents one day entry belonging to an opening-time period: a day number with open and close
 * values, linked to its period by id. A cursor row is copied through the setters, which keep
 * mValues in step with the fields under "open_time.column" keys. Parcel round-trips carry only the
 * fields. getListFromCursor turns a whole result set into a list.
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

public class OpenTime implements Parcelable, DatabaseModel {
    /**
     * Written only by the setters; objects from the Parcel or empty constructor return an empty
     * map until a setter is called.
     */
    private ContentValues mValues = new ContentValues();
    private long mId;
    private long mOpenTimePeriodId;
    private int mDay;
    private int mOpen;
    private int mClose;

    public OpenTime() {
    }

    /**
     * Reads whichever row the cursor currently points to, so the caller positions the cursor
     * first.
     */
    public OpenTime(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "open_time.id")));
        setOpenTimePeriodId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "open_time.open_time_period_id")));
        setDay(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time.day")));
        setOpen(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time.open")));
        setClose(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time.close")));
    }

    /**
     * Reads in writeToParcel's order: two longs, then day, open and close as ints.
     */
    private OpenTime(Parcel in) {
        mId = in.readLong();
        mOpenTimePeriodId = in.readLong();
        mDay = in.readInt();
        mOpen = in.readInt();
        mClose = in.readInt();
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("open_time.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setOpenTimePeriodId(long openTimePeriodId) {
        mOpenTimePeriodId = openTimePeriodId;
        mValues.put("open_time.open_time_period_id", openTimePeriodId);
    }

    public long getOpenTimePeriodId() {
        return mOpenTimePeriodId;
    }

    public void setDay(int day) {
        mDay = day;
        mValues.put("open_time.day", day);
    }

    public int getDay() {
        return mDay;
    }

    public void setOpen(int open) {
        mOpen = open;
        mValues.put("open_time.open", open);
    }

    public int getOpen() {
        return mOpen;
    }

    public void setClose(int close) {
        mClose = close;
        mValues.put("open_time.close", close);
    }

    public int getClose() {
        return mClose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mOpenTimePeriodId);
        dest.writeInt(mDay);
        dest.writeInt(mOpen);
        dest.writeInt(mClose);
    }

    public static Parcelable.Creator<OpenTime> CREATOR = new Parcelable.Creator<OpenTime>() {
        public OpenTime createFromParcel(Parcel source) {
            return new OpenTime(source);
        }

        public OpenTime[] newArray(int size) {
            return new OpenTime[size];
        }
    };

    /**
     * Returns an empty list for a null or empty cursor; otherwise makes one object per row and
     * leaves the cursor past its end without closing it.
     */
    public static List<OpenTime> getListFromCursor(Cursor cursor) {
        List<OpenTime> openTimes = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                openTimes.add(new OpenTime(cursor));
            } while (cursor.moveToNext());
        }
        return openTimes;
    }
}

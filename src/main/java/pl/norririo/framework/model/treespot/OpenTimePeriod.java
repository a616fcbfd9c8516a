/*
 * Holds a period belonging to an item. The period is given both as start and finish strings and as
 * separate month and day numbers, plus an integer exact value; OpenTime rows refer back to it by
 * its id. Rows from a cursor go through the setters, so each field is mirrored into mValues under
 * its "open_time_period.column" key. Objects rebuilt from a Parcel carry the fields but an empty
 * mValues. getListFromCursor builds a list from a result set.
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

public class OpenTimePeriod implements Parcelable, DatabaseModel {
    /**
     * Keyed by "open_time_period.column"; only the setters write to it, so it holds the last value
     * passed to each setter.
     */
    private ContentValues mValues = new ContentValues();
    private long mId;
    private long mItemId;
    private String mDateStart;
    private String mDateFinish;
    private int mMonthStart;
    private int mDayStart;
    private int mMonthFinish;
    private int mDayFinish;
    private int mExact;

    public OpenTimePeriod() {
    }

    /**
     * Reads the current row. A string column that is null in the row is stored as null in both the
     * field and mValues.
     */
    public OpenTimePeriod(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "open_time_period.id")));
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "open_time_period.item_id")));
        setDateStart(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "open_time_period.date_start")));
        setDateFinish(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "open_time_period.date_finish")));
        setMonthStart(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time_period.month_start")));
        setDayStart(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time_period.day_start")));
        setMonthFinish(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time_period.month_finish")));
        setDayFinish(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time_period.day_finish")));
        setExact(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "open_time_period.exact")));
    }

    /**
     * Reads the two longs, then the two strings, then the five ints, in the same order
     * writeToParcel writes them; adding a field means changing both methods together.
     */
    private OpenTimePeriod(Parcel in) {
        mId = in.readLong();
        mItemId = in.readLong();
        mDateStart = in.readString();
        mDateFinish = in.readString();
        mMonthStart = in.readInt();
        mDayStart = in.readInt();
        mMonthFinish = in.readInt();
        mDayFinish = in.readInt();
        mExact = in.readInt();
    }

    /**
     * Hands out the live map, so a caller that writes into it changes what later callers see.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("open_time_period.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("open_time_period.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setDateStart(String dateStart) {
        mDateStart = dateStart;
        mValues.put("open_time_period.date_start", dateStart);
    }

    public String getDateStart() {
        return mDateStart;
    }

    public void setDateFinish(String dateFinish) {
        mDateFinish = dateFinish;
        mValues.put("open_time_period.date_finish", dateFinish);
    }

    public String getDateFinish() {
        return mDateFinish;
    }

    public void setMonthStart(int monthStart) {
        mMonthStart = monthStart;
        mValues.put("open_time_period.month_start", monthStart);
    }

    public int getMonthStart() {
        return mMonthStart;
    }

    public void setDayStart(int dayStart) {
        mDayStart = dayStart;
        mValues.put("open_time_period.day_start", dayStart);
    }

    public int getDayStart() {
        return mDayStart;
    }

    public void setMonthFinish(int monthFinish) {
        mMonthFinish = monthFinish;
        mValues.put("open_time_period.month_finish", monthFinish);
    }

    public int getMonthFinish() {
        return mMonthFinish;
    }

    public void setDayFinish(int dayFinish) {
        mDayFinish = dayFinish;
        mValues.put("open_time_period.day_finish", dayFinish);
    }

    public int getDayFinish() {
        return mDayFinish;
    }

    public void setExact(int exact) {
        mExact = exact;
        mValues.put("open_time_period.exact", exact);
    }

    public int getExact() {
        return mExact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mItemId);
        dest.writeString(mDateStart);
        dest.writeString(mDateFinish);
        dest.writeInt(mMonthStart);
        dest.writeInt(mDayStart);
        dest.writeInt(mMonthFinish);
        dest.writeInt(mDayFinish);
        dest.writeInt(mExact);
    }

    public static Parcelable.Creator<OpenTimePeriod> CREATOR = new Parcelable.Creator<OpenTimePeriod>() {
        public OpenTimePeriod createFromParcel(Parcel source) {
            return new OpenTimePeriod(source);
        }

        public OpenTimePeriod[] newArray(int size) {
            return new OpenTimePeriod[size];
        }
    };

    /**
     * Returns an empty list for a null cursor or one with no rows; otherwise makes one period per
     * row, in cursor order, without closing the cursor.
     */
    public static List<OpenTimePeriod> getListFromCursor(Cursor cursor) {
        List<OpenTimePeriod> openTimePeriods = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                openTimePeriods.add(new OpenTimePeriod(cursor));
            } while (cursor.moveToNext());
        }
        return openTimePeriods;
    }
}

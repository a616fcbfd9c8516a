/*
 * Represents one timetable departure: an hour and minute at a direction stop, tied by id to a day
 * record and to a next-courses record. Rows are read from a Cursor by table-qualified column names
 * such as bus_time.hour. The related BusDay and BusNextCourses objects stay null until loadBusDay
 * or loadBusNextCourses fetch them by their stored ids, or until a setter assigns them. Parcelling
 * carries the six scalar fields and both related objects, so a receiver gets whatever was loaded
 * at write time.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusDayTable;
import pl.norririo.framework.database.table.publictransport.BusNextCoursesTable;

/**
 * Database model for time
 */

public class BusTime implements Parcelable, DatabaseModel {
    private long mId;
    private long mBusDirectionStopId;
    /**
     * Hour and minute are kept exactly as read, with no range check, so values outside 0 to 23 or
     * 0 to 59 pass through unchanged.
     */
    private int mHour;
    private int mMinute;
    private long mBusDayId;
    private long mNextCoursesId;
    /**
     * Cached related objects filled only by the load methods or setters, never from the Cursor.
     */
    private BusNextCourses mBusNextCourses;
    private BusDay mBusDay;

    /**
     * Leaves every id, hour and minute at 0 and both related objects null, so all fields must be
     * filled through setters.
     */
    public BusTime() {}

    public BusTime(long id, long busDirectionStopId, int hour, int minute, long busDayId, long nextCoursesId) {
        mId = id;
        mBusDirectionStopId = busDirectionStopId;
        mHour = hour;
        mMinute = minute;
        mBusDayId = busDayId;
        mNextCoursesId = nextCoursesId;
    }

    /**
     * Reads six columns, each located by its table-qualified name through
     * TreespotDatabase.getColumnIndex. The related objects are left null here.
     */
    public BusTime(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_time.id")));
        setBusDirectionStopId(cursor.getLong(TreespotDatabase.getColumnIndex(
                cursor, "bus_time.bus_direction_stop_id")));
        setHour(cursor.getInt(TreespotDatabase.getColumnIndex(cursor,
                "bus_time.hour")));
        setMinute(cursor.getInt(TreespotDatabase.getColumnIndex(cursor,
                "bus_time.minute")));
        setBusDayId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor,
                "bus_time.bus_day_id")));
        setNextCoursesId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor,
                "bus_time.next_courses_id")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getBusDirectionStopId() {
        return mBusDirectionStopId;
    }

    public void setBusDirectionStopId(long busDirectionStopId) {
        mBusDirectionStopId = busDirectionStopId;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        mMinute = minute;
    }

    public long getBusDayId() {
        return mBusDayId;
    }

    public void setBusDayId(long busDayId) {
        mBusDayId = busDayId;
    }

    public long getNextCoursesId() {
        return mNextCoursesId;
    }

    public void setNextCoursesId(long nextCoursesId) {
        mNextCoursesId = nextCoursesId;
    }

    public BusNextCourses getBusNextCourses() {
        return mBusNextCourses;
    }

    public void setBusNextCourses(BusNextCourses busNextCourses) {
        mBusNextCourses = busNextCourses;
    }

    public BusDay getBusDay() {
        return mBusDay;
    }

    public void setBusDay(BusDay busDay) {
        mBusDay = busDay;
    }

    /**
     * Fetches the next-courses row by mNextCoursesId, replaces any object already held and reports
     * whether one was found. loadBusDay works the same way with mBusDayId.
     */
    public boolean loadBusNextCourses() {
        mBusNextCourses = BusNextCoursesTable.newInstance().loadByPk(mNextCoursesId);
        return mBusNextCourses != null;
    }

    public boolean loadBusDay() {
        mBusDay = BusDayTable.newInstance().loadByPk(mBusDayId);
        return mBusDay != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mBusDirectionStopId);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeLong(mBusDayId);
        dest.writeLong(mNextCoursesId);
        dest.writeParcelable(mBusNextCourses, flags);
        dest.writeParcelable(mBusDay, flags);
    }

    private BusTime(Parcel in) {
        mId = in.readLong();
        mBusDirectionStopId = in.readLong();
        mHour = in.readInt();
        mMinute = in.readInt();
        mBusDayId = in.readLong();
        mNextCoursesId = in.readLong();
        // Each nested object is read with its own class's loader so the framework can recreate it,
        // and a null that was written reads back as null.
        mBusNextCourses = in.readParcelable(BusNextCourses.class.getClassLoader());
        mBusDay = in.readParcelable(BusDay.class.getClassLoader());
    }

    public static final Creator<BusTime> CREATOR = new Creator<BusTime>() {
        public BusTime createFromParcel(Parcel in) {
            return new BusTime(in);
        }

        public BusTime[] newArray(int size) {
            return new BusTime[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }
}

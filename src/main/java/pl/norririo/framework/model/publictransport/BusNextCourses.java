/*
 * Pairs an id with a next-courses value held as a single string. Nothing here parses or splits
 * that string. An instance is built from values, from a cursor row with
 * "bus_next_courses."-qualified columns, or from a parcel. getContentValues throws
 * UnsupportedOperationException.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class BusNextCourses implements Parcelable, DatabaseModel {

    private long mId;

    private String mNextCourses;

    public BusNextCourses(long id, String nextCourses) {
        this.mId = id;
        this.mNextCourses = nextCourses;
    }

    /**
     * The id is read with getLong; the text is copied exactly as the cursor returns it, null
     * included.
     */
    public BusNextCourses(Cursor cursor) {
        this.setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_next_courses.id")));
        this.setNextCourses(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_next_courses.next_courses")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getNextCourses() {
        return mNextCourses;
    }

    public void setNextCourses(String nextCourses) {
        this.mNextCourses = nextCourses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the string, which is the order the private Parcel constructor
        // reads them back.
        dest.writeLong(this.mId);
        dest.writeString(this.mNextCourses);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    private BusNextCourses(Parcel in) {
        this.mId = in.readLong();
        this.mNextCourses = in.readString();
    }

    public static final Parcelable.Creator<BusNextCourses> CREATOR = new Parcelable.Creator<BusNextCourses>() {
        public BusNextCourses createFromParcel(Parcel source) {
            return new BusNextCourses(source);
        }

        public BusNextCourses[] newArray(int size) {
            return new BusNextCourses[size];
        }
    };
}

/*
 * Pairs a bus stop with a bus direction by their ids and loads either full object on demand
 * through BusStopTable and BusDirectionTable. It is built from explicit ids or from a Parcel. Both
 * the Cursor constructor and getContentValues throw UnsupportedOperationException, so this class
 * maps no rows to or from a Cursor or ContentValues. Stop and direction objects that have been
 * loaded are parceled after the three ids.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusDirectionTable;
import pl.norririo.framework.database.table.publictransport.BusStopTable;

/**
 * Database model for planing
 */

public class TimetablePlanner implements Parcelable, DatabaseModel {
    private long mId;
    private long mBusStopId;
    private long mBusDirectionId;
    /**
     * Both objects stay null until the matching load method or setter runs.
     */
    private BusStop mBusStop;
    private BusDirection mBusDirection;

    public TimetablePlanner(long id, long busStopId, long busDirectionId) {
        mId = id;
        mBusStopId = busStopId;
        mBusDirectionId = busDirectionId;
    }

    public TimetablePlanner(Cursor cursor) {
        throw new UnsupportedOperationException();
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getBusStopId() {
        return mBusStopId;
    }

    public void setBusStopId(long busStopId) {
        mBusStopId = busStopId;
    }

    public long getBusDirectionId() {
        return mBusDirectionId;
    }

    public void setBusDirectionId(long busDirectionId) {
        mBusDirectionId = busDirectionId;
    }

    public BusStop getBusStop() {
        return mBusStop;
    }

    public void setBusStop(BusStop busStop) {
        mBusStop = busStop;
    }

    public BusDirection getBusDirection() {
        return mBusDirection;
    }

    public void setBusDirection(BusDirection busDirection) {
        mBusDirection = busDirection;
    }

    /**
     * Fetches the stop by mBusStopId, replaces any stop already held and returns whether it was
     * found. loadBusDirection does the same with mBusDirectionId.
     */
    public boolean loadBusStop() {
        mBusStop = BusStopTable.newInstance().loadByPk(mBusStopId);
        return mBusStop != null;
    }

    public boolean loadBusDirection() {
        mBusDirection = BusDirectionTable.newInstance().loadByPk(mBusDirectionId);
        return mBusDirection != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three ids, then the stop, then the direction, and the Parcel constructor
        // reads them in that exact order. An object that was never loaded is written as null.
        dest.writeLong(mId);
        dest.writeLong(mBusStopId);
        dest.writeLong(mBusDirectionId);
        dest.writeParcelable(mBusStop, 0);
        dest.writeParcelable(mBusDirection, 0);
    }

    private TimetablePlanner(Parcel in) {
        mId = in.readLong();
        mBusStopId = in.readLong();
        mBusDirectionId = in.readLong();
        // Each nested object is read with its own class's loader, and a null entry reads back as
        // null.
        mBusStop = in.readParcelable(BusStop.class.getClassLoader());
        mBusDirection = in.readParcelable(BusDirection.class.getClassLoader());
    }

    public static final Creator<TimetablePlanner> CREATOR = new Creator<TimetablePlanner>() {
        public TimetablePlanner createFromParcel(Parcel in) {
            return new TimetablePlanner(in);
        }

        public TimetablePlanner[] newArray(int size) {
            return new TimetablePlanner[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }
}

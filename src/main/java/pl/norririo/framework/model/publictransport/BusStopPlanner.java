/*
 * Links a planner row to a bus stop group by id and loads that group on demand through
 * BusStopGroupTable. It is built from an id, from the bus_stop_planner.bus_stop_id column of a
 * Cursor, or from a Parcel. The group, if loaded, is parceled alongside the id, so a receiver gets
 * it without reloading.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusStopGroupTable;

public class BusStopPlanner implements Parcelable, DatabaseModel {
    private long mBusStopId;
    /**
     * Null until loadBusStop or setBusStop assigns it; the Cursor constructor fills only the id.
     */
    private BusStopGroup mBusStop;

    public BusStopPlanner(long busStopId) {
        mBusStopId = busStopId;
    }

    public BusStopPlanner(Cursor cursor) {
        setBusStopId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_stop_planner.bus_stop_id")));
    }

    public long getBusStopId() {
        return mBusStopId;
    }

    public void setBusStopId(long busStopId) {
        mBusStopId = busStopId;
    }

    public BusStopGroup getBusStop() {
        return mBusStop;
    }

    public void setBusStop(BusStopGroup busStop) {
        mBusStop = busStop;
    }

    /**
     * Looks up the group by the primary key mBusStopId and overwrites any group already held, even
     * when nothing is found. Returns whether a row came back.
     */
    public boolean loadBusStop() {
        mBusStop = BusStopGroupTable.newInstance().loadByPk(mBusStopId);
        return mBusStop != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the nested group, and the Parcel constructor reads them in that
        // same order. A group that was never loaded is written as null.
        dest.writeLong(mBusStopId);
        dest.writeParcelable(mBusStop, 0);
    }

    private BusStopPlanner(Parcel in) {
        mBusStopId = in.readLong();
        mBusStop = in.readParcelable(BusStop.class.getClassLoader());
    }

    public static final Creator<BusStopPlanner> CREATOR = new Creator<BusStopPlanner>() {
        public BusStopPlanner createFromParcel(Parcel in) {
            return new BusStopPlanner(in);
        }

        public BusStopPlanner[] newArray(int size) {
            return new BusStopPlanner[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }
}

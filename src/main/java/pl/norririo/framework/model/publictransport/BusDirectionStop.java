/*
 * Describes one stop's place within a bus direction: the direction and stop ids, a sequence number
 * and a max time. On demand it fetches the related direction, stop and list of times through the
 * table classes. An instance is built from explicit values, from a cursor row with
 * "bus_direction_stop."-qualified columns, or from a parcel. The five scalars go into the parcel
 * first, then the three loaded relations in a fixed order. getContentValues throws
 * UnsupportedOperationException.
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
import pl.norririo.framework.database.table.publictransport.BusDirectionTable;
import pl.norririo.framework.database.table.publictransport.BusStopTable;
import pl.norririo.framework.database.table.publictransport.BusTimeTable;

public class BusDirectionStop implements Parcelable, DatabaseModel {

    private long mId;

    private long mBusDirectionId;

    private long mBusStopId;

    private int mSequence;

    private int mMaxTime;

    /**
     * Null until setBusDirection or loadBusDirection fills it.
     */
    private BusDirection mBusDirection;

    /**
     * Null until setBusStop or loadBusStop fills it.
     */
    private BusStop mBusStop;

    /**
     * Null after either public constructor until loaded or set. After unparcelling it is a
     * non-null list, empty if nothing was written.
     */
    private List<BusTime> mBusTimeList;

    public BusDirectionStop(long id, long busDirectionId, long busStopId, int sequence, int maxTime) {
        this.mId = id;
        this.mBusDirectionId = busDirectionId;
        this.mBusStopId = busStopId;
        this.mSequence = sequence;
        this.mMaxTime = maxTime;
    }

    /**
     * Columns are found by their table-qualified names. Ids are read with getLong; sequence and
     * max time are read with getInt.
     */
    public BusDirectionStop(Cursor cursor) {
        this.setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_direction_stop.id")));
        this.setBusDirectionId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_direction_stop.bus_direction_id")));
        this.setBusStopId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_direction_stop.bus_stop_id")));
        this.setSequence(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction_stop.sequence")));
        this.setMaxTime(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction_stop.max_time")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getBusDirectionId() {
        return mBusDirectionId;
    }

    public void setBusDirectionId(long busDirectionId) {
        this.mBusDirectionId = busDirectionId;
    }

    public long getBusStopId() {
        return mBusStopId;
    }

    public void setBusStopId(long busStopId) {
        this.mBusStopId = busStopId;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int sequence) {
        this.mSequence = sequence;
    }

    public int getMaxTime() {
        return mMaxTime;
    }

    public void setMaxTime(int maxTime) {
        this.mMaxTime = maxTime;
    }

    public BusDirection getBusDirection() {
        return mBusDirection;
    }

    public void setBusDirection(BusDirection mBusDirection) {
        this.mBusDirection = mBusDirection;
    }

    public BusStop getBusStop() {
        return mBusStop;
    }

    public void setBusStop(BusStop mBusStop) {
        this.mBusStop = mBusStop;
    }

    public List<BusTime> getBusTimeList() {
        return mBusTimeList;
    }

    public void setBusTimeList(List<BusTime> mBusTimeList) {
        this.mBusTimeList = mBusTimeList;
    }

    /**
     * Fetches by mBusStopId and replaces the field even when the lookup returns null, so false
     * also clears a stop set earlier.
     */
    public boolean loadBusStop() {
        mBusStop = BusStopTable.newInstance().loadByPk(this.mBusStopId);
        return mBusStop != null;
    }

    /**
     * Fetches by mBusDirectionId; like loadBusStop, it stores whatever the lookup returns, null
     * included.
     */
    public boolean loadBusDirection() {
        mBusDirection = BusDirectionTable.newInstance().loadByPk(this.mBusDirectionId);
        return mBusDirection != null;
    }

    /**
     * Times are fetched by this row's own id, not by the direction or stop id. The method returns
     * true only for a non-null, non-empty list, so an empty result reports false while still being
     * stored.
     */
    public boolean loadBusTimes() {
        mBusTimeList = BusTimeTable.newInstance().loadBusTimesByBusDirectionStopId(this.mId);
        return mBusTimeList != null && mBusTimeList.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the exact order the Parcel constructor reads them: id, direction
        // id, stop id, sequence, max time, direction, stop, times.
        dest.writeLong(this.mId);
        dest.writeLong(this.mBusDirectionId);
        dest.writeLong(this.mBusStopId);
        dest.writeInt(this.mSequence);
        dest.writeInt(this.mMaxTime);
        dest.writeParcelable(this.mBusDirection, 0);
        dest.writeParcelable(this.mBusStop, flags);
        // A null list is written as a length of -1, which readTypedList turns into an empty list
        // on the other side.
        dest.writeTypedList(this.mBusTimeList);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    private BusDirectionStop(Parcel in) {
        this.mId = in.readLong();
        this.mBusDirectionId = in.readLong();
        this.mBusStopId = in.readLong();
        this.mSequence = in.readInt();
        this.mMaxTime = in.readInt();
        this.mBusDirection = in.readParcelable(BusDirection.class.getClassLoader());
        this.mBusStop = in.readParcelable(BusStop.class.getClassLoader());
        // readTypedList fills a list it is given rather than creating one, so a fresh list must
        // exist before the call.
        this.mBusTimeList = new ArrayList<BusTime>();
        in.readTypedList(this.mBusTimeList, BusTime.CREATOR);
    }

    public static final Parcelable.Creator<BusDirectionStop> CREATOR = new Parcelable.Creator<BusDirectionStop>() {
        public BusDirectionStop createFromParcel(Parcel source) {
            return new BusDirectionStop(source);
        }

        public BusDirectionStop[] newArray(int size) {
            return new BusDirectionStop[size];
        }
    };
}

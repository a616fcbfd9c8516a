/*
 * Models one direction of a bus line from a database row: its own id, the line id, a parent id, a
 * name, and the first and last stop ids. Neither constructor reads the related data, which is the
 * BusLine, its flag links and its stop list. Each load method queries its table by this object's
 * ids and replaces the matching field. The whole object, including whatever relations were loaded,
 * can be sent between Android components as a Parcelable, using a fixed write and read order.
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
import pl.norririo.framework.database.table.publictransport.BusDirectionHasBusFlagTable;
import pl.norririo.framework.database.table.publictransport.BusDirectionStopTable;
import pl.norririo.framework.database.table.publictransport.BusLineTable;

public class BusDirection implements Parcelable, DatabaseModel {

    private long mId;

    private long mBusLineId;

    private long mParentId;

    private String mName;

    private long mFirstBusStopId;

    private long mLastBusStopId;

    /**
     * Null until loadBusLine or setBusLine runs; setBusLineId alone does not refresh it, so the
     * two can disagree.
     */
    private BusLine mBusLine;

    /**
     * Both lists stay null after either public constructor until their load method or setter runs.
     */
    private List<BusDirectionHasBusFlag> mBusDirectionHasBusFlags;
    private List<BusDirectionStop> mBusDirectionStops;

    public BusDirection(long id, long busLineId, long parentId, String name, long firstBusStopId, long lastBusStopId) {
        mId = id;
        mBusLineId = busLineId;
        mParentId = parentId;
        mName = name;
        mFirstBusStopId = firstBusStopId;
        mLastBusStopId = lastBusStopId;
    }

    /**
     * Every column is read with getInt and widened to long; column names are table-qualified, e.g.
     * bus_direction.bus_line_id.
     */
    public BusDirection(Cursor cursor) {
        setId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction.id")));
        setBusLineId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction.bus_line_id")));
        setParentId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction.parent_id")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_direction.name")));
        setFirstBusStopId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction.first_bus_stop_id")));
        setLastBusStopId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction.last_bus_stop_id")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getBusLineId() {
        return mBusLineId;
    }

    public void setBusLineId(long busLineId) {
        this.mBusLineId = busLineId;
    }

    /**
     * Auto-boxes the primitive field, so the result is never null.
     */
    public Long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public long getFirstBusStopId() {
        return mFirstBusStopId;
    }

    public void setFirstBusStopId(long firstBusStopId) {
        this.mFirstBusStopId = firstBusStopId;
    }

    public long getLastBusStopId() {
        return mLastBusStopId;
    }

    public void setLastBusStopId(long lastBusStopId) {
        this.mLastBusStopId = lastBusStopId;
    }

    public BusLine getBusLine() {
        return mBusLine;
    }

    public void setBusLine(BusLine busLine) {
        this.mBusLine = busLine;
    }

    public List<BusDirectionHasBusFlag> getBusDirectionHasBusFlagList() {
        return mBusDirectionHasBusFlags;
    }

    public void setBusDirectionHasBusFlagList(List<BusDirectionHasBusFlag> busDirectionHasBusFlagList) {
        this.mBusDirectionHasBusFlags = busDirectionHasBusFlagList;
    }

    public List<BusDirectionStop> getBusDirectionStopList() {
        return mBusDirectionStops;
    }

    public void setBusDirectionStopList(List<BusDirectionStop> busDirectionStopList) {
        this.mBusDirectionStops = busDirectionStopList;
    }

    public boolean loadBusDirectionStops() {
        mBusDirectionStops = BusDirectionStopTable.newInstance().loadBusDirectionStopsByDirectionId(mId);
        // Returns true only for a non-null, non-empty stop list; the field is replaced even when
        // the result is false.
        return mBusDirectionStops != null && mBusDirectionStops.size() > 0;
    }

    public boolean loadBusDirectionHasBusFlag() {
        mBusDirectionHasBusFlags = BusDirectionHasBusFlagTable.newInstance().loadBusDirectionHasBusFlagByBusDirectionId(mId);
        // Same contract as loadBusDirectionStops, keyed on this direction's id.
        return mBusDirectionHasBusFlags != null && mBusDirectionHasBusFlags.size() > 0;
    }

    public boolean loadBusLine() {
        // Looks up by mBusLineId, so set that first; returns true when a line was found.
        mBusLine = BusLineTable.newInstance().loadByPk(mBusLineId);
        return mBusLine != null;
    }

    @Override
    public ContentValues getContentValues() {
        // Always throws, so directions can't be saved through getContentValues.
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mBusLineId);
        dest.writeLong(mParentId);
        dest.writeString(mName);
        dest.writeLong(mFirstBusStopId);
        dest.writeLong(mLastBusStopId);
        // A null line writes a null marker that readParcelable turns back into null.
        dest.writeParcelable(mBusLine, 0);
        dest.writeTypedList(mBusDirectionHasBusFlags);
        // Stops are written after flags, and the constructor must read them in that same order.
        dest.writeTypedList(mBusDirectionStops);
    }

    /**
     * Private; only CREATOR calls it to rebuild an instance from a Parcel.
     */
    private BusDirection(Parcel in) {
        this.mId = in.readLong();
        this.mBusLineId = in.readLong();
        this.mParentId = in.readLong();
        this.mName = in.readString();
        this.mFirstBusStopId = in.readLong();
        this.mLastBusStopId = in.readLong();
        // Uses BusLine's class loader so the nested Parcelable resolves.
        this.mBusLine = in.readParcelable(BusLine.class.getClassLoader());
        // These are fresh lists, so after unparceling both relations are non-null even if they
        // were never loaded.
        this.mBusDirectionHasBusFlags = new ArrayList<>(0);
        in.readTypedList(mBusDirectionHasBusFlags, BusDirectionHasBusFlag.CREATOR);
        this.mBusDirectionStops = new ArrayList<>(0);
        in.readTypedList(mBusDirectionStops, BusDirectionStop.CREATOR);
    }

    public static final Parcelable.Creator<BusDirection> CREATOR = new Parcelable.Creator<BusDirection>() {
        public BusDirection createFromParcel(Parcel source) {
            return new BusDirection(source);
        }

        public BusDirection[] newArray(int size) {
            return new BusDirection[size];
        }
    };


}

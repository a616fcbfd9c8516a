/*
 * Wraps a bus line id and can load the full BusLine for it through BusLineTable. The cursor
 * constructor throws UnsupportedOperationException, so usable instances come only from the id
 * constructor or from a parcel. The parcel carries the id and then the loaded line, or null if
 * none was loaded. getContentValues also throws UnsupportedOperationException.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusLineTable;

public class BusLinePlanner implements Parcelable, DatabaseModel {

    private long mBusLineId;

    /**
     * Null until loadBusLine or setBusLine fills it.
     */
    private BusLine mBusLine;

    public BusLinePlanner(long busLineId) {
        this.mBusLineId = busLineId;
    }

    public BusLinePlanner(Cursor cursor) {
        throw new UnsupportedOperationException();
    }

    public long getBusLineId() {
        return mBusLineId;
    }

    public void setBusLineId(long busLineId) {
        this.mBusLineId = busLineId;
    }

    public BusLine getBusLine() {
        return mBusLine;
    }

    public void setBusLine(BusLine mBusLine) {
        this.mBusLine = mBusLine;
    }

    /**
     * Uses loadBusLineById rather than loadByPk, and stores its result even when it is null, so
     * false also clears a previously set line.
     */
    public boolean loadBusLine() {
        mBusLine = BusLineTable.newInstance().loadBusLineById(this.mBusLineId);
        return mBusLine != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the nested line, matching the read order in the Parcel
        // constructor.
        dest.writeLong(this.mBusLineId);
        dest.writeParcelable(this.mBusLine, 0);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    private BusLinePlanner(Parcel in) {
        this.mBusLineId = in.readLong();
        this.mBusLine = in.readParcelable(BusLine.class.getClassLoader());
    }

    public static final Parcelable.Creator<BusLinePlanner> CREATOR = new Parcelable.Creator<BusLinePlanner>() {
        public BusLinePlanner createFromParcel(Parcel source) {
            return new BusLinePlanner(source);
        }

        public BusLinePlanner[] newArray(int size) {
            return new BusLinePlanner[size];
        }
    };
}

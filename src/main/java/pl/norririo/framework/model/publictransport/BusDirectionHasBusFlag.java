/*
 * Represents one link between a bus direction and a bus flag. It holds the two ids and can fetch
 * the flag itself on request. An instance is built from two ids, from a cursor row with
 * "bus_direction_has_bus_flag."-qualified columns, or from a parcel. The fetched flag travels with
 * it when parcelled. getContentValues throws UnsupportedOperationException, so these objects
 * cannot supply insert or update values.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusFlagTable;

/**
 * Class for entity of Bus Direction Has Bus Flag.
 * <p/>
 * {@link BusDirectionHasBusFlag#mBusDirectionId} id of Bus Direction
 * {@link BusDirectionHasBusFlag#mBusFlagId} id of Bus Flag
 */
public class BusDirectionHasBusFlag implements Parcelable, DatabaseModel {

    private long mBusDirectionId;

    private long mBusFlagId;

    /**
     * Null until setBusFlag or loadBusFlag fills it; the id fields alone never populate it.
     */
    private BusFlag mBusFlag;

    public BusDirectionHasBusFlag(long busDirectionId, long busFlagId) {
        this.mBusDirectionId = busDirectionId;
        this.mBusFlagId = busFlagId;
    }

    public BusDirectionHasBusFlag(Cursor cursor) {
        // Each column is looked up by its table-qualified name, so the query behind the cursor
        // must expose both columns under these names; the int read is widened into the long field.
        this.setBusDirectionId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction_has_bus_flag.bus_direction_id")));
        this.setBusFlagId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_direction_has_bus_flag.bus_flag_id")));
    }

    public long getBusDirectionId() {
        return mBusDirectionId;
    }

    public void setBusDirectionId(long busDirectionId) {
        this.mBusDirectionId = busDirectionId;
    }

    public long getBusFlagId() {
        return mBusFlagId;
    }

    public void setBusFlagId(long busFlagId) {
        this.mBusFlagId = busFlagId;
    }

    public BusFlag getBusFlag() {
        return mBusFlag;
    }

    public void setBusFlag(BusFlag mBusFlag) {
        this.mBusFlag = mBusFlag;
    }

    /**
     * Looks the flag up by mBusFlagId through BusFlagTable and overwrites the field even when the
     * lookup yields null. A false result therefore also clears any flag set earlier.
     */
    public boolean loadBusFlag() {
        mBusFlag = BusFlagTable.newInstance().loadByPk(this.mBusFlagId);
        return mBusFlag != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (direction id, flag id, flag) is the read order of the Parcel
        // constructor below; changing one without the other misaligns every field.
        dest.writeLong(this.mBusDirectionId);
        dest.writeLong(this.mBusFlagId);
        dest.writeParcelable(this.mBusFlag, flags);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    private BusDirectionHasBusFlag(Parcel in) {
        this.mBusDirectionId = in.readLong();
        this.mBusFlagId = in.readLong();
        // BusFlag's class loader is passed so the nested parcelable can be resolved; a flag that
        // was null when written comes back null.
        this.mBusFlag = in.readParcelable(BusFlag.class.getClassLoader());
    }

    public static final Parcelable.Creator<BusDirectionHasBusFlag> CREATOR = new Parcelable.Creator<BusDirectionHasBusFlag>() {
        public BusDirectionHasBusFlag createFromParcel(Parcel source) {
            return new BusDirectionHasBusFlag(source);
        }

        public BusDirectionHasBusFlag[] newArray(int size) {
            return new BusDirectionHasBusFlag[size];
        }
    };
}

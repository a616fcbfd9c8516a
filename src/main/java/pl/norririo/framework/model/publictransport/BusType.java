/*
 * Models a bus type row that may point to a parent type through mParentId and may own a list of
 * bus lines. Data comes from the field constructor, from a Cursor through table-qualified columns
 * such as bus_type.parent_id, or from a Parcel. loadParentBusType and loadBusLines fetch the
 * related records through BusTypeTable and BusLineTable. Both results travel through the Parcel,
 * with the nested parent first and then the lines.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.annotations.Untested;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusLineTable;
import pl.norririo.framework.database.table.publictransport.BusTypeTable;

/**
 * Database model for bus type, optionally with a parent bus type
 */
public class BusType implements Parcelable, DatabaseModel {
    private long mId;
    private long mParentId;
    private String mName;
    /**
     * Raw int values from the bus and nightly columns; nothing in this class interprets them.
     */
    private int mBus;
    private int mNightly;
    private BusType mBusType;
    private List<BusLine> mBusLines;

    public BusType(long id, long parentId, String name, int bus, int nightly) {
        mId = id;
        mParentId = parentId;
        mName = name;
        mBus = bus;
        mNightly = nightly;
    }

    public BusType(Cursor cursor) {
        // The id and parent id are read with getInt and widened to long.
        setId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_type.id")));
        setParentId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_type.parent_id")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_type.name")));
        setBus(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_type.bus")));
        setNightly(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_type.nightly")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public long getParentId() {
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

    public int getBus() {
        return mBus;
    }

    public void setBus(int mBus) {
        this.mBus = mBus;
    }

    public int getNightly() {
        return mNightly;
    }

    public void setNightly(int nightly) {
        this.mNightly = nightly;
    }

    public BusType getBusType() {
        return mBusType;
    }

    public void setBusType(BusType mBusType) {
        this.mBusType = mBusType;
    }

    public List<BusLine> getBusLines() {
        return mBusLines;
    }

    public void setBusLines(List<BusLine> busLines) {
        mBusLines = busLines;
    }

    @Untested
    public boolean loadBusLines() {
        mBusLines = BusLineTable.newInstance().loadBusLinesByBusTypeId(mId);
        return mBusLines != null && mBusLines.size() > 0;
    }

    /**
     * Loads the parent by mParentId. That parent's own parent stays unloaded unless
     * loadParentBusType is called on it too.
     */
    public boolean loadParentBusType() {
        mBusType = BusTypeTable.newInstance().loadByPk(mParentId);
        return mBusType != null;
    }

    private BusType(Parcel in) {
        mId = in.readLong();
        mParentId = in.readLong();
        mName = in.readString();
        mBus = in.readInt();
        mNightly = in.readInt();
        // The parent is itself a BusType, so reading it runs this constructor again for each
        // loaded ancestor.
        mBusType = in.readParcelable(BusType.class.getClassLoader());
        // A new list is allocated before readTypedList fills it, so mBusLines is a new list object
        // after unparcelling.
        mBusLines = new ArrayList<>();
        in.readTypedList(mBusLines, BusLine.CREATOR);
    }

    public static Creator<BusType> CREATOR = new Creator<BusType>() {
        public BusType createFromParcel(Parcel in) {
            return new BusType(in);
        }

        public BusType[] newArray(int size) {
            return new BusType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mParentId);
        dest.writeString(mName);
        dest.writeInt(mBus);
        dest.writeInt(mNightly);
        // Written in the order the Parcel constructor reads them: scalars, then parent, then
        // lines.
        dest.writeParcelable(mBusType, flags);
        dest.writeTypedList(mBusLines);
    }

    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }
}

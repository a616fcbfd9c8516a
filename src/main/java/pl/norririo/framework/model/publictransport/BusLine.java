/*
 * Represents a bus line: its id, name, type id and comment. On demand it loads its BusType by type
 * id and its list of directions by the line's id. An instance is built from values, from a cursor
 * row with "bus_line."-qualified columns, or from a parcel. The parcel carries the four scalars,
 * then the loaded type and directions. getContentValues throws UnsupportedOperationException.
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
import pl.norririo.framework.database.table.publictransport.BusTypeTable;

public class BusLine implements Parcelable, DatabaseModel {

    private long mId;

    private String mName;

    private long mTypeId;

    private String mComment;

    /**
     * Null until set or loaded; getBusType(true) loads it on first access.
     */
    private BusType mBusType;

    /**
     * Null after the public constructors until loaded or set; never null after unparcelling.
     */
    private List<BusDirection> mBusDirections;

    public BusLine(long id, String name, long typeId, String comment) {
        this.mId = id;
        this.mName = name;
        this.mTypeId = typeId;
        this.mComment = comment;
    }

    /**
     * Id and type id are read with getInt and widened to long; name and comment are copied as
     * returned.
     */
    public BusLine(Cursor cursor) {
        this.setId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_line.id")));
        this.setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_line.name")));
        this.setTypeId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_line.type_id")));
        this.setComment(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_line.comment")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public long getTypeId() {
        return mTypeId;
    }

    public void setTypeId(long mTypeId) {
        this.mTypeId = mTypeId;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public BusType getBusType() {
        return mBusType;
    }

    /**
     * With true and no type held yet, it triggers loadBusType. If that lookup returns null, the
     * field stays null and the next call queries again; with false, it behaves like getBusType().
     */
    public BusType getBusType(boolean shouldAutoLoad) {
        if (shouldAutoLoad && mBusType == null) {
            this.loadBusType();
        }
        return mBusType;
    }

    public void setBusType(BusType mBusType) {
        this.mBusType = mBusType;
    }

    public List<BusDirection> getBusDirections() {
        return mBusDirections;
    }

    public void setBusDirections(List<BusDirection> mBusDirections) {
        this.mBusDirections = mBusDirections;
    }

    /**
     * Directions are fetched by this line's mId. The field is replaced even when the result is
     * null or empty, and true is returned only for a non-empty list.
     */
    public boolean loadBusDirections() {
        mBusDirections = BusDirectionTable.newInstance().loadBusDirectionsByBusLineId(this.mId);
        return mBusDirections != null && mBusDirections.size() > 0;
    }

    public boolean loadBusType() {
        // Fetches by mTypeId and overwrites the field, so a failed lookup also discards a type set
        // earlier.
        mBusType = BusTypeTable.newInstance().loadByPk(this.mTypeId);
        return mBusType != null;
    }

    /**
     * The reads follow writeToParcel's order: id, name, type id, comment, type, directions.
     */
    private BusLine(Parcel in) {
        this.mId = in.readLong();
        this.mName = in.readString();
        this.mTypeId = in.readLong();
        this.mComment = in.readString();

        this.mBusType = in.readParcelable(BusType.class.getClassLoader());

        // readTypedList needs an existing list to fill, so one is created first. A null list
        // written as -1 comes back empty.
        mBusDirections = new ArrayList<BusDirection>();
        in.readTypedList(this.mBusDirections, BusDirection.CREATOR);
    }

    public static Parcelable.Creator<BusLine> CREATOR = new Parcelable.Creator<BusLine>() {
        public BusLine createFromParcel(Parcel source) {
            return new BusLine(source);
        }

        public BusLine[] newArray(int size) {
            return new BusLine[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.mName);
        dest.writeLong(this.mTypeId);
        dest.writeString(this.mComment);
        // The nested type is written with the same flags this call received.
        dest.writeParcelable(this.mBusType, flags);
        dest.writeTypedList(this.mBusDirections);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

}

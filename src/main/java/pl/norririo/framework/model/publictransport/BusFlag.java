/*
 * Holds a bus flag: its id, a code and a description. An instance is built from values, from a
 * cursor row with "bus_flag."-qualified columns, or from a parcel. The parcel writer and the
 * private Parcel constructor handle the same three fields in the same order. getContentValues
 * throws UnsupportedOperationException.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

/**
 * Class for entity of Bus Flag.
 * <p/>
 * {@link BusFlag#mId} id of Bus Flag
 * {@link BusFlag#mCode} code for Bus Flag
 * {@link BusFlag#mDescription} description of Bus Flag
 */
public class BusFlag implements Parcelable, DatabaseModel {

    private long mId;

    private String mCode;

    private String mDescription;

    public BusFlag(long id, String code, String description) {
        this.mId = id;
        this.mCode = code;
        this.mDescription = description;
    }

    public BusFlag(Cursor cursor) {
        // The id is read with getInt and widened into the long field. Code and description are
        // copied as the cursor returns them, null included.
        this.setId(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_flag.id")));
        this.setCode(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_flag.code")));
        this.setDescription(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_flag.description")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, code, description must match the reads in the Parcel constructor below.
        dest.writeLong(this.mId);
        dest.writeString(this.mCode);
        dest.writeString(this.mDescription);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    /**
     * Used only through CREATOR, which rebuilds a flag written by writeToParcel.
     */
    private BusFlag(Parcel in) {
        this.mId = in.readLong();
        this.mCode = in.readString();
        this.mDescription = in.readString();
    }

    public static final Parcelable.Creator<BusFlag> CREATOR = new Parcelable.Creator<BusFlag>() {
        public BusFlag createFromParcel(Parcel source) {
            return new BusFlag(source);
        }

        public BusFlag[] newArray(int size) {
            return new BusFlag[size];
        }
    };
}

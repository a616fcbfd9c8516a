/*
 * Models a bus day read from a database row and loads its BusDayPeriod list on demand. The cursor
 * constructor fills only id and name, so periods stay null until loadBusDayPeriods or
 * setBusDayPeriods runs. Parceling writes id, name, periods and a ContentValues in one fixed
 * order, and the private Parcel constructor reads them back in that order.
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
import pl.norririo.framework.database.table.publictransport.BusDayPeriodTable;

public class BusDay implements Parcelable, DatabaseModel {
    /**
     * Starts empty; it is carried through parceling, but nothing in this class fills it.
     */
    private ContentValues mValues = new ContentValues();

    private long mId;
    private String mName;

    private List<BusDayPeriod> mBusDayPeriods;

    public BusDay(long id, String name) {
        setId(id);
        setName(name);
    }

    /**
     * Expects a cursor positioned on a row whose columns TreespotDatabase.getColumnIndex resolves
     * from the names bus_day.id and bus_day.name.
     */
    public BusDay(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_day.id")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_day.name")));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<BusDayPeriod> getBusDayPeriods() {
        return mBusDayPeriods;
    }

    public void setBusDayPeriods(List<BusDayPeriod> busDayPeriods) {
        mBusDayPeriods = busDayPeriods;
    }

    public boolean loadBusDayPeriods(){
        mBusDayPeriods = BusDayPeriodTable.newInstance().loadBusDayPeriodsByBusDayId(mId);
        // True only when a non-null, non-empty list came back; the field is replaced either way.
        return mBusDayPeriods != null && mBusDayPeriods.size()>0;
    }

    @Override
    public ContentValues getContentValues() {
        // Always throws, so this model can't be saved through getContentValues.
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeTypedList(mBusDayPeriods);
        dest.writeParcelable(mValues, 0);
    }

    private BusDay(Parcel in) {
        this.mId = in.readLong();
        this.mName = in.readString();
        // This is always a fresh list, so an unparceled BusDay never holds null periods.
        this.mBusDayPeriods = new ArrayList<>();
        in.readTypedList(mBusDayPeriods, BusDayPeriod.CREATOR);
        this.mValues = in.readParcelable(ContentValues.class.getClassLoader());

    }

    public static final Parcelable.Creator<BusDay> CREATOR = new Parcelable.Creator<BusDay>() {
        public BusDay createFromParcel(Parcel source) {
            return new BusDay(source);
        }

        public BusDay[] newArray(int size) {
            return new BusDay[size];
        }
    };
}

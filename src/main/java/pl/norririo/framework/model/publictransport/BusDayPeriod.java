/*
 * Holds one dated span of a bus day: start and finish given as month and day numbers, a day mask
 * string, a night value and the id of the BusDay it belongs to. Instances come from the full
 * constructor or from a Parcel, because the Cursor constructor and getContentValues both throw
 * UnsupportedOperationException. Every field is a primitive or a String, so parceling copies the
 * whole state.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.interfaces.DatabaseModel;

public class BusDayPeriod implements Parcelable, DatabaseModel {
    private long mId;
    /**
     * Matches the id that BusDay.loadBusDayPeriods passes to loadBusDayPeriodsByBusDayId.
     */
    private long mBusDayId;
    private int mMonthStart;
    private int mDayStart;
    private int mMonthFinish;
    private int mDayFinish;
    /**
     * Kept as given; no code here parses or checks it.
     */
    private String mDayMask;
    private int mNight;

    /**
     * Stores the values unchecked; month and day ranges are not validated.
     */
    public BusDayPeriod(long id, long busDayId, int monthStart, int dayStart, int monthFinish, int dayFinish, String dayMask, int night) {
        mId = id;
        mBusDayId = busDayId;
        mMonthStart = monthStart;
        mDayStart = dayStart;
        mMonthFinish = monthFinish;
        mDayFinish = dayFinish;
        mDayMask = dayMask;
        mNight = night;
    }

    public BusDayPeriod(Cursor cursor) {
        // Always throws; build instances with the full constructor instead.
        throw new UnsupportedOperationException();
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getBusDayId() {
        return mBusDayId;
    }

    public void setBusDayId(long busDayId) {
        this.mBusDayId = busDayId;
    }

    public int getMonthStart() {
        return mMonthStart;
    }

    public void setMonthStart(int monthStart) {
        this.mMonthStart = monthStart;
    }

    public int getDayStart() {
        return mDayStart;
    }

    public void setDayStart(int dayStart) {
        this.mDayStart = dayStart;
    }

    public int getMonthFinish() {
        return mMonthFinish;
    }

    public void setMonthFinish(int monthFinish) {
        this.mMonthFinish = monthFinish;
    }

    public int getDayFinish() {
        return mDayFinish;
    }

    public void setDayFinish(int dayFinish) {
        this.mDayFinish = dayFinish;
    }

    public String getDayMask() {
        return mDayMask;
    }

    public void setDayMask(String dayMask) {
        this.mDayMask = dayMask;
    }

    public int getNight() {
        return mNight;
    }

    public void setNight(int night) {
        this.mNight = night;
    }

    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the private Parcel constructor field for field;
        // reordering either side corrupts every field after the change.
        dest.writeLong(mId);
        dest.writeLong(mBusDayId);
        dest.writeInt(mMonthStart);
        dest.writeInt(mDayStart);
        dest.writeInt(mMonthFinish);
        dest.writeInt(mDayFinish);
        dest.writeString(mDayMask);
        dest.writeInt(mNight);
    }

    /**
     * Reached only through CREATOR; it reads the eight fields back in the order writeToParcel
     * wrote them.
     */
    private BusDayPeriod(Parcel in) {
        this.mId = in.readLong();
        this.mBusDayId = in.readLong();
        this.mMonthStart = in.readInt();
        this.mDayStart = in.readInt();
        this.mMonthFinish = in.readInt();
        this.mDayFinish = in.readInt();
        this.mDayMask = in.readString();
        this.mNight = in.readInt();
    }

    public static final Parcelable.Creator<BusDayPeriod> CREATOR = new Parcelable.Creator<BusDayPeriod>() {
        public BusDayPeriod createFromParcel(Parcel source) {
            return new BusDayPeriod(source);
        }

        // Used when a Parcel builds arrays of this type.
        public BusDayPeriod[] newArray(int size) {
            return new BusDayPeriod[size];
        }
    };


}

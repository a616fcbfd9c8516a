/*
 * Holds one timetable departure as minutes after midnight plus an optional suffix flag, formats it
 * as hour and zero-padded minute strings, and passes it between Android components through a
 * Parcel. The Parcel constructor must read fields in the order writeToParcel writes them: the int
 * offset first, then the flag string.
 */
package pl.norririo.framework.model.publictransport.routing;

import android.os.Parcel;
import android.os.Parcelable;

public class BusCourse implements Parcelable
{
    public static Parcelable.Creator<BusCourse> CREATOR = new Parcelable.Creator<BusCourse>()
    {
        @Override
        public BusCourse createFromParcel(Parcel source)
        {
            return new BusCourse(source);
        }

        @Override
        public BusCourse[] newArray(int size)
        {
            return new BusCourse[size];
        }
    };
    /**
     * Minutes after midnight
     */
    private int minuteOffset;
    /**
     * Flag appended to the displayed minute
     */
    private String flag = "";

    public BusCourse(int minuteOffset, String flag)
    {
        this.minuteOffset = minuteOffset;
        this.flag = flag;
    }

    // we read back in the same order we wrote
    private BusCourse(Parcel in)
    {
        minuteOffset = in.readInt();
        flag = in.readString();
    }

    public String getHour()
    {
        // Integer division with no wrap at midnight, so an offset of 1500 yields "25".
        int hour = minuteOffset / 60;
        return hour + "";
    }

    public String getMinute()
    {
        int minute = minuteOffset % 60;
        // Pads single-digit minutes and appends the flag unless it is null; offset 487 with flag
        // "a" gives "07a".
        return (minute < 10 ? "0" : "") + minute + (flag == null ? "" : flag);
    }

    public int getMinuteInt()
    {
        return minuteOffset % 60;
    }

    public int getHourInt()
    {
        return minuteOffset / 60;
    }

    public int getIntegerMinuteWithoutFlag()
    {
        // Same value as getMinuteInt, because the flag never enters the int form.
        return minuteOffset % 60;
    }

    @Override
    public String toString()
    {
        return getHour() + ":" + getMinute();
    }

    public String toStringNoFlag()
    {
        // For non-negative offsets the first two characters of getMinute are the padded minute
        // digits, so the flag is dropped; offset 487 with flag "a" gives "8:07".
        return getHour() + ":" + getMinute().substring(0, 2);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must match the Parcel constructor: the int first, then the string.
        dest.writeInt(minuteOffset);
        dest.writeString(flag);
    }

    public int getMinuteOffset()
    {
        return minuteOffset;
    }

    public void setMinuteOffset(int minuteOffset)
    {
        this.minuteOffset = minuteOffset;
    }

    public String getFlag()
    {
        return flag;
    }

    public void setFlag(String flag)
    {
        this.flag = flag;
    }
}

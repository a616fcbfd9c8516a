/*
 * Models a filter row with an id, a type string, an order number and a raw modification date
 * string. It can be built from a cursor, sorted by order number, written back through content
 * values and parceled. Each setter stores its value and records it under a "filter."-qualified
 * key, so the cursor constructor yields a full ContentValues map while a parcel-restored copy
 * starts with an empty one. The modification date is parsed on demand with a fixed
 * minute-precision pattern, and parse failures return null rather than propagating.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ComparisonChain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class Filter implements Parcelable, DatabaseModel {

    private long mId;
    private String mType;
    private int mOrderNr;
    private String mDateModify;

    private ContentValues mValues = new ContentValues();

    /**
     * Orders filters by ascending order number using Guava's ComparisonChain: for order numbers 3
     * and 1, compare(filter3, filter1) is positive, so filter1 sorts first. Equal numbers give 0
     * with no further tie-break, so their relative order depends on the sort used.
     */
    public static Comparator<Filter> ORDER_NR_COMPARATOR = new Comparator<Filter>() {
        @Override
        public int compare(Filter lhs, Filter rhs) {
            return ComparisonChain.start().compare(lhs.getOrderNr(), rhs.getOrderNr()).result();
        }
    };

    public Filter() {
    }

    /**
     * All four columns go through the setters so the content values match the row as read.
     */
    public Filter(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "filter.id")));
        setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "filter.type")));
        setOrderNr(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "filter.order_nr")));
        setDateModify(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "filter.date_modify")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("filter.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setType(String type) {
        mType = type;
        mValues.put("filter.type", type);
    }

    public String getType() {
        return mType;
    }

    public void setOrderNr(int orderNr) {
        mOrderNr = orderNr;
        mValues.put("filter.order_nr", orderNr);
    }

    public int getOrderNr() {
        return mOrderNr;
    }

    public void setDateModify(String dateModify) {
        mDateModify = dateModify;
        mValues.put("filter.date_modify", dateModify);
    }

    public String getDateModify() {
        return mDateModify;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone,
     * so no formatter instance is shared between callers. Parsing starts at the beginning of the
     * string and ignores trailing text, so a value that also carries seconds still parses to the
     * minute. A string that cannot be parsed prints a stack trace and yields null, so callers must
     * check for null instead of catching an exception.
     */
    public Date getParsedDateModify() {
        Date parsedDateModify = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            parsedDateModify = dateFormat.parse(getDateModify());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDateModify;
    }

    /**
     * Returns one filter per row starting from the first; a null cursor or one with no rows
     * produces an empty list, and the cursor ends past the last row.
     */
    public static List<Filter> getListFromCursor(Cursor cursor) {
        List<Filter> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new Filter(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order id, type, order number, date must match the private parcel constructor's
        // read order exactly, since parcels carry no field names.
        dest.writeLong(this.mId);
        dest.writeString(this.mType);
        dest.writeInt(this.mOrderNr);
        dest.writeString(this.mDateModify);
    }

    private Filter(Parcel in) {
        this.mId = in.readLong();
        this.mType = in.readString();
        this.mOrderNr = in.readInt();
        this.mDateModify = in.readString();
    }

    public static Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}

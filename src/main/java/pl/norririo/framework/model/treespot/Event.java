/*
 * Models an event row linking an item id and an object id with raw start and end date strings and
 * an integer renew value. The related Item objects live only in memory: they are set directly or
 * fetched by id through ItemTable via loadItem and loadObject, and they never enter the
 * ContentValues map. Only the five scalar columns are written there, each by its setter. Parcels,
 * however, carry both nested items. Dates stay as strings and are parsed on demand with either the
 * format in Constants or one the caller passes.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.norririo.framework.Constants;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.treespot.ItemTable;

public class Event implements Parcelable, DatabaseModel {

    private long mItemId;
    private Item mItem;
    private String mDateStart;
    private String mDateEnd;
    private long mObjectId;
    private int mRenew;
    /**
     * Filled by loadObject from mObjectId or by setObject; like mItem it is parceled but never
     * written to mValues.
     */
    private Item mObject;

    private ContentValues mValues = new ContentValues();

    public Event() {
    }

    /**
     * Assigns fields directly rather than through the setters, so an event built here has empty
     * content values; itemId and item are stored as passed without being compared.
     */
    public Event(long itemId, Item item, String dateStart, String dateEnd, long objectId, int renew) {

        mItemId = itemId;
        mItem = item;
        mDateStart = dateStart;
        mDateEnd = dateEnd;
        mObjectId = objectId;
        mRenew = renew;
    }

    public Event(Cursor cursor) {
        this(cursor, false);
    }

    /**
     * Reads the five scalar columns through the setters so mValues mirrors the row; mItem and
     * mObject stay null until loaded or set.
     */
    public Event(Cursor cursor, boolean prependTableName) {
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "event.item_id")));
        setDateStart(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "event.date_start")));
        setDateEnd(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "event.date_end")));
        setObjectId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "event.object_id")));
        setRenew(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "event.renew")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("event.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setItem(Item item) {
        mItem = item;
    }

    public Item getItem() {
        return mItem;
    }

    public void setDateStart(String dateStart) {
        mDateStart = dateStart;
        mValues.put("event.date_start", dateStart);
    }

    public String getDateStart() {
        return mDateStart;
    }

    /**
     * Parses the stored start string with the format held in Constants; a string that does not
     * match throws ParseException to the caller.
     */
    public Date getParsedDateStart() throws ParseException {
        return Constants.DateFormat.ServerFormat.parse(mDateStart);
    }

    /**
     * Same as the no-argument form but with a caller-chosen format, for start strings stored in
     * another layout.
     */
    public Date getParsedDateStart(SimpleDateFormat simpleDateFormat) throws ParseException {
        return simpleDateFormat.parse(mDateStart);
    }

    public void setDateEnd(String dateEnd) {
        mDateEnd = dateEnd;
        mValues.put("event.date_end", dateEnd);
    }

    public String getDateEnd() {
        return mDateEnd;
    }

    public Date getParsedDateEnd() throws ParseException {
        return Constants.DateFormat.ServerFormat.parse(mDateEnd);
    }

    public Date getParsedDateEnd(SimpleDateFormat simpleDateFormat) throws ParseException {
        return simpleDateFormat.parse(mDateEnd);
    }

    public void setObjectId(long objectId) {
        mObjectId = objectId;
        mValues.put("event.object_id", objectId);
    }

    public long getObjectId() {
        return mObjectId;
    }

    public void setRenew(int renew) {
        mRenew = renew;
        mValues.put("event.renew", renew);
    }

    public int getRenew() {
        return mRenew;
    }

    /**
     * Returns the attached item's name, or an empty string when no item is attached or its name is
     * null, so callers never get null from here.
     */
    public String getName() {
        String name = "";

        if (mItem != null
                && mItem.getName() != null) {

            name = mItem.getName();
        }

        return name;
    }

    /**
     * Builds one event per row from the first row on using the single-argument cursor constructor;
     * a null or empty cursor gives an empty list.
     */
    public static List<Event> getListFromCursor(Cursor cursor) {
        List<Event> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new Event(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }

    public Item getObject() {
        return mObject;
    }

    public void setObject(Item object) {
        mObject = object;
    }

    /**
     * Replaces mItem with the ItemTable lookup for the current mItemId; it returns true whatever
     * the lookup produced, so the result does not show whether an item was found.
     */
    public boolean loadItem() {
        mItem = ItemTable.newInstance().loadItemById(mItemId);
        return true;
    }

    /**
     * Same lookup as loadItem but keyed by mObjectId and stored in mObject; it also always returns
     * true.
     */
    public boolean loadObject() {
        mObject = ItemTable.newInstance().loadItemById(mObjectId);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemId);
        // Items are written as nested Parcelables; a null item is written as a null marker and
        // read back as null, and reading passes Item's class loader so the nested class can be
        // resolved.
        dest.writeParcelable(this.mItem, flags);
        dest.writeString(this.mDateStart);
        dest.writeString(this.mDateEnd);
        dest.writeLong(this.mObjectId);
        dest.writeInt(this.mRenew);
        dest.writeParcelable(this.mObject, flags);
    }

    /**
     * Must read in exactly the order writeToParcel writes: long, item, two strings, long, int,
     * item.
     */
    private Event(Parcel in) {
        this.mItemId = in.readLong();
        this.mItem = in.readParcelable(Item.class.getClassLoader());
        this.mDateStart = in.readString();
        this.mDateEnd = in.readString();
        this.mObjectId = in.readLong();
        this.mRenew = in.readInt();
        this.mObject = in.readParcelable(Item.class.getClassLoader());
    }

    public static Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}

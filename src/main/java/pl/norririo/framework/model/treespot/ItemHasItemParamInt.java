/*
 * Models one integer-valued parameter of an item: the item id, the parameter id and the value.
 * Each setter updates its field and a ContentValues entry under a qualified "table.column" key,
 * and getContentValues returns that map. Rows come from a Cursor, singly or via getListFromCursor,
 * and objects cross component boundaries as a Parcel.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class ItemHasItemParamInt implements Parcelable, DatabaseModel {

    private long mItemId;
    private long mItemParamId;
    private int mValue;

    private ContentValues mValues = new ContentValues();

    public ItemHasItemParamInt() {
    }

    /**
     * The value is read with getInt. None of the three columns is checked for presence first, so
     * the query must select all of them.
     */
    public ItemHasItemParamInt(Cursor cursor) {
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_int.item_id")));
        setItemParamId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_int.item_param_id")));
        setValue(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_int.value")));
    }

    /**
     * Returns the same map instance on every call, so it reflects later setter calls.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long mItemId) {
        this.mItemId = mItemId;
        mValues.put("item_has_item_param_int.item_id", mItemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setItemParamId(long mItemParamId) {
        this.mItemParamId = mItemParamId;
        mValues.put("item_has_item_param_int.item_param_id", mItemParamId);
    }

    public long getItemParamId() {
        return mItemParamId;
    }

    /**
     * Stored in the map as an Integer under the value key.
     */
    public void setValue(int mValue) {
        this.mValue = mValue;
        mValues.put("item_has_item_param_int.value", mValue);
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A null or empty cursor gives an empty list. Iteration starts at the first row, and the
     * cursor stays open for the caller.
     */
    public static List<ItemHasItemParamInt> getListFromCursor(Cursor cursor) {
        List<ItemHasItemParamInt> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new ItemHasItemParamInt(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two longs and then the int must be read back in this same order by the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemId);
        dest.writeLong(this.mItemParamId);
        dest.writeInt(this.mValue);
    }

    /**
     * Fields are assigned directly, so mValues is empty after unparceling.
     */
    private ItemHasItemParamInt(Parcel in) {
        this.mItemId = in.readLong();
        this.mItemParamId = in.readLong();
        this.mValue = in.readInt();
    }

    public static Creator<ItemHasItemParamInt> CREATOR = new Creator<ItemHasItemParamInt>() {
        @Override
        public ItemHasItemParamInt createFromParcel(Parcel source) {
            return new ItemHasItemParamInt(source);
        }

        @Override
        public ItemHasItemParamInt[] newArray(int size) {
            return new ItemHasItemParamInt[size];
        }
    };
}

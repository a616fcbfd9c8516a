/*
 * Models one float-valued parameter of an item: the item id, the parameter id and the value. Each
 * setter updates its field and a ContentValues entry under a qualified "table.column" key, and
 * getContentValues returns that map. Rows are read from a Cursor, singly or as a list, and objects
 * travel as a Parcel.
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

public class ItemHasItemParamFloat implements Parcelable, DatabaseModel {

    private long mItemId;
    private long mItemParamId;
    private float mValue;

    private ContentValues mValues = new ContentValues();

    public ItemHasItemParamFloat() {
    }

    /**
     * The value is read with getFloat, so a stored value is narrowed to float precision. None of
     * the three columns is checked for presence first.
     */
    public ItemHasItemParamFloat(Cursor cursor) {
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_float.item_id")));
        setItemParamId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_float.item_param_id")));
        setValue(cursor.getFloat(TreespotDatabase.getColumnIndex(cursor, "item_has_item_param_float.value")));
    }

    /**
     * Returns the live map rather than a copy.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long mItemId) {
        this.mItemId = mItemId;
        mValues.put("item_has_item_param_float.item_id", mItemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setItemParamId(long mItemParamId) {
        this.mItemParamId = mItemParamId;
        mValues.put("item_has_item_param_float.item_param_id", mItemParamId);
    }

    public long getItemParamId() {
        return mItemParamId;
    }

    /**
     * The value is boxed as a Float in the map, keeping float rather than double precision.
     */
    public void setValue(float mValue) {
        this.mValue = mValue;
        mValues.put("item_has_item_param_float.value", mValue);
    }

    public float getValue() {
        return mValue;
    }

    /**
     * A null or empty cursor yields an empty list. Reading starts at the first row, and the cursor
     * is not closed.
     */
    public static List<ItemHasItemParamFloat> getListFromCursor(Cursor cursor) {
        List<ItemHasItemParamFloat> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new ItemHasItemParamFloat(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two longs and then the float must be read back in this same order by the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemId);
        dest.writeLong(this.mItemParamId);
        dest.writeFloat(this.mValue);
    }

    /**
     * Sets fields directly, so mValues of an unparceled object is empty.
     */
    private ItemHasItemParamFloat(Parcel in) {
        this.mItemId = in.readLong();
        this.mItemParamId = in.readLong();
        this.mValue = in.readFloat();
    }

    public static Creator<ItemHasItemParamFloat> CREATOR = new Creator<ItemHasItemParamFloat>() {
        @Override
        public ItemHasItemParamFloat createFromParcel(Parcel source) {
            return new ItemHasItemParamFloat(source);
        }

        @Override
        public ItemHasItemParamFloat[] newArray(int size) {
            return new ItemHasItemParamFloat[size];
        }
    };
}

/*
 * Models one link row between an item category id and an item param group id. The setters keep
 * both ids and a ContentValues map with qualified "table.column" keys in step. Rows come from a
 * Cursor, singly or through getListFromCursor, and objects cross component boundaries as a Parcel.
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

public class ItemCategoryHasItemParamGroup implements Parcelable, DatabaseModel {

    private long mItemCategoryId;
    private long mItemParamGroupId;

    private ContentValues mValues = new ContentValues();

    /**
     * Both ids stay 0 and mValues stays empty until the setters are called.
     */
    public ItemCategoryHasItemParamGroup() {
    }

    /**
     * Both columns are read without a missing-column check, so the query must select them under
     * these qualified names.
     */
    public ItemCategoryHasItemParamGroup(Cursor cursor) {
        setItemCategoryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category_has_item_param_group.item_category_id")));
        setItemParamGroupId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category_has_item_param_group.item_param_group_id")));
    }

    @Override
    public ContentValues getContentValues() {
        // Returns the live map rather than a copy, so later setter calls show through to the
        // caller.
        return mValues;
    }

    public void setItemCategoryId(long mItemCategoryId) {
        this.mItemCategoryId = mItemCategoryId;
        mValues.put("item_category_has_item_param_group.item_category_id", mItemCategoryId);
    }

    public long getItemCategoryId() {
        return mItemCategoryId;
    }

    public void setItemParamGroupId(long mItemParamGroupId) {
        this.mItemParamGroupId = mItemParamGroupId;
        mValues.put("item_category_has_item_param_group.item_param_group_id", mItemParamGroupId);
    }

    public long getItemParamGroupId() {
        return mItemParamGroupId;
    }

    /**
     * A null or empty cursor gives an empty list. Reading starts at the first row, and the cursor
     * is left open for the caller.
     */
    public static List<ItemCategoryHasItemParamGroup> getListFromCursor(Cursor cursor) {
        List<ItemCategoryHasItemParamGroup> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new ItemCategoryHasItemParamGroup(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ids in the order the Parcel constructor reads them; mValues is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemCategoryId);
        dest.writeLong(this.mItemParamGroupId);
    }

    /**
     * Assigns fields directly, so an unparceled object carries an empty mValues.
     */
    private ItemCategoryHasItemParamGroup(Parcel in) {
        this.mItemCategoryId = in.readLong();
        this.mItemParamGroupId = in.readLong();
    }

    public static Creator<ItemCategoryHasItemParamGroup> CREATOR = new Creator<ItemCategoryHasItemParamGroup>() {
        @Override
        public ItemCategoryHasItemParamGroup createFromParcel(Parcel source) {
            return new ItemCategoryHasItemParamGroup(source);
        }

        @Override
        public ItemCategoryHasItemParamGroup[] newArray(int size) {
            return new ItemCategoryHasItemParamGroup[size];
        }
    };
}

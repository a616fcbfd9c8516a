/*
 * Models one link row assigning an item to a category by their two ids. Setters keep each id and a
 * ContentValues map with "table.column" keys in step. Objects come from Cursor rows, singly or as
 * a list, or from a Parcel.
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

public class ItemHasCategory implements Parcelable, DatabaseModel {

    private long mItemId;
    private long mCategoryId;

    private ContentValues mValues = new ContentValues();

    public ItemHasCategory() {
    }

    /**
     * Assigns fields directly rather than through the setters, so mValues stays empty until a
     * setter is called.
     */
    public ItemHasCategory(long itemId, long cateogryId) {
        this.mItemId = itemId;
        this.mCategoryId = cateogryId;
    }

    /**
     * Both columns are read without a missing-column check, so the query must select them.
     */
    public ItemHasCategory(Cursor cursor) {
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_category.item_id")));
        setCategoryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_has_category.category_id")));
    }

    /**
     * The live map is returned, so later setter calls change what the caller holds.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long mItemId) {
        this.mItemId = mItemId;
        mValues.put("item_has_category.item_id", mItemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setCategoryId(long mCategoryId) {
        this.mCategoryId = mCategoryId;
        mValues.put("item_has_category.category_id", mCategoryId);
    }

    public long getCategoryId() {
        return mCategoryId;
    }

    /**
     * A null or empty cursor yields an empty list. Iteration starts at the first row, and the
     * cursor is left open.
     */
    public static List<ItemHasCategory> getListFromCursor(Cursor cursor) {
        List<ItemHasCategory> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new ItemHasCategory(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Item id first, then category id, matching the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemId);
        dest.writeLong(this.mCategoryId);
    }

    /**
     * mValues is empty after unparceling because the fields are assigned directly.
     */
    private ItemHasCategory(Parcel in) {
        this.mItemId = in.readLong();
        this.mCategoryId = in.readLong();
    }

    public static Creator<ItemHasCategory> CREATOR = new Creator<ItemHasCategory>() {
        @Override
        public ItemHasCategory createFromParcel(Parcel source) {
            return new ItemHasCategory(source);
        }

        @Override
        public ItemHasCategory[] newArray(int size) {
            return new ItemHasCategory[size];
        }
    };
}

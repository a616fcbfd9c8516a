/*
 * Models one row that places an item category under a parent with a sequence position. Each setter
 * updates both its field and a ContentValues map under a "table.column" key, and getContentValues
 * returns that map. Objects are built from a Cursor row or rebuilt from a Parcel.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class ItemCategoryHasParent implements Parcelable, DatabaseModel {

    private long mItemCategoryId;
    private long mParentId;
    private int mSequence;

    private ContentValues mValues = new ContentValues();

    public ItemCategoryHasParent() {
    }

    /**
     * All three columns are read without a missing-column check, so the query must select each of
     * them under these names.
     */
    public ItemCategoryHasParent(Cursor cursor) {
        setItemCategoryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category_has_parent.item_category_id")));
        setParentId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category_has_parent.parent_id")));
        setSequence(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_category_has_parent.sequence")));
    }

    /**
     * The map is returned live, not copied.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public long getItemCategoryId() {
        return mItemCategoryId;
    }

    /**
     * Each setter writes the field and the matching mValues entry together, so the two never
     * disagree for values set this way.
     */
    public void setItemCategoryId(long mItemCategoryId) {
        this.mItemCategoryId = mItemCategoryId;
        mValues.put("item_category_has_parent.item_category_id", mItemCategoryId);
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long mParentId) {
        this.mParentId = mParentId;
        mValues.put("item_category_has_parent.parent_id", mParentId);
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int mSequence) {
        this.mSequence = mSequence;
        mValues.put("item_category_has_parent.sequence", mSequence);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (two longs, then the int) must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemCategoryId);
        dest.writeLong(this.mParentId);
        dest.writeInt(this.mSequence);
    }

    /**
     * Sets fields directly, so mValues is empty after unparceling.
     */
    private ItemCategoryHasParent(Parcel in) {
        this.mItemCategoryId = in.readLong();
        this.mParentId = in.readLong();
        this.mSequence = in.readInt();
    }

    public static Creator<ItemCategoryHasParent> CREATOR = new Creator<ItemCategoryHasParent>() {
        @Override
        public ItemCategoryHasParent createFromParcel(Parcel source) {
            return new ItemCategoryHasParent(source);
        }

        @Override
        public ItemCategoryHasParent[] newArray(int size) {
            return new ItemCategoryHasParent[size];
        }
    };
}

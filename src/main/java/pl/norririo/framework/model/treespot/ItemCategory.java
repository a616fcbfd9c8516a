/*
 * Holds one category row, optionally with its translated name and its child categories, and copies
 * each value set through a setter into a ContentValues map keyed by "table.column" names.
 * getContentValues hands that map to the database layer. Rows come from a Cursor, one per object
 * or as a list through getListFromCursor, and objects travel between Android components as a
 * Parcel. loadChildItemCategories fills the child list by querying ItemCategoryTable with this
 * category's id, and SEQUENCE_COMPARATOR orders categories by sequence.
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
import pl.norririo.framework.database.table.treespot.ItemCategoryTable;

public class ItemCategory implements Parcelable, DatabaseModel {

    private long mId;
    private String mType;
    private long mParentId;
    private String mDateModify;
    private int mSequence;
    private int mPublicApp;

    private String mName;

    /**
     * Null until setChildItemCategories or loadChildItemCategories runs; it is never parceled or
     * put into mValues.
     */
    private List<? extends ItemCategory> mChildItemCategories;

    /**
     * Only the setters fill this map, so it holds just the columns set so far.
     */
    private ContentValues mValues = new ContentValues();

    public ItemCategory() {
    }

    /**
     * Assigns fields directly rather than through the setters, so mValues stays empty for an
     * object built here.
     */
    public ItemCategory(long id, String type, long parentId, String dateModify, int sequence, int publicApp, String name) {
        this.mId = id;
        this.mType = type;
        this.mParentId = parentId;
        this.mDateModify = dateModify;
        this.mSequence = sequence;
        this.mPublicApp = publicApp;
        this.mName = name;
    }

    @Deprecated
    public ItemCategory(Cursor cursor) {
        // Every column except public_app and the translated name is read without a missing-column
        // check, so the query must select them under these qualified names.
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category.id")));
        setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_category.type")));
        setParentId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category.parent_id")));
        setDateModify(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_category.date_modify")));
        setSequence(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_category.sequence")));
        // public_app defaults to 1 when the column is missing
        setPublicApp(TreespotDatabase.getColumnIndex(cursor, "item_category.public_app") != -1 ?
                cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "item_category.public_app")) : 1);
        // As with public_app, an index of -1 counts as absent, and the name then falls back to an
        // empty string.
        setName(TreespotDatabase.getColumnIndex(cursor, "item_category_translation.name") != -1 ?
                cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_category_translation.name")) :
                "");
    }

    /**
     * Returns the live map, not a copy, so later setter calls change what the caller already
     * holds.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    /**
     * Each setter updates the field and its mValues entry together; calling it again overwrites
     * the entry under the same key.
     */
    public void setId(long mId) {
        this.mId = mId;
        mValues.put("item_category.id", mId);
    }

    public long getId() {
        return mId;
    }

    public void setType(String mType) {
        this.mType = mType;
        mValues.put("item_category.type", mType);
    }

    public String getType() {
        return mType;
    }

    public void setParentId(long mParentId) {
        this.mParentId = mParentId;
        mValues.put("item_category.parent_id", mParentId);
    }

    public long getParentId() {
        return mParentId;
    }

    public void setDateModify(String mDateModify) {
        this.mDateModify = mDateModify;
        mValues.put("item_category.date_modify", mDateModify);
    }

    public String getDateModify() {
        return mDateModify;
    }

    /**
     * A ParseException is printed and null is returned, so callers must handle a null Date. A new
     * formatter is built on each call, so no SimpleDateFormat instance is shared between threads.
     */
    public Date getParsedDateModify() {
        Date date = null;
        try {
            SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = parserSDF.parse(getDateModify());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setSequence(int mSequence) {
        this.mSequence = mSequence;
        mValues.put("item_category.sequence", mSequence);
    }

    public int getSequence() {
        return mSequence;
    }

    public void setPublicApp(int mPublicApp) {
        this.mPublicApp = mPublicApp;
        mValues.put("item_category.public_app", mPublicApp);
    }

    public int getPublicApp() {
        return mPublicApp;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
        mValues.put("item_category_translation.name", mName);
    }

    /**
     * Replaces any earlier child list with the query result for this id. It returns true only when
     * that result is non-null and holds at least one element.
     */
    public boolean loadChildItemCategories() {
        setChildItemCategories(ItemCategoryTable.newInstance().loadChildrenItemCategoriesByParentId(getId()));
        return getChildItemCategories() != null && getChildItemCategories().size() > 0;
    }

    public List<? extends ItemCategory> getChildItemCategories() {
        return mChildItemCategories;
    }

    public void setChildItemCategories(List<? extends ItemCategory> childItemCategories) {
        this.mChildItemCategories = childItemCategories;
    }

    /**
     * A null or empty cursor yields an empty list, never null. Reading starts at the first row
     * whatever the current position, and the cursor is not closed here.
     */
    public static List<ItemCategory> getListFromCursor(Cursor cursor) {
        List<ItemCategory> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new ItemCategory(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in the Parcel constructor exactly; the child list and
     * mValues are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.mType);
        dest.writeLong(this.mParentId);
        dest.writeString(this.mDateModify);
        dest.writeInt(this.mSequence);
        dest.writeInt(this.mPublicApp);
        dest.writeString(this.mName);
    }

    /**
     * Fields are set directly, so an unparceled object has an empty mValues and a null child list.
     */
    private ItemCategory(Parcel in) {
        this.mId = in.readLong();
        this.mType = in.readString();
        this.mParentId = in.readLong();
        this.mDateModify = in.readString();
        this.mSequence = in.readInt();
        this.mPublicApp = in.readInt();
        this.mName = in.readString();
    }

    public static Creator<ItemCategory> CREATOR = new Creator<ItemCategory>() {
        @Override
        public ItemCategory createFromParcel(Parcel source) {
            return new ItemCategory(source);
        }

        @Override
        public ItemCategory[] newArray(int size) {
            return new ItemCategory[size];
        }
    };

    /**
     * Orders ascending by sequence alone. For sequences 5 and 2, compare returns a positive value
     * and 2 sorts first; equal sequences compare as 0.
     */
    public static Comparator<ItemCategory> SEQUENCE_COMPARATOR = new Comparator<ItemCategory>() {
        @Override
        public int compare(ItemCategory lhs, ItemCategory rhs) {
            return ComparisonChain.start()
                    .compare(lhs.getSequence(), rhs.getSequence())
                    .result();
        }
    };
}

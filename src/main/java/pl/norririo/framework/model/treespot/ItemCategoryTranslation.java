/*
 * Models one per-language translation row of an item category, with its name and tags. Setters
 * mirror every value into a ContentValues map keyed by qualified column names, which
 * getContentValues exposes to the database layer. Rows arrive from a Cursor, singly or as a list,
 * and objects are passed between components as a Parcel.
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

public class ItemCategoryTranslation implements Parcelable, DatabaseModel {

    private long mItemCategoryId;
    private String mLang;
    private String mName;
    private String mTags;

    private ContentValues mValues = new ContentValues();

    public ItemCategoryTranslation() {
    }

    /**
     * All four columns are read without a missing-column check, so the query must select each of
     * them under these qualified names.
     */
    public ItemCategoryTranslation(Cursor cursor) {
        setItemCategoryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_category_translation.item_category_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_category_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_category_translation.name")));
        setTags(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_category_translation.tags")));
    }

    /**
     * Returns the same map instance on every call, so it keeps changing as setters run.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemCategoryId(long mItemCategoryId) {
        this.mItemCategoryId = mItemCategoryId;
        mValues.put("item_category_translation.item_category_id", mItemCategoryId);
    }

    public long getItemCategoryId() {
        return mItemCategoryId;
    }

    /**
     * A null language is stored as a null value under its key instead of being skipped.
     */
    public void setLang(String lang) {
        this.mLang = lang;
        mValues.put("item_category_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        this.mName = name;
        mValues.put("item_category_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    public void setTags(String tags) {
        this.mTags = tags;
        mValues.put("item_category_translation.tags", tags);
    }

    public String getTags() {
        return mTags;
    }

    /**
     * A null or empty cursor gives an empty list. Reading starts at the first row, and the cursor
     * is not closed here.
     */
    public static List<ItemCategoryTranslation> getListFromCursor(Cursor cursor) {
        List<ItemCategoryTranslation> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new ItemCategoryTranslation(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three strings follow the id in a fixed order that the Parcel constructor must read back
     * identically; null strings are carried as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mItemCategoryId);
        dest.writeString(this.mLang);
        dest.writeString(this.mName);
        dest.writeString(this.mTags);
    }

    /**
     * Fields are assigned directly, so mValues is empty on an unparceled object.
     */
    private ItemCategoryTranslation(Parcel in) {
        this.mItemCategoryId = in.readLong();
        this.mLang = in.readString();
        this.mName = in.readString();
        this.mTags = in.readString();
    }

    public static Creator<ItemCategoryTranslation> CREATOR = new Creator<ItemCategoryTranslation>() {
        @Override
        public ItemCategoryTranslation createFromParcel(Parcel source) {
            return new ItemCategoryTranslation(source);
        }

        @Override
        public ItemCategoryTranslation[] newArray(int size) {
            return new ItemCategoryTranslation[size];
        }
    };
}

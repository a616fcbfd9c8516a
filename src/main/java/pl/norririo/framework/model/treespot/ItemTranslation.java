/*
 * Holds one translated name, description and tag string for an item in one language, and moves it
 * between a database cursor row, a ContentValues map and an Android Parcel. Rows read from a
 * cursor pass through the setters, so each field is also recorded in mValues under its
 * "item_translation.column" key. The Parcel and empty constructors leave mValues empty until a
 * setter runs. getListFromCursor builds one instance per row.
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

public class ItemTranslation implements Parcelable, DatabaseModel {
    /**
     * Column values keyed by qualified column name and written only by the setters, so it can lag
     * behind fields assigned any other way.
     */
    private ContentValues mValues = new ContentValues();
    private long mItemId;
    private String mLang;
    private String mName;
    private String mDescription;
    private String mTags;

    public ItemTranslation() {
    }

    public ItemTranslation(Cursor cursor) {
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "item_translation.item_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_translation.name")));
        setDescription(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_translation.description")));
        setTags(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "item_translation.tags")));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * would shift every later value.
     */
    private ItemTranslation(Parcel in) {
        mItemId = in.readLong();
        mLang = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mTags = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        // Returns the live map, not a copy, so changes the caller makes show up in later calls.
        return mValues;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("item_translation.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("item_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("item_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    public void setDescription(String description) {
        mDescription = description;
        mValues.put("item_translation.description", description);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setTags(String tags) {
        mTags = tags;
        mValues.put("item_translation.tags", tags);
    }

    public String getTags() {
        return mTags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mItemId);
        dest.writeString(mLang);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mTags);
    }

    public static Parcelable.Creator<ItemTranslation> CREATOR = new Parcelable.Creator<ItemTranslation>() {
        public ItemTranslation createFromParcel(Parcel source) {
            return new ItemTranslation(source);
        }

        public ItemTranslation[] newArray(int size) {
            return new ItemTranslation[size];
        }
    };

    /**
     * Walks from the first row to the last, making one object per row; a null or empty cursor
     * yields an empty list. The cursor is left past its last row and is not closed here.
     */
    public static List<ItemTranslation> getListFromCursor(Cursor cursor) {
            List<ItemTranslation> itemTranslations = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    itemTranslations.add(new ItemTranslation(cursor));
                } while (cursor.moveToNext());
            }
            return itemTranslations;
    }
}

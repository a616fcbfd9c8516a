/*
 * Holds a filter's name for one language value, pairing a filter id with a language string and a
 * name, as a row model read from a cursor, written back through content values and sent between
 * components as a Parcelable. Each setter stores the field and records it under a
 * "filter_translation."-qualified key. Because the cursor constructor calls all three setters, a
 * row-built object has a complete map. The parcel constructor writes fields directly, so a
 * restored copy has an empty one.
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

public class FilterTranslation implements Parcelable, DatabaseModel {

    private long mFilterId;
    private String mLang;
    private String mName;

    /**
     * Receives entries only through the setters; getContentValues returns this instance itself, so
     * later setter calls also change a map a caller already holds.
     */
    private ContentValues mValues = new ContentValues();

    public FilterTranslation() {
    }

    /**
     * Reads filter id, language and name through the setters so the content values match the row
     * as soon as construction ends.
     */
    public FilterTranslation(Cursor cursor) {
        setFilterId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "filter_translation.filter_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "filter_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "filter_translation.name")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setFilterId(long filterId) {
        mFilterId = filterId;
        mValues.put("filter_translation.filter_id", filterId);
    }

    public long getFilterId() {
        return mFilterId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("filter_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("filter_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    /**
     * Produces one translation per row from the first row on; a null cursor or a cursor without
     * rows yields an empty list, never null.
     */
    public static List<FilterTranslation> getListFromCursor(Cursor cursor) {
        List<FilterTranslation> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new FilterTranslation(cursor));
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
        // Order long, string, string here must be mirrored by the reads in the private
        // constructor, or the language and name are swapped when restored.
        dest.writeLong(this.mFilterId);
        dest.writeString(this.mLang);
        dest.writeString(this.mName);
    }

    private FilterTranslation(Parcel in) {
        this.mFilterId = in.readLong();
        this.mLang = in.readString();
        this.mName = in.readString();
    }

    public static Parcelable.Creator<FilterTranslation> CREATOR = new Parcelable.Creator<FilterTranslation>() {
        public FilterTranslation createFromParcel(Parcel source) {
            return new FilterTranslation(source);
        }

        public FilterTranslation[] newArray(int size) {
            return new FilterTranslation[size];
        }
    };
}

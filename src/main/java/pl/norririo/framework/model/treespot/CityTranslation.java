/*
 * Holds a city's name for one language value, pairing a city id with a language string and a name,
 * as a row model that is read from a cursor, written back through content values and sent between
 * components as a Parcelable. The cursor constructor runs all three setters, so an object built
 * from a row has a full ContentValues map with "city_translation."-qualified keys. A copy restored
 * from a parcel sets its fields directly and starts with an empty map.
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

public class CityTranslation implements Parcelable, DatabaseModel {

    private long mCityId;
    private String mLang;
    private String mName;

    /**
     * Filled only by the setters; the key names carry the table prefix, matching the names used to
     * look up cursor columns.
     */
    private ContentValues mValues = new ContentValues();

    public CityTranslation() {
    }

    /**
     * Each column is read through its setter so the content values mirror the row right away; a
     * missing column is resolved by TreespotDatabase.getColumnIndex, not here.
     */
    public CityTranslation(Cursor cursor) {
        setCityId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "city_translation.city_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "city_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "city_translation.name")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setCityId(long cityId) {
        mCityId = cityId;
        mValues.put("city_translation.city_id", cityId);
    }

    public long getCityId() {
        return mCityId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("city_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("city_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns one translation per row, starting from the first; a null or empty cursor yields an
     * empty list rather than null, and the cursor is left past its last row.
     */
    public static List<CityTranslation> getListFromCursor(Cursor cursor) {
        List<CityTranslation> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new CityTranslation(cursor));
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
        // Reads in the private constructor must follow this same order of long, string, string, or
        // the language and name come back swapped or corrupt.
        dest.writeLong(this.mCityId);
        dest.writeString(this.mLang);
        dest.writeString(this.mName);
    }

    private CityTranslation(Parcel in) {
        this.mCityId = in.readLong();
        this.mLang = in.readString();
        this.mName = in.readString();
    }

    public static Parcelable.Creator<CityTranslation> CREATOR = new Parcelable.Creator<CityTranslation>() {
        public CityTranslation createFromParcel(Parcel source) {
            return new CityTranslation(source);
        }

        public CityTranslation[] newArray(int size) {
            return new CityTranslation[size];
        }
    };
}

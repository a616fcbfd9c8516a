/*
 * Holds a country's name for one language value, pairing a country id with a language string and a
 * name, as a row model read from a cursor, written back through content values and parceled
 * between components. Every setter stores the value and records it under a
 * "country_translation."-qualified key, so the map returned by getContentValues holds only values
 * set that way. The cursor constructor uses all three setters. The parcel constructor assigns
 * fields directly and leaves the map empty.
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

public class CountryTranslation implements Parcelable, DatabaseModel {

    private long mCountryId;
    private String mLang;
    private String mName;

    /**
     * Shared by all setters; getContentValues returns this same instance, so later setter calls
     * change a map a caller may already hold.
     */
    private ContentValues mValues = new ContentValues();

    public CountryTranslation() {
    }

    /**
     * Fills id, language and name through the setters, so a row-built object is ready to be
     * written back unchanged.
     */
    public CountryTranslation(Cursor cursor) {
        setCountryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "country_translation.country_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "country_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "country_translation.name")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setCountryId(long countryId) {
        mCountryId = countryId;
        mValues.put("country_translation.country_id", countryId);
    }

    public long getCountryId() {
        return mCountryId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("country_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("country_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    /**
     * One object per row from the first row on; a null cursor or a cursor with no rows gives an
     * empty list, and after the loop the cursor sits past the last row.
     */
    public static List<CountryTranslation> getListFromCursor(Cursor cursor) {
        List<CountryTranslation> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new CountryTranslation(cursor));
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
        // The field order written here is the contract for the private parcel constructor; adding
        // a field means adding it at the same place in both methods.
        dest.writeLong(this.mCountryId);
        dest.writeString(this.mLang);
        dest.writeString(this.mName);
    }

    private CountryTranslation(Parcel in) {
        this.mCountryId = in.readLong();
        this.mLang = in.readString();
        this.mName = in.readString();
    }

    public static Parcelable.Creator<CountryTranslation> CREATOR = new Parcelable.Creator<CountryTranslation>() {
        public CountryTranslation createFromParcel(Parcel source) {
            return new CountryTranslation(source);
        }

        public CountryTranslation[] newArray(int size) {
            return new CountryTranslation[size];
        }
    };
}

/*
 * Maps one row of the region_translation table, a region id with a language and the region's name
 * in that language, to an object that can be read from a cursor, turned into ContentValues, and
 * sent through a Parcel. Setters write to the field and to mValues together, while the Parcel
 * constructor fills only the fields.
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

public class RegionTranslation implements Parcelable, DatabaseModel {

    /**
     * Holds "region_translation.column" keys for each value stored through a setter; it is empty
     * after the default or Parcel constructor.
     */
    private ContentValues mValues = new ContentValues();

    /** region_id */
    private long mRegionId;

    /** lang language */
    private String mLang;

    /** name region name */
    private String mName;

    public RegionTranslation() {
        super();
    }

    /**
     * Fills all three fields from the cursor's current row through the setters, so mValues carries
     * all three keys afterwards.
     */
    public RegionTranslation(Cursor cursor) {
        super();

        setRegionId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "region_translation.region_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "region_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "region_translation.name")));

    }

    /**
     * Hands out the live map, not a copy, so it reflects every later setter call.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    @SuppressWarnings("unused")
    public void setRegionId(long regionId) {
        mRegionId = regionId;
        mValues.put("region_translation.region_id", regionId);
    }

    public long getRegionId() {
        return mRegionId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("region_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("region_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    /**
     * A null or empty cursor yields an empty list; a non-empty one is rewound to its first row,
     * read row by row to the end and left open.
     */
    public static List<RegionTranslation> getListFromCursor(Cursor cursor) {
        final List<RegionTranslation> result = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result.add(new RegionTranslation(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }

    public static Parcelable.Creator<RegionTranslation> CREATOR = new Parcelable.Creator<RegionTranslation>() {
        @Override
        public RegionTranslation createFromParcel(Parcel source) {
            return new RegionTranslation(source);
        }

        @Override
        public RegionTranslation[] newArray(int size) {
            return new RegionTranslation[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Field order mirrors writeToParcel exactly: region id, then language, then name.
     */
    private RegionTranslation(Parcel in) {
        mRegionId = in.readLong();
        mLang = in.readString();
        mName = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mRegionId);
        dest.writeString(mLang);
        dest.writeString(mName);
    }
}

/*
 * Models the localized name of a venue genre, keyed by the genre id and a language string, built
 * from a cursor row or a Parcel. Each setter stores its field and mirrors the value under its
 * table-qualified column key in the ContentValues map. getContentValues returns that same live map
 * instance.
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

public class VenueGenreTranslation implements Parcelable, DatabaseModel {

    private long mVenueGenreId;
    private String mLang;
    private String mName;
    private ContentValues mValues = new ContentValues();


    public VenueGenreTranslation() {

    }

    /**
     * Reads the genre id, language and name by qualified column name through the setters, so the
     * map holds all three.
     */
    public VenueGenreTranslation(Cursor cursor) {

        setVenueGenreId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "venue_genre_translation.venue_genre_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "venue_genre_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "venue_genre_translation.name")));
    }


    /**
     * Reads the genre id, language and name in the order writeToParcel writes them. A mismatch
     * would shift every value read after it.
     */
    private VenueGenreTranslation(Parcel in) {
        mVenueGenreId = in.readLong();
        mLang = in.readString();
        mName = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setVenueGenreId(long venueGenreId) {
        mVenueGenreId = venueGenreId;
        mValues.put("venue_genre_translation.venue_genre_id", venueGenreId);
    }

    public long getVenueGenreId() {
        return mVenueGenreId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("venue_genre_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setName(String name) {
        mName = name;
        mValues.put("venue_genre_translation.name", name);
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mVenueGenreId);
        dest.writeString(mLang);
        dest.writeString(mName);
    }

    public static Parcelable.Creator<VenueGenreTranslation> CREATOR = new Parcelable.Creator<VenueGenreTranslation>() {

        public VenueGenreTranslation createFromParcel(Parcel source) {
            return new VenueGenreTranslation(source);
        }

        public VenueGenreTranslation[] newArray(int size) {
            return new VenueGenreTranslation[size];
        }
    };

    /**
     * Builds one translation per cursor row, from the first row to the last. A null or empty
     * cursor gives an empty list. The cursor is not closed and ends past its last row.
     */
    public static List<VenueGenreTranslation> getListFromCursor(Cursor cursor) {

        List<VenueGenreTranslation> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new VenueGenreTranslation(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }
}

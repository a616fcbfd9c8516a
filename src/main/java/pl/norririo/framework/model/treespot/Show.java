/*
 * Represents a row of the show table, together with a genre name, genre type and show time taken
 * from joined tables when the query supplies them, an optional linked Item and a map of venue time
 * strings. Objects come from a cursor, from one of two field-by-field constructors, or from a
 * Parcel. Only setter calls record values in mValues, which getContentValues hands out for
 * database writes. getParsedTime turns the time string into a Date once and caches it, and
 * loadItem fetches the linked Item by mItemId through ItemTable.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.Constants;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.treespot.ItemTable;

public class Show implements Parcelable, DatabaseModel {

    /**
     * Filled through setters with "show.column" keys plus one "venue_genre_translation.name" key;
     * setGenreType, setTime, setItem and setVenuesTime do not touch it, and the field-by-field and
     * Parcel constructors leave it empty.
     */
    private ContentValues mValues = new ContentValues();

    /** item_id */
    private long mItemId;

    /** type */
    private String mType;

    /** original_title */
    private String mOriginalTitle;

    /** genre_id */
    private long mGenreId;

    /** director */
    private String mDirector;

    /** writer */
    private String mWriter;

    /** cinematography */
    private String mCinematography;

    /** music */
    private String mMusic;

    /** author */
    private String mAuthor;

    /** design */
    private String mDesign;

    /** cast */
    private String mCast;

    /** country */
    private String mCountry;

    /** production_year */
    private String mProductionYear;

    /** release_date */
    private String mReleaseDate;

    /** release_date_pl */
    private String mReleaseDatePl;

    /** duration */
    private int mDuration;

    /** url */
    private String mUrl;

    /** genre name */
    private String mGenreName;

    /**
     * Raw time string from the venue_show_time join; getParsedTime reads it with the server date
     * format.
     */
    private String mTime;

    /** genre type */
    private String mGenreType;

    /**
     * Linked item, set by the second field-by-field constructor, setItem or loadItem, and
     * otherwise null.
     */
    private Item mItem;

    /**
     * Venue-to-time strings; the two field-by-field constructors start it as an empty map, while
     * the default and cursor constructors leave it null until setVenuesTime is called.
     */
    private HashMap<String, String> mVenuesTime;

    /**
     * Cache for getParsedTime; it is not parcelled and setTime does not clear it.
     */
    private Date mParsedTime;

    public Show() {
        super();
    }


    /**
     * Assigns fields directly instead of going through the setters, so getContentValues stays
     * empty and mItem stays null for an object built here.
     */
    public Show(long itemId, String type, String originalTitle, long genreId, String director, String writer, String cinematography, String music, String author, String design, String cast, String country, String productionYear, String releaseDate, String releaseDatePl, int duration, String url, String genreName, String genreType, String time) {
        super();
        mItemId = itemId;
        mType = type;
        mOriginalTitle = originalTitle;
        mGenreId = genreId;
        mDirector = director;
        mWriter = writer;
        mCinematography = cinematography;
        mMusic = music;
        mAuthor = author;
        mDesign = design;
        mCast = cast;
        mCountry = country;
        mProductionYear = productionYear;
        mReleaseDate = releaseDate;
        mReleaseDatePl = releaseDatePl;
        mDuration = duration;
        mUrl = url;
        mGenreName = genreName;
        mGenreType = genreType;
        mTime = time;
        mVenuesTime = new HashMap<>(0);
    }

    /**
     * Same as the constructor above but takes an Item in place of the time; mTime starts as an
     * empty string rather than null, and mValues again stays empty.
     */
    public Show(long itemId, String type, String originalTitle, long genreId, String director, String writer, String cinematography, String music, String author, String design, String cast, String country, String productionYear, String releaseDate, String releaseDatePl, int duration, String url, String genreName, String genreType, Item item) {
        super();
        mItemId = itemId;
        mType = type;
        mOriginalTitle = originalTitle;
        mGenreId = genreId;
        mDirector = director;
        mWriter = writer;
        mCinematography = cinematography;
        mMusic = music;
        mAuthor = author;
        mDesign = design;
        mCast = cast;
        mCountry = country;
        mProductionYear = productionYear;
        mReleaseDate = releaseDate;
        mReleaseDatePl = releaseDatePl;
        mDuration = duration;
        mUrl = url;
        mGenreName = genreName;
        mGenreType = genreType;
        mTime = "";
        mItem = item;
        mVenuesTime = new HashMap<>(0);
    }


    /**
     * The seventeen show.* columns are read unconditionally through their setters, while the three
     * joined columns below are optional.
     */
    public Show(Cursor cursor) {
        super();

        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "show.item_id")));
        setType(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.type")));
        setOriginalTitle(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.original_title")));
        setGenreId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "show.genre_id")));
        setDirector(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.director")));
        setWriter(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.writer")));
        setCinematography(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.cinematography")));
        setMusic(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.music")));
        setAuthor(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.author")));
        setDesign(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.design")));
        setCast(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.cast")));
        setCountry(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.country")));
        setProductionYear(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.production_year")));
        setReleaseDate(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.release_date")));
        setReleaseDatePl(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.release_date_pl")));
        setDuration(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "show.duration")));
        setUrl(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "show.url")));
        // joined columns may be missing from the cursor; fall back to empty strings
        int genreNameIndex = TreespotDatabase.getColumnIndex(cursor, "venue_genre_translation.name");
        // A negative index is taken to mean the column is absent; the genre name goes through
        // setGenreName and so enters mValues, whereas the genre type and time below only set their
        // fields.
        setGenreName(genreNameIndex < 0 ? "" : cursor.getString(genreNameIndex));
        int genreTypeIndex = TreespotDatabase.getColumnIndex(cursor, "venue_genre.type");
        setGenreType(genreTypeIndex < 0 ? "" : cursor.getString(genreTypeIndex));
        int timeIndex = TreespotDatabase.getColumnIndex(cursor, "venue_show_time.time");
        setTime(timeIndex < 0 ? "" : cursor.getString(timeIndex));

    }

    /**
     * Returns the live map rather than a copy; it holds only what the setters have stored so far.
     */
    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("show.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public Item getItem() {
        return mItem;
    }

    @SuppressWarnings("unused")
    public void setItem(Item item) {
        this.mItem = item;
    }

    @SuppressWarnings("unused")
    public void setType(String type) {
        mType = type;
        mValues.put("show.type", type);
    }

    public String getType() {
        return mType;
    }

    public void setOriginalTitle(String originalTitle) {
        mOriginalTitle = originalTitle;
        mValues.put("show.original_title", originalTitle);
    }

    public String getOriginalTitle() {
        return mOriginalTitle;
    }

    public void setGenreId(long genreId) {
        mGenreId = genreId;
        mValues.put("show.genre_id", genreId);
    }

    public long getGenreId() {
        return mGenreId;
    }

    public void setDirector(String director) {
        mDirector = director;
        mValues.put("show.director", director);
    }

    public String getDirector() {
        return mDirector;
    }

    public void setWriter(String writer) {
        mWriter = writer;
        mValues.put("show.writer", writer);
    }

    @SuppressWarnings("unused")
    public String getWriter() {
        return mWriter;
    }

    public void setCinematography(String cinematography) {
        mCinematography = cinematography;
        mValues.put("show.cinematography", cinematography);
    }

    @SuppressWarnings("unused")
    public String getCinematography() {
        return mCinematography;
    }

    public void setMusic(String music) {
        mMusic = music;
        mValues.put("show.music", music);
    }

    @SuppressWarnings("unused")
    public String getMusic() {
        return mMusic;
    }

    public void setAuthor(String author) {
        mAuthor = author;
        mValues.put("show.author", author);
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setDesign(String design) {
        mDesign = design;
        mValues.put("show.design", design);
    }

    @SuppressWarnings("unused")
    public String getDesign() {
        return mDesign;
    }

    public void setCast(String cast) {
        mCast = cast;
        mValues.put("show.cast", cast);
    }

    public String getCast() {
        return mCast;
    }

    public void setCountry(String country) {
        mCountry = country;
        mValues.put("show.country", country);
    }

    @SuppressWarnings("unused")
    public String getCountry() {
        return mCountry;
    }

    public void setProductionYear(String productionYear) {
        mProductionYear = productionYear;
        mValues.put("show.production_year", productionYear);
    }

    @SuppressWarnings("unused")
    public String getProductionYear() {
        return mProductionYear;
    }

    public void setReleaseDate(String releaseDate) {
        mReleaseDate = releaseDate;
        mValues.put("show.release_date", releaseDate);
    }

    public String getReleaseDate() {
        return mReleaseDate;
    }

    public void setReleaseDatePl(String releaseDatePl) {
        mReleaseDatePl = releaseDatePl;
        mValues.put("show.release_date_pl", releaseDatePl);
    }

    @SuppressWarnings("unused")
    public String getReleaseDatePl() {
        return mReleaseDatePl;
    }

    public void setDuration(int duration) {
        mDuration = duration;
        mValues.put("show.duration", duration);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setUrl(String url) {
        mUrl = url;
        mValues.put("show.url", url);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getGenreName() {
        return mGenreName;
    }

    /**
     * Unlike the other setters in this class, stores its value under the joined
     * venue_genre_translation table's key instead of a show.* key.
     */
    public void setGenreName(String name) {
        mGenreName = name;
        mValues.put("venue_genre_translation.name", name);
    }

    public String getGenreType() {
        return mGenreType;
    }

    /**
     * Sets only the field; the genre type never reaches getContentValues.
     */
    public void setGenreType(String genreType) {
        mGenreType = genreType;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Does not reset mParsedTime, so a time set after the first getParsedTime call that succeeded
     * is not reflected in the cached Date.
     */
    public void setTime(String time) {
        mTime = time;
    }

    /**
     * Parses lazily on the first call and caches the result, so later calls return the same Date
     * without parsing again. On a ParseException the stack trace is printed and null is returned;
     * since the cache is still null, the next call tries to parse again.
     */
    public Date getParsedTime() {
        if (mParsedTime == null) {
            try {
                mParsedTime = Constants.DateFormat.ServerFormat.parse(mTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mParsedTime;
    }

    /**
     * A null or empty cursor gives an empty list; otherwise the cursor is rewound to its first
     * row, each row becomes one Show, and the cursor is left open after the last row.
     */
    public static List<Show> getListFromCursor(Cursor cursor) {
        final List<Show> result = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result.add(new Show(cursor));
            } while (cursor.moveToNext());
        }
        return result;
    }


    /**
     * Tries to load item by item id
     * @return true if got it
     */
    public boolean loadItem() {
        // Overwrites mItem even when the lookup gives null, dropping any item set earlier by a
        // constructor or setItem.
        mItem = ItemTable.newInstance().loadItemById(mItemId);
        return mItem != null;
    }

    public HashMap<String, String> getVenuesTime() {
        return mVenuesTime;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to it are visible here
     * and are what gets parcelled.
     */
    public void setVenuesTime(HashMap<String, String> venuesTimeList) {
        mVenuesTime = venuesTimeList;
    }

    public static Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel source) {
            return new Show(source);
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order writeToParcel writes; the Item is read with this class's class
     * loader, and the venue map comes back through Java serialization as a plain object, hence the
     * unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private Show(Parcel in) {
        mItemId = in.readLong();
        mType = in.readString();
        mOriginalTitle = in.readString();
        mGenreId = in.readLong();
        mDirector = in.readString();
        mWriter = in.readString();
        mCinematography = in.readString();
        mMusic = in.readString();
        mAuthor = in.readString();
        mDesign = in.readString();
        mCast = in.readString();
        mCountry = in.readString();
        mProductionYear = in.readString();
        mReleaseDate = in.readString();
        mReleaseDatePl = in.readString();
        mDuration = in.readInt();
        mUrl = in.readString();
        mGenreName = in.readString();
        mGenreType = in.readString();
        mTime = in.readString();
        mItem = in.readParcelable(getClass().getClassLoader());
        mVenuesTime = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * Writes the twenty plain fields, then the Item as a nested Parcelable and the venue map as a
     * Serializable. Neither mValues nor the cached Date is written, so a restored Show has empty
     * ContentValues and parses its time again on first use.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mItemId);
        dest.writeString(mType);
        dest.writeString(mOriginalTitle);
        dest.writeLong(mGenreId);
        dest.writeString(mDirector);
        dest.writeString(mWriter);
        dest.writeString(mCinematography);
        dest.writeString(mMusic);
        dest.writeString(mAuthor);
        dest.writeString(mDesign);
        dest.writeString(mCast);
        dest.writeString(mCountry);
        dest.writeString(mProductionYear);
        dest.writeString(mReleaseDate);
        dest.writeString(mReleaseDatePl);
        dest.writeInt(mDuration);
        dest.writeString(mUrl);
        dest.writeString(mGenreName);
        dest.writeString(mGenreType);
        dest.writeString(mTime);
        dest.writeParcelable(mItem, flags);
        dest.writeSerializable(mVenuesTime);
    }
}

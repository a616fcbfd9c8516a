/*
 * Describes one media entry attached to an item: a type code from TYPE, a position used for
 * sorting, an author, a data string and an optional translated title. Instances come from a cursor
 * row through the setters, which also fill mValues, or from the field constructors or a Parcel,
 * which skip mValues. Lists can be sorted with ORDINARY_COMPARATOR. The title is not read from
 * this row: it is set directly or fetched by loadMultimediaTranslationTitle, and it travels in the
 * Parcel but never enters mValues.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.treespot.MultimediaTranslationTable;

public class Multimedia implements Parcelable, DatabaseModel {
    private ContentValues mValues = new ContentValues();
    private long mId;
    private long mItemId;
    private int mType;
    private int mOrdinary;
    private String mAuthor;
    private String mData;
    private String mTitle;

    /**
     * Orders by ordinary ascending and by nothing else. Ordinaries 2 and 5 compare negative, so
     * the 2 comes first; equal ordinaries compare as 0, which leaves their relative order to the
     * sort.
     */
    public static Comparator<Multimedia> ORDINARY_COMPARATOR = new Comparator<Multimedia>() {
        @Override
        public int compare(Multimedia lhs, Multimedia rhs) {
            return ComparisonChain.start()
                    .compare(lhs.getOrdinary(), rhs.getOrdinary()).result();
        }
    };

    public Multimedia() {
    }

    /**
     * Assigns the fields directly instead of through the setters, so getContentValues stays empty
     * for objects built this way.
     */
    public Multimedia(long id, long itemId, int type, int ordinary, String author, String data) {
        mId = id;
        mItemId = itemId;
        mType = type;
        mOrdinary = ordinary;
        mAuthor = author;
        mData = data;
    }

    public Multimedia(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "multimedia.id")));
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "multimedia.item_id")));
        setType(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "multimedia.type")));
        setOrdinary(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "multimedia.ordinary")));
        setAuthor(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "multimedia.author")));
        // The data column may be absent from the query. When getColumnIndex reports -1 the column
        // is skipped and mData stays null; the other columns have no such check.
        if (TreespotDatabase.getColumnIndex(cursor, "multimedia.data") != -1) {
            setData(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "multimedia.data")));
        }
    }

    /**
     * Must match writeToParcel's order, with the title as the last string.
     */
    private Multimedia(Parcel in) {
        mId = in.readLong();
        mItemId = in.readLong();
        mType = in.readInt();
        mOrdinary = in.readInt();
        mAuthor = in.readString();
        mData = in.readString();
        mTitle = in.readString();
    }

    /**
     * Replaces mTitle with whatever the translation table returns for mId, even null, and reports
     * whether a title was found; mId must already be set.
     */
    public boolean loadMultimediaTranslationTitle() {
        mTitle = MultimediaTranslationTable.newInstance().loadMultimediaTranslationTitleByMultimediaId(mId);
        return mTitle != null;
    }

    public Multimedia(long id, long itemId, int type, int ordinary, String author, String data, String title) {
        this(id, itemId, type, ordinary, author, data);
        mTitle = title;
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("multimedia.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("multimedia.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public void setType(int type) {
        mType = type;
        mValues.put("multimedia.type", type);
    }

    public int getType() {
        return mType;
    }

    public void setOrdinary(int ordinary) {
        mOrdinary = ordinary;
        mValues.put("multimedia.ordinary", ordinary);
    }

    public int getOrdinary() {
        return mOrdinary;
    }

    public void setAuthor(String author) {
        mAuthor = author;
        mValues.put("multimedia.author", author);
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setData(String data) {
        mData = data;
        mValues.put("multimedia.data", data);
    }

    public String getData() {
        return mData;
    }

    public static List<Multimedia> getListFromCursor(Cursor cursor) {
        List<Multimedia> multimedia = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                multimedia.add(new Multimedia(cursor));
            } while (cursor.moveToNext());
        }
        return multimedia;
    }

    /**
     * Sets only the title field; unlike the other setters it leaves mValues untouched.
     */
    public void setMultimediaTranslation(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mItemId);
        dest.writeInt(mType);
        dest.writeInt(mOrdinary);
        dest.writeString(mAuthor);
        dest.writeString(mData);
        dest.writeString(mTitle);
    }

    public static Parcelable.Creator<Multimedia> CREATOR = new Parcelable.Creator<Multimedia>() {
        public Multimedia createFromParcel(Parcel source) {
            return new Multimedia(source);
        }

        public Multimedia[] newArray(int size) {
            return new Multimedia[size];
        }
    };

    /**
     * Codes stored in mType and read back through getType.
     */
    public interface TYPE {
        int IMAGE = 1;
        int MOVIE = 2;
        int SOUND = 3;
        int PANORAMA = 4;
        int PDF = 6;
        int YOUTUBE = 7;
        int OLD_PHOTO = 8;
    }

}

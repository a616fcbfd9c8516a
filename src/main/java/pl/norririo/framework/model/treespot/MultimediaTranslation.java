/*
 * Holds the title of one multimedia entry in one language and converts it between a cursor row, a
 * ContentValues map and a Parcel. The cursor constructor looks up its columns either under their
 * plain "multimedia_translation.column" names or with an extra "multimedia_translation_" prefix.
 * In both cases the setters store the values in mValues under the plain names.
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

public class MultimediaTranslation implements Parcelable, DatabaseModel {
    private ContentValues mValues = new ContentValues();
    private long mMultimediaId;
    private String mLang;
    private String mTitle;

    public MultimediaTranslation() {

    }

    /**
     * With prependTableName true, the title is looked up as
     * "multimedia_translation_multimedia_translation.title"; with false, as
     * "multimedia_translation.title".
     */
    public MultimediaTranslation(Cursor cursor, boolean prependTableName){
        String tableName = "";
        if (prependTableName) tableName = "multimedia_translation_";
        setMultimediaId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, tableName + "multimedia_translation.multimedia_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, tableName + "multimedia_translation.lang")));
        setTitle(cursor.getString(TreespotDatabase.getColumnIndex(cursor, tableName + "multimedia_translation.title")));
    }

    /**
     * Uses the plain column names; getListFromCursor relies on this form, so it cannot read
     * prefixed columns.
     */
    public MultimediaTranslation(Cursor cursor) {
        this(cursor, false);
    }

    /**
     * Mirrors writeToParcel's order; mValues stays empty for unparceled objects.
     */
    private MultimediaTranslation(Parcel in) {
        mMultimediaId = in.readLong();
        mLang = in.readString();
        mTitle = in.readString();
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setMultimediaId(long multimediaId) {
        mMultimediaId = multimediaId;
        mValues.put("multimedia_translation.multimedia_id", multimediaId);
    }

    public long getMultimediaId() {
        return mMultimediaId;
    }

    public void setLang(String lang) {
        mLang = lang;
        mValues.put("multimedia_translation.lang", lang);
    }

    public String getLang() {
        return mLang;
    }

    public void setTitle(String title) {
        mTitle = title;
        mValues.put("multimedia_translation.title", title);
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
        dest.writeLong(mMultimediaId);
        dest.writeString(mLang);
        dest.writeString(mTitle);
    }

    public static Parcelable.Creator<MultimediaTranslation> CREATOR = new Parcelable.Creator<MultimediaTranslation>() {
        public MultimediaTranslation createFromParcel(Parcel source) {
            return new MultimediaTranslation(source);
        }

        public MultimediaTranslation[] newArray(int size) {
            return new MultimediaTranslation[size];
        }
    };

    /**
     * Makes one object per row from first to last; a null or empty cursor gives an empty list, and
     * the cursor is not closed.
     */
    public static List<MultimediaTranslation> getListFromCursor(Cursor cursor) {
        List<MultimediaTranslation> multimediaTranslationList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                multimediaTranslationList.add(new MultimediaTranslation(cursor));
            } while (cursor.moveToNext());
        }
        return multimediaTranslationList;
    }
}

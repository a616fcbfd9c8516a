/*
 * Holds the text of one quest task in one language, keyed by task id and language code. It is read
 * from a quest_task_translation row or built with setters, and it can be sent as a Parcel.
 * getContentValues throws, so the model is not written back through it.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class QuestTaskTranslation implements DatabaseModel, Parcelable {
    /**
     * Database fields
     */
    private ContentValues mValues = new ContentValues();
    private long mQuestTaskId;
    private String mLang;
    private String mText;

    public QuestTaskTranslation() {}

    /**
     * Reads the three columns from the row the cursor is currently positioned on, so the caller
     * must move the cursor to a row first.
     */
    public QuestTaskTranslation(Cursor cursor) {
        setQuestTaskId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_task_translation.quest_task_id")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_task_translation.lang")));
        setText(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_task_translation.text")));
    }

    public long getQuestTaskId() {
        return mQuestTaskId;
    }

    public void setQuestTaskId(long questTaskId) {
        mQuestTaskId = questTaskId;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        mLang = lang;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: task id, then language, then text. Null strings
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mQuestTaskId);
        dest.writeString(this.mLang);
        dest.writeString(this.mText);
    }

    @Override
    public ContentValues getContentValues() {
        // Always throws UnsupportedOperationException, so this model offers no database write
        // path.
        throw new UnsupportedOperationException();
    }

    private QuestTaskTranslation(Parcel in) {
        this.mQuestTaskId = in.readLong();
        this.mLang = in.readString();
        this.mText = in.readString();
    }

    /**
     * Android reads this public static field by name to unparcel instances and to create typed
     * arrays.
     */
    public static final Parcelable.Creator<QuestTaskTranslation> CREATOR = new Parcelable.Creator<QuestTaskTranslation>() {
        public QuestTaskTranslation createFromParcel(Parcel source) {
            return new QuestTaskTranslation(source);
        }

        public QuestTaskTranslation[] newArray(int size) {
            return new QuestTaskTranslation[size];
        }
    };
}

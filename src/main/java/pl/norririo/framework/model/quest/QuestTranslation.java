/*
 * Holds one quest's name, description and password string in a given language, keyed by quest id
 * and language code. It is built from a quest_translation cursor row or with setters, and it is
 * passed around as a Parcel. getContentValues throws, so the model offers no write path.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

public class QuestTranslation implements DatabaseModel, Parcelable {
    /**
     * Database fields
     */
    private ContentValues mValues = new ContentValues();
    private String mPassword;
    private long mQuestId;
    private String mLang;
    private String mName;
    private String mDescription;

    public QuestTranslation() {}

    /**
     * Reads the five columns from the cursor's current row through TreespotDatabase.getColumnIndex
     * with table-qualified names. The order of these reads does not matter, unlike the Parcel
     * order.
     */
    public QuestTranslation(Cursor cursor) {
        setQuestId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_translation.quest_id")));
        setPassword(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_translation.password")));
        setLang(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_translation.lang")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_translation.name")));
        setDescription(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_translation.description")));
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public long getQuestId() {
        return mQuestId;
    }

    public void setQuestId(long questId) {
        mQuestId = questId;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        mLang = lang;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The password is written first, ahead of the quest id, and the Parcel constructor reads in
     * that same order. Moving a field in one method alone would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPassword);
        dest.writeLong(this.mQuestId);
        dest.writeString(this.mLang);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
    }

    @Override
    public ContentValues getContentValues() {
        // Always throws UnsupportedOperationException, so this model cannot be saved through
        // DatabaseModel.
        throw new UnsupportedOperationException();
    }

    private QuestTranslation(Parcel in) {
        this.mPassword = in.readString();
        this.mQuestId = in.readLong();
        this.mLang = in.readString();
        this.mName = in.readString();
        this.mDescription = in.readString();
    }

    /**
     * Public static field that Android needs to recreate instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<QuestTranslation> CREATOR = new Parcelable.Creator<QuestTranslation>() {
        public QuestTranslation createFromParcel(Parcel source) {
            return new QuestTranslation(source);
        }

        public QuestTranslation[] newArray(int size) {
            return new QuestTranslation[size];
        }
    };
}

/*
 * Carries the name and description of one quest game in one language, keyed by the game id and a
 * language code. It is filled through setters and moved between components as a Parcel. It cannot
 * produce column values, since getContentValues throws.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.interfaces.DatabaseModel;

public class QuestGameTranslation implements DatabaseModel, Parcelable {

    private ContentValues mValues = new ContentValues();
    private long mQuestGameId;
    private String mLang;
    private String mName;
    private String mDescription;

    public QuestGameTranslation() {}

    public long getQuestGameId() {
        return mQuestGameId;
    }

    public void setQuestGameId(long questGameId) {
        mQuestGameId = questGameId;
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
     * The field order here must match the Parcel constructor. Any of the three strings may be
     * null, and writeString and readString preserve that.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mQuestGameId);
        dest.writeString(this.mLang);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
    }

    /**
     * Any caller that tries to write this model through the DatabaseModel interface gets an
     * UnsupportedOperationException.
     */
    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    private QuestGameTranslation(Parcel in) {
        this.mQuestGameId = in.readLong();
        this.mLang = in.readString();
        this.mName = in.readString();
        this.mDescription = in.readString();
    }

    /**
     * Public static field that Android reads to rebuild instances from a Parcel.
     */
    public static final Creator<QuestGameTranslation> CREATOR = new Creator<QuestGameTranslation>() {
        public QuestGameTranslation createFromParcel(Parcel source) {
            return new QuestGameTranslation(source);
        }

        public QuestGameTranslation[] newArray(int size) {
            return new QuestGameTranslation[size];
        }
    };
}

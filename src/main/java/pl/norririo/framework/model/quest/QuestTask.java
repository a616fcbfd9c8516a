/*
 * Represents one task of a quest game: its id, owning game, sequence, type, attachment and data
 * strings, score and required value, plus an optional translated text. Rows come from a Cursor,
 * and the owning QuestGame and its Quest are fetched lazily by id through loadQuestGame and
 * loadQuest. Tasks sort by sequence through compareTo and count as equal when their ids match.
 * They travel between components as Parcels but cannot be turned back into column values.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.Constants;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.quest.QuestGameTable;
import pl.norririo.framework.database.table.quest.QuestTable;
import pl.norririo.framework.util.FileUtils;

public class QuestTask implements DatabaseModel, Parcelable, Comparable<QuestTask> {
    /**
     * Database fields
     */
    private ContentValues mValues = new ContentValues();
    private long mId;
    private long mQuestGameId;
    /**
     * Integer so that a task may have no sequence; compareTo then treats such a task as equal to
     * any other.
     */
    private Integer mSequence;
    private int mType;
    private String mAttachment;
    private String mData;
    private int mScore;
    private int mRequired;

    /**
     * Not a quest_task column. It is read from a joined translation row and kept only in memory
     * and in the Parcel.
     */
    private String mText;
    private QuestGame mQuestGame;
    private Quest mQuest;

    public QuestTask() {}

    public QuestTask(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_task.id")));
        setQuestGameId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_task.quest_game_id")));
        setSequence(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_task.sequence")));
        setType(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_task.type")));
        setAttachment(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_task.attachment")));
        setData(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_task.data")));
        setScore(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_task.score")));
        setRequired(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_task.required")));

        // The translation text is only present when the query joined the translation table
        int textColumnIndex = TreespotDatabase.getColumnIndex(cursor, "quest_task_translation.text");
        // A negative index is taken to mean the column is missing from this cursor, which gives
        // null text instead of a read.
        setText(textColumnIndex < 0 ? null : cursor.getString(textColumnIndex));
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getQuestGameId() {
        return mQuestGameId;
    }

    public void setQuestGameId(long questGameId) {
        mQuestGameId = questGameId;
    }

    public Integer getSequence() {
        return mSequence;
    }

    public void setSequence(Integer sequence) {
        mSequence = sequence;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getAttachment() {
        return mAttachment;
    }

    public void setAttachment(String attachment) {
        mAttachment = attachment;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public int getRequired() {
        return mRequired;
    }

    public void setRequired(int required) {
        mRequired = required;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public boolean loadQuestGame() {
        mQuestGame = QuestGameTable.newInstance().loadByPk(mQuestGameId);
        return mQuestGame != null;
    }

    public QuestGame getQuestGame() {
        return mQuestGame;
    }

    public void setQuestGame(QuestGame questGame) {
        mQuestGame = questGame;
    }

    /**
     * Loads the QuestGame first when none is held, because the quest id is only known through it.
     * If the game cannot be loaded, the && stops before the quest lookup and mQuest stays as it
     * was. Otherwise mQuest is replaced by the lookup result, null included, and the return value
     * says whether a quest was found.
     */
    public boolean loadQuest() {
        if(mQuestGame == null) loadQuestGame();
        return mQuestGame != null
                && (mQuest = QuestTable.newInstance().loadByPk(getQuestGame().getQuestId())) != null;
    }

    public Quest getQuest() {
        return mQuest;
    }

    public void setQuest(Quest quest) {
        mQuest = quest;
    }

    /**
     * Builds the cache path for this task's media from three parts: the cache directory, a slash,
     * and the decimal String.hashCode of the media URL for mId. The hash can be negative, so a
     * name such as -1234 is possible. Audio tasks are rejected with an exception.
     */
    public String getMediaLocalUri(Context context) {
        if (mType == Constants.QuestType.AUDIO)
            throw new UnsupportedOperationException("uri for sounds not implemented");

        return FileUtils.getCacheDir(context) + "/" + String.valueOf(Api.getQuestMediaTaskUrl(mId).hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. writeValue carries the nullable sequence,
     * and writeParcelable accepts null nested objects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeLong(this.mQuestGameId);
        dest.writeValue(this.mSequence);
        dest.writeInt(this.mType);
        dest.writeString(this.mAttachment);
        dest.writeString(this.mData);
        dest.writeInt(this.mScore);
        dest.writeInt(this.mRequired);
        dest.writeString(this.mText);
        dest.writeParcelable(this.mQuestGame, 0);
        dest.writeParcelable(this.mQuest, 0);
    }

    private QuestTask(Parcel in) {
        this.mId = in.readLong();
        this.mQuestGameId = in.readLong();
        this.mSequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mType = in.readInt();
        this.mAttachment = in.readString();
        this.mData = in.readString();
        this.mScore = in.readInt();
        this.mRequired = in.readInt();
        this.mText = in.readString();
        this.mQuestGame = in.readParcelable(QuestGame.class.getClassLoader());
        this.mQuest = in.readParcelable(Quest.class.getClassLoader());
    }

    public static final Creator<QuestTask> CREATOR = new Creator<QuestTask>() {
        public QuestTask createFromParcel(Parcel source) {
            return new QuestTask(source);
        }

        public QuestTask[] newArray(int size) {
            return new QuestTask[size];
        }
    };

    /**
     * Orders tasks by ascending sequence, so sequences 3 and 1 give a positive result and 1 sorts
     * first. When either side has no sequence the result is 0, and a stable sort leaves that pair
     * in its existing order.
     */
    @Override
    public int compareTo(QuestTask another) {
        if (mSequence != null && another.getSequence() != null)
            return mSequence.compareTo(another.getSequence());
        return 0;
    }

    /**
     * Equality is by id alone, so two tasks with the same id but different other fields are equal.
     * For anything that is not a QuestTask, Object.equals is used, which compares identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof QuestTask) return ((QuestTask) o).getId() == getId();
        return super.equals(o);
    }

    /**
     * Folds the high 32 bits of the id onto the low ones, which agrees with equals because only
     * mId is used. For example, an id of 4294967296 gives 1.
     */
    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }

    /**
     * Writing a task through DatabaseModel is not supported; this method always throws.
     */
    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }
}

/*
 * Holds one row of the quest_game_completed table: the ids of a quest game and its quest, basic
 * and bonus points, skipped-task and marker values, a progress string, and start and finish times.
 * An instance is filled from a Cursor row, from the field-by-field constructor or from a Parcel,
 * and getContentValues turns it back into column values for writing. The related Quest and
 * QuestGame are not read with the row. loadQuest and loadQuestGame fetch them by the stored ids,
 * or callers set them directly, and both travel along when the object is parcelled.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.quest.QuestGameTable;
import pl.norririo.framework.database.table.quest.QuestTable;
import pl.norririo.framework.util.DatabaseUtils;

public class QuestGameCompleted implements DatabaseModel, Parcelable {

    private ContentValues mValues = new ContentValues();
    private long mQuestGameId;
    private long mQuestId;
    private int mBasicPoints;
    private int mBonusPoints;
    /**
     * These columns use Integer and Long rather than primitives, so they can carry null through
     * getContentValues and the Parcel.
     */
    private Integer mTasksSkipped;
    private Integer mMarkerShown;
    private String mProgress;
    private Long mTimeStarted;
    private Long mTimeFinished;

    /**
     * These related objects are kept only in memory. They are not part of getContentValues, and
     * they stay null until loadQuest, loadQuestGame or a setter fills them.
     */
    private Quest mQuest;
    private QuestGame mQuestGame;

    public QuestGameCompleted() {}

    /**
     * Assigns every column field through its setter; mQuest and mQuestGame stay null.
     */
    public QuestGameCompleted(long questGameId, long questId, int basicPoints, int bonusPoints,
                              Integer tasksSkipped, Integer markerShown, String progress,
                              Long timeStarted, Long timeFinished) {
        setQuestGameId(questGameId);
        setQuestId(questId);
        setBasicPoints(basicPoints);
        setBonusPoints(bonusPoints);
        setTasksSkipped(tasksSkipped);
        setMarkerShown(markerShown);
        setProgress(progress);
        setTimeStarted(timeStarted);
        setTimeFinished(timeFinished);
    }

    /**
     * Reads go through getInt and getLong, whose primitive results are boxed. So tasksSkipped,
     * markerShown and timeStarted are never null on an object built here, unlike with the
     * field-by-field constructor; timeFinished is null only when its column is NULL.
     */
    public QuestGameCompleted(Cursor cursor) {
        setQuestGameId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.quest_game_id")));
        setQuestId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.quest_id")));
        setBasicPoints(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.basic_points")));
        setBonusPoints(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.bonus_points")));
        setTasksSkipped(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.tasks_skipped")));
        setMarkerShown(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.marker_shown")));
        setProgress(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.progress")));
        setTimeStarted(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.time_started")));
        // The index is looked up once because it is used twice, first for the null test and then
        // for the read.
        int timeFinishedIndex = TreespotDatabase.getColumnIndex(cursor, "quest_game_completed.time_finished");
        setTimeFinished(cursor.isNull(timeFinishedIndex) ? null : cursor.getLong(timeFinishedIndex));
    }

    public long getQuestGameId() {
        return mQuestGameId;
    }

    public void setQuestGameId(long questGameId) {
        mQuestGameId = questGameId;
    }

    public long getQuestId() {
        return mQuestId;
    }

    public void setQuestId(long questId) {
        mQuestId = questId;
    }

    public int getBasicPoints() {
        return mBasicPoints;
    }

    public void setBasicPoints(int basicPoints) {
        mBasicPoints = basicPoints;
    }

    public int getBonusPoints() {
        return mBonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        mBonusPoints = bonusPoints;
    }

    public Integer getTasksSkipped() {
        return mTasksSkipped;
    }

    public void setTasksSkipped(Integer tasksSkipped) { mTasksSkipped = tasksSkipped; }

    public Integer getMarkerShown() {
        return mMarkerShown;
    }

    public void setMarkerShown(Integer markerShown) {
        mMarkerShown = markerShown;
    }

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String progress) {
        mProgress = progress;
    }

    public Long getTimeStarted() {
        return mTimeStarted;
    }

    public void setTimeStarted(Long timeStarted) {
        mTimeStarted = timeStarted;
    }

    public Long getTimeFinished() {
        return mTimeFinished;
    }

    public void setTimeFinished(Long timeFinished) {
        mTimeFinished = timeFinished;
    }

    /**
     * Replaces mQuest with the row whose primary key is mQuestId, even when no row is found, and
     * returns whether a Quest is now held. Each call queries again, so set mQuestId first and use
     * getQuest afterwards.
     */
    public boolean loadQuest() {
        mQuest = QuestTable.newInstance().loadByPk(mQuestId);
        return mQuest != null;
    }

    public Quest getQuest() {
        return mQuest;
    }

    public void setQuest(Quest quest) {
        mQuest = quest;
    }

    /**
     * Works the same way as loadQuest, but keyed by mQuestGameId, and it overwrites mQuestGame
     * with null when nothing matches.
     */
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
     * Builds a new ContentValues on each call from the current fields. Its keys come from the same
     * qualified names the cursor constructor reads, passed through
     * DatabaseUtils.extractColumnName. Null boxed fields are stored as null values, so a missing
     * finish time is written as NULL. mQuest and mQuestGame are not included.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.quest_game_id"), mQuestGameId);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.quest_id"), mQuestId);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.basic_points"), mBasicPoints);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.bonus_points"), mBonusPoints);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.tasks_skipped"), mTasksSkipped);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.marker_shown"), mMarkerShown);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.progress"), mProgress);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.time_started"), mTimeStarted);
        contentValues.put(DatabaseUtils.extractColumnName("quest_game_completed.time_finished"), mTimeFinished);
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in the Parcel constructor exactly, because moving a
     * field in one method alone shifts every later read. writeValue is used for the boxed fields
     * because it records a type tag and so can carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mQuestGameId);
        dest.writeLong(this.mQuestId);
        dest.writeInt(this.mBasicPoints);
        dest.writeInt(this.mBonusPoints);
        dest.writeValue(this.mTasksSkipped);
        dest.writeValue(this.mMarkerShown);
        dest.writeString(this.mProgress);
        dest.writeValue(this.mTimeStarted);
        dest.writeValue(this.mTimeFinished);
        // The nested objects may be null; readParcelable turns the null marker back into null.
        dest.writeParcelable(this.mQuest, 0);
        dest.writeParcelable(this.mQuestGame, 0);
    }

    /**
     * Used only by CREATOR. The class loaders passed in let readValue and readParcelable rebuild
     * the boxed numbers and the nested Quest and QuestGame.
     */
    private QuestGameCompleted(Parcel in) {
        this.mQuestGameId = in.readLong();
        this.mQuestId = in.readLong();
        this.mBasicPoints = in.readInt();
        this.mBonusPoints = in.readInt();
        this.mTasksSkipped = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMarkerShown = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mProgress = in.readString();
        this.mTimeStarted = (Long) in.readValue(Long.class.getClassLoader());
        this.mTimeFinished = (Long) in.readValue(Long.class.getClassLoader());
        this.mQuest = in.readParcelable(Quest.class.getClassLoader());
        this.mQuestGame = in.readParcelable(QuestGame.class.getClassLoader());
    }

    /**
     * Android looks this public static field up by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<QuestGameCompleted> CREATOR = new Parcelable.Creator<QuestGameCompleted>() {
        public QuestGameCompleted createFromParcel(Parcel source) {
            return new QuestGameCompleted(source);
        }

        public QuestGameCompleted[] newArray(int size) {
            return new QuestGameCompleted[size];
        }
    };
}

/*
 * Models one game of a quest, read from a quest_game row joined with its translation or rebuilt
 * from a Parcel. Its quest, completion record and task list are not loaded with the row.
 * loadQuest, loadQuestGameCompleted and loadQuestTasks fetch them through their table classes on
 * demand, and the matching getters return null until a load or setter has run. isCompleted depends
 * on the completion record being loaded or set first. getContentValues throws, so this type cannot
 * hand its values to the table layer through that interface.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.quest.QuestGameCompletedTable;
import pl.norririo.framework.database.table.quest.QuestTable;
import pl.norririo.framework.database.table.quest.QuestTaskTable;

public class QuestGame implements DatabaseModel, Parcelable {
    /**
     * Only setId and setQuestId write to this map; the other setters change fields alone.
     */
    private ContentValues mValues = new ContentValues();
    private long mId;
    private long mQuestId;
    private Integer mSequence;
    private Double mLatitude;
    private Double mLongitude;
    private String mPhoto;
    private String mBonus;
    private Integer mTimeLimit;
    private Integer mRadius;
    private Integer mDisplayMarker;
    private String mName;
    private String mDescription;
    private Quest mQuest;
    private QuestGameCompleted mQuestGameCompleted;
    private List<QuestTask> mQuestTasks;

    public QuestGame() {
    }

    /**
     * Columns are looked up by qualified name. The translation columns may be absent, in which
     * case a negative index counts as missing and yields a null name but an empty description.
     */
    public QuestGame(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_game.id")));
        setQuestId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_game.quest_id")));
        setSequence(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game.sequence")));
        setLatitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "quest_game.latitude")));
        setLongitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "quest_game.longitude")));
        setPhoto(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_game.photo")));
        setBonus(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_game.bonus")));
        setTimeLimit(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game.time_limit")));
        setRadius(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game.radius")));
        setDisplayMarker(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest_game.display_marker")));
        int nameColumnIndex = TreespotDatabase.getColumnIndex(cursor, "quest_game_translation.name");
        setName(nameColumnIndex < 0 ? null : cursor.getString(nameColumnIndex));
        int descriptionColumnIndex = TreespotDatabase.getColumnIndex(cursor, "quest_game_translation.description");
        setDescription(descriptionColumnIndex < 0 ? "" : cursor.getString(descriptionColumnIndex));
    }

    /**
     * Must read in the same order writeToParcel writes. Nullable boxed numbers use readValue, and
     * the task list is rebuilt into a fresh list with QuestTask.CREATOR.
     */
    private QuestGame(Parcel in) {
        mId = in.readLong();
        mQuestId = in.readLong();
        mSequence = (Integer) in.readValue(Integer.class.getClassLoader());
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
        mPhoto = in.readString();
        mBonus = in.readString();
        mTimeLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        mRadius = (Integer) in.readValue(Integer.class.getClassLoader());
        mDisplayMarker = (Integer) in.readValue(Integer.class.getClassLoader());
        mQuest = (Quest) in.readParcelable(Quest.class.getClassLoader());
        mQuestGameCompleted = (QuestGameCompleted) in.readParcelable(QuestGameCompleted.class.getClassLoader());
        mQuestTasks = new ArrayList<>();
        in.readTypedList(mQuestTasks, QuestTask.CREATOR);
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
        mValues.put("quest_game.id", mId);
    }

    public long getQuestId() {
        return mQuestId;
    }

    public void setQuestId(long questId) {
        mQuestId = questId;
        mValues.put("quest_game.id", mId);
    }

    public Integer getSequence() {
        return mSequence;
    }

    public void setSequence(Integer sequence) {
        mSequence = sequence;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getBonus() {
        return mBonus;
    }

    public void setBonus(String bonus) {
        mBonus = bonus;
    }

    public Integer getTimeLimit() {
        return mTimeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        mTimeLimit = timeLimit;
    }

    public Integer getRadius() {
        return mRadius;
    }

    public void setRadius(Integer radius) {
        mRadius = radius;
    }

    public Integer getDisplayMarker() {
        return mDisplayMarker;
    }

    public void setDisplayMarker(Integer displayMarker) {
        mDisplayMarker = displayMarker;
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

    /**
     * Fetches the owning quest by mQuestId; returns false and leaves mQuest null when no row
     * exists.
     */
    public boolean loadQuest() {
        mQuest = QuestTable.<QuestTable>newInstance().loadByPk(mQuestId);
        return mQuest != null;
    }

    public Quest getQuest() {
        return mQuest;
    }

    public void setQuest(Quest quest) {
        mQuest = quest;
    }

    /**
     * Looks up the completion record using this game's own id as its primary key, and returns
     * whether one was found.
     */
    public boolean loadQuestGameCompleted() {
        mQuestGameCompleted = QuestGameCompletedTable.newInstance().loadByPk(mId);
        return mQuestGameCompleted != null;
    }

    public QuestGameCompleted getQuestGameCompleted() {
        return mQuestGameCompleted;
    }

    public void setQuestGameCompleted(QuestGameCompleted questGameCompleted) {
        mQuestGameCompleted = questGameCompleted;
    }

    /**
     * Replaces the task list with every task whose quest_game_id equals this id. Returns false
     * when none are found, yet the field is still overwritten. getQuestTasks returns null until
     * this or setQuestTasks has run.
     */
    public boolean loadQuestTasks() {
        mQuestTasks = QuestTaskTable.newInstance().loadAllWhereColumnValueEquals("quest_task.quest_game_id", mId);
        return (mQuestTasks != null && mQuestTasks.size() > 0);
    }

    public List<QuestTask> getQuestTasks() {
        return mQuestTasks;
    }

    public void setQuestTasks(List<QuestTask> mQuestTasks) {
        this.mQuestTasks = mQuestTasks;
    }

    /**
     * True only when a completion record is loaded or set and has a finish time; a started but
     * unfinished game, or one whose record was never loaded, counts as not completed.
     */
    public boolean isCompleted() {
        return getQuestGameCompleted() != null &&
                getQuestGameCompleted().getTimeFinished() != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mQuestId);
        dest.writeValue(mSequence);
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
        dest.writeString(mPhoto);
        dest.writeString(mBonus);
        dest.writeValue(mTimeLimit);
        dest.writeValue(mRadius);
        dest.writeValue(mDisplayMarker);
        dest.writeParcelable(mQuest, 0);
        dest.writeParcelable(mQuestGameCompleted, 0);
        dest.writeTypedList(mQuestTasks);
    }

    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    public static final Creator<QuestGame> CREATOR = new Creator<QuestGame>() {
        public QuestGame createFromParcel(Parcel source) {
            return new QuestGame(source);
        }

        public QuestGame[] newArray(int size) {
            return new QuestGame[size];
        }
    };
}

/*
 * Quest model built from a cursor over the quest and quest_translation columns, and passed between
 * Android components as a Parcelable. Setters for quest.* columns also copy each value into
 * mValues, keyed by its qualified column name. The translation fields and the distance from the
 * user are not copied there. Game and completion records are attached afterwards, either through
 * the load methods, which query table classes by mId, or through the plain setters. Parcel reading
 * and writing share one strict field order.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.quest.QuestCompletedTable;
import pl.norririo.framework.database.table.quest.QuestGameCompletedTable;
import pl.norririo.framework.database.table.quest.QuestGameTable;

public class Quest implements DatabaseModel, Parcelable {

    /**
     * Filled only by the setters of quest.* columns, each under its "quest.<column>" key.
     */
    private ContentValues mValues;

    private long mId;
    private String mPhoto;
    private String mBonus;
    private int mOnline;
    /**
     * Boxed so that writeValue and readValue can carry the coordinates through a Parcel, including
     * null.
     */
    private Double mLatitude;
    private Double mLongitude;
    private int mDuration;
    private float mDistance;
    private String mDatePublish;
    private String mDateExpire;
    private String mDateFinish;
    private String mName;
    private String mDescription;
    private String mPassword;
    /**
     * Neither read from the cursor nor written to the Parcel, so it is 0 after unparcelling until
     * a caller sets it.
     */
    private float mDistanceFromUser;

    //Quest completed
    private QuestCompleted mQuestCompleted;

    /**
     * Null until loadQuestGames, setQuestGameList or unparcelling fills it.
     */
    private List<QuestGame> mQuestGames;

    private List<QuestGameCompleted> mQuestGamesCompleted;

    public Quest() {

        mValues = new ContentValues();
    }

    /**
     * Every quest.* column is read through its setter, so mValues is filled as well. Translation
     * columns are optional: a negative index means the column is absent, which leaves the name and
     * description null and the password empty.
     */
    public Quest(Cursor cursor) {

        mValues = new ContentValues();

        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest.id")));
        setPhoto(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest.photo")));
        setBonus(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest.bonus")));
        setOnline(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest.online")));
        setLatitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "quest.latitude")));
        setLongitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "quest.longitude")));
        setDuration(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "quest.duration")));
        setDistance(cursor.getFloat(TreespotDatabase.getColumnIndex(cursor, "quest.distance")));
        setDatePublish(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest.date_publish")));
        setDateExpire(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest.date_expire")));
        setDateFinish(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest.date_finish")));

        int columnPosition;

        columnPosition = TreespotDatabase.getColumnIndex(cursor, "quest_translation.name");
        setName(columnPosition < 0 ? null : cursor.getString(columnPosition));

        columnPosition = TreespotDatabase.getColumnIndex(cursor, "quest_translation.description");
        setDescription(columnPosition < 0 ? null : cursor.getString(columnPosition));
        columnPosition = TreespotDatabase.getColumnIndex(cursor, "quest_translation.password");
        // Defaults to an empty string, so hasPassword returns false when the translation column is
        // missing.
        setPassword(columnPosition < 0 ? "" : cursor.getString(columnPosition));
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a field added to one method
     * needs the same position in the other. Both game lists are read into fresh ArrayLists.
     */
    private Quest(Parcel in) {
        mValues = new ContentValues();

        mId = in.readLong();
        mPhoto = in.readString();
        mBonus = in.readString();
        mOnline = in.readInt();
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
        mDuration = in.readInt();
        mDistance = in.readFloat();
        mDatePublish = in.readString();
        mDateExpire = in.readString();
        mDateFinish = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mPassword = in.readString();
        mQuestCompleted = in.readParcelable(QuestCompleted.class.getClassLoader());
        mQuestGames = new ArrayList<QuestGame>();
        in.readTypedList(mQuestGames, QuestGame.CREATOR);
        mQuestGamesCompleted = new ArrayList<QuestGameCompleted>();
        in.readTypedList(mQuestGamesCompleted, QuestGameCompleted.CREATOR);
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;

        mValues.put("quest.id", mId);
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        this.mPhoto = photo;

        mValues.put("quest.photo", mPhoto);
    }

    public String getBonus() {
        return mBonus;
    }

    public void setBonus(String bonus) {
        this.mBonus = bonus;

        mValues.put("quest.bonus", mBonus);
    }

    public int getOnline() {
        return mOnline;
    }

    public void setOnline(int online) {
        this.mOnline = online;

        mValues.put("quest.online", mOnline);
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;

        mValues.put("quest.latitude", mLatitude);
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;

        mValues.put("quest.longitude", mLongitude);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;

        mValues.put("quest.duration", mDuration);
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        this.mDistance = distance;

        mValues.put("quest.distance", mDistance);
    }

    public String getDatePublish() {
        return mDatePublish;
    }

    public void setDatePublish(String datePublish) {
        this.mDatePublish = datePublish;

        mValues.put("quest.date_publish", mDatePublish);
    }

    public String getDateExpire() {
        return mDateExpire;
    }

    public void setDateExpire(String dateExpire) {
        this.mDateExpire = dateExpire;

        mValues.put("quest.date_expire", mDateExpire);
    }

    public String getDateFinish() {
        return mDateFinish;
    }

    public void setDateFinish(String dateFinish) {
        this.mDateFinish = dateFinish;

        mValues.put("quest.date_finish", mDateFinish);
    }

    public String getName() {
        return mName;
    }

    /**
     * Unlike the quest.* setters, this one and the description and password setters leave mValues
     * untouched.
     */
    public void setName(String name) {
        this.mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public float getDistanceFromUser() {
        return mDistanceFromUser;
    }

    public void setDistanceFromUser(float distanceFromUser) {
        this.mDistanceFromUser = distanceFromUser;
    }

    /**
     * A coordinate of exactly 0 or 1 on either axis makes the position invalid, so latitude 52.2
     * with longitude 0 gives false. The Double values are unboxed here, so a null coordinate
     * throws NullPointerException.
     */
    public boolean isLatLonValid() {

        return getLatitude() != 0. && getLatitude() != 1. && getLongitude() != 0. && getLongitude() != 1.;
    }

    /**
     * Returns null whenever isLatLonValid is false; the provider name is only a label on the
     * Location.
     */
    public Location getLocation() {

        if (isLatLonValid()) {

            Location location = new Location("place_location");
            location.setLatitude(mLatitude);
            location.setLongitude(mLongitude);

            return location;
        } else {
            return null;
        }
    }

    /**
     * Replaces the current list with the rows for mId, so the id must be set first. Returns true
     * only when the result is non-null and non-empty, and the field may be left null.
     */
    public boolean loadQuestGames() {
        mQuestGames = QuestGameTable.newInstance().loadByQuestId(mId);
        return mQuestGames != null && mQuestGames.size() > 0;
    }

    public List<QuestGame> getQuestGameList() {
        return mQuestGames;
    }

    public void setQuestGameList(List<QuestGame> questGameList) {
        mQuestGames = questGameList;
    }

    /**
     * Same pattern as loadQuestGames: the result replaces the field, and true means at least one
     * row.
     */
    public boolean loadQuestGamesCompleted() {

        mQuestGamesCompleted = QuestGameCompletedTable.newInstance().loadByQuestId(mId);
        return mQuestGamesCompleted != null && mQuestGamesCompleted.size() > 0;
    }

    public List<QuestGameCompleted> getQuestGameCompletedList() {
        return mQuestGamesCompleted;
    }

    public void setQuestGameCompletedList(List<QuestGameCompleted> questGameCompletedList) {
        mQuestGamesCompleted = questGameCompletedList;
    }

    /**
     * The completion record is looked up by the quest id as its primary key, and true means a
     * record was found.
     */
    public boolean loadQuestCompleted() {
        mQuestCompleted = QuestCompletedTable.newInstance().loadByPk(mId);

        return mQuestCompleted != null;
    }

    public QuestCompleted getQuestCompleted() {
        return mQuestCompleted;
    }

    public void setQuestCompleted(QuestCompleted questCompleted) {
        this.mQuestCompleted = questCompleted;
    }

    /**
     * Any caller that asks for values through DatabaseModel gets UnsupportedOperationException,
     * even though the setters fill mValues.
     */
    @Override
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout that the Parcel constructor reads back.
     * mDistanceFromUser and mValues are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mPhoto);
        dest.writeString(mBonus);
        dest.writeInt(mOnline);
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
        dest.writeInt(mDuration);
        dest.writeFloat(mDistance);
        dest.writeString(mDatePublish);
        dest.writeString(mDateExpire);
        dest.writeString(mDateFinish);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(getPassword());
        // A null completion record is written as null and read back as null by readParcelable.
        dest.writeParcelable(mQuestCompleted, 0);
        dest.writeTypedList(mQuestGames);
        dest.writeTypedList(mQuestGamesCompleted);
    }

    public static final Parcelable.Creator<Quest> CREATOR = new Parcelable.Creator<Quest>() {
        public Quest createFromParcel(Parcel in) {
            return new Quest(in);
        }

        public Quest[] newArray(int size) {
            return new Quest[size];
        }
    };

    /**
     * Needs a completion record with a non-null timeFinished above 0; a zero value counts as not
     * finished.
     */
    public boolean isFinished() {
        return getQuestCompleted() != null && getQuestCompleted().getTimeFinished() != null && getQuestCompleted().getTimeFinished() > 0;
    }

    /**
     * Only checks that timeStarted is non-null, so a finished quest also reports as started when
     * both times are set.
     */
    public boolean isStarted() {
        return getQuestCompleted() != null && getQuestCompleted().getTimeStarted() != null;
    }

    /**
     * Both a null password and an empty one count as no password.
     */
    public boolean hasPassword() {
        return !TextUtils.isEmpty(mPassword);
    }
}

/*
 * Tracks a player's progress on one quest: its start and finish times, the partly revealed
 * password, and the diploma. These values are mirrored into a ContentValues map so the row can be
 * written through QuestCompletedTable. loadQuest pulls in the quest with its games and completion
 * records, then primes the maximum-points cache, which also parses the time-bonus list that
 * getFinalBonus and getPointsCollected read later. exposeNextPasswordPart reveals random password
 * letters in proportion to completed games and saves the new state. The object can also be passed
 * between components as a Parcelable.
 */
package pl.norririo.framework.model.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.quest.QuestCompletedTable;
import pl.norririo.framework.database.table.quest.QuestGameCompletedTable;
import pl.norririo.framework.database.table.quest.QuestTable;
import pl.norririo.framework.other.TimeBonus;
import pl.norririo.framework.util.DatabaseUtils;

public class QuestCompleted implements DatabaseModel, Parcelable {
    /**
     * Placeholder for a hidden letter in the password state; spaces in the password stay visible
     * as spaces, so only this character marks what is still to reveal.
     */
    public static final char NOT_EXPOSED_PASSWORD_LETTER_CHAR = '_';
    /**
     * Column-name to value map that each column setter keeps in step; save and getContentValues
     * hand it to the table layer, so fields must be set through setters or the written row will
     * miss them.
     */
    private ContentValues mValues = new ContentValues();
    private long mQuestId;
    private Long mTimeStarted;
    private Long mTimeFinished;
    private String mPasswordState;
    private String mDiploma;
    /**
     * Indexes of password positions still hidden. Built lazily from the current state on the first
     * exposeNextPasswordPart call and then shrunk as letters are revealed, so it stays in step
     * only while the state is changed through this object.
     */
    private ArrayList<Integer> mNotExposedLettersIndexes = null;
    /**
     * Count of non-space characters in the password state, filled once alongside the hidden-index
     * list; used as the total when turning completed games into letters to reveal.
     */
    private int mRealPasswordLength = 0;
    private Quest mQuest;
    /**
     * Cache for getMaxPointsToGet; -1 means not computed yet.
     */
    private int maxPointsToGet = -1;
    /**
     * Quest-level time bonuses parsed from the quest's bonus JSON by countMaxPointsToGet; null
     * until that runs, and getFinalBonus iterates it directly.
     */
    private List<TimeBonus> mQuestBonusList;

    public QuestCompleted() {
    }

    public QuestCompleted(long questId, Long timeStarted, Long timeFinished, String passwordState, String diploma) {
        setQuestId(questId);
        setTimeStarted(timeStarted);
        setTimeFinished(timeFinished);
        setPasswordState(passwordState);
        setDiploma(diploma);
    }

    /**
     * Reads columns by their table-qualified names, so the cursor must come from a query exposing
     * quest_completed columns under names TreespotDatabase.getColumnIndex can resolve. Values go
     * through the setters so mValues is filled for a later save.
     */
    public QuestCompleted(Cursor cursor) {
        setQuestId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_completed.quest_id")));
        setTimeStarted(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_completed.time_started")));
        setTimeFinished(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "quest_completed.time_finished")));
        setPasswordState(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_completed.password_state")));
        setDiploma(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "quest_completed.diploma")));
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; readValue is used for the times
     * because they are nullable boxed Longs.
     */
    private QuestCompleted(Parcel in) {
        mQuestId = in.readLong();
        mTimeStarted = (Long) in.readValue(Long.class.getClassLoader());
        mTimeFinished = (Long) in.readValue(Long.class.getClassLoader());
        mPasswordState = in.readString();
        mDiploma = in.readString();
        mQuest = (Quest) in.readParcelable(Quest.class.getClassLoader());
    }

    public long getQuestId() {
        return mQuestId;
    }

    public void setQuestId(long questId) {
        mQuestId = questId;
        mValues.put(DatabaseUtils.extractColumnName("quest_completed.quest_id"), mQuestId);
    }

    public Long getTimeStarted() {
        return mTimeStarted;
    }

    public void setTimeStarted(Long timeStarted) {
        mTimeStarted = timeStarted;
        mValues.put(DatabaseUtils.extractColumnName("quest_completed.time_started"), mTimeStarted);
    }

    public Long getTimeFinished() {
        return mTimeFinished;
    }

    public void setTimeFinished(Long timeFinished) {
        mTimeFinished = timeFinished;
        mValues.put(DatabaseUtils.extractColumnName("quest_completed.time_finished"), mTimeFinished);
    }

    public String getPasswordState() {
        return mPasswordState;
    }

    public void setPasswordState(String passwordState) {
        mPasswordState = passwordState;
        mValues.put(DatabaseUtils.extractColumnName("quest_completed.password_state"), mPasswordState);
    }

    public String getDiploma() {
        return mDiploma;
    }

    public void setDiploma(String diploma) {
        mDiploma = diploma;
        mValues.put(DatabaseUtils.extractColumnName("quest_completed.diploma"), mDiploma);
    }


    /**
     * Reloads the quest by primary key on every call, then loads its games and their completion
     * records. It finally calls getMaxPointsToGet for its side effect of parsing the bonus list.
     * Returns false, leaving mQuest null, when no quest row exists.
     */
    public boolean loadQuest() {
        mQuest = QuestTable.<QuestTable>newInstance().loadByPk(mQuestId);
        if (mQuest == null)
            return false;
        mQuest.loadQuestGames();
        mQuest.loadQuestGamesCompleted();
        getMaxPointsToGet();
        return true;
    }

    public Quest getQuest() {
        return mQuest;
    }

    public void setQuest(Quest quest) {
        mQuest = quest;
    }

    public ContentValues getValues() {
        return mValues;
    }

    public void setValues(ContentValues values) {
        mValues = values;
    }

    public void save() {
        QuestCompletedTable.newInstance().insertOrUpdate(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mQuestId);
        dest.writeValue(mTimeStarted);
        dest.writeValue(mTimeFinished);
        dest.writeString(mPasswordState);
        dest.writeString(mDiploma);
        dest.writeParcelable(mQuest, 0);
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public static final Creator<QuestCompleted> CREATOR = new Creator<QuestCompleted>() {
        public QuestCompleted createFromParcel(Parcel source) {
            return new QuestCompleted(source);
        }

        public QuestCompleted[] newArray(int size) {
            return new QuestCompleted[size];
        }
    };

    /**
     * Works on the stored password state. The quest and its games are reloaded first and completed
     * games are counted; the share of completed games then decides how many non-space letters
     * should be visible. Only the shortfall against letters already shown is revealed, at random
     * hidden positions, and the state is saved at once. Once the count reaches the game total, the
     * full password replaces the state.
     */
    public void exposeNextPasswordPart() {
        if (!loadQuest())
            return;
        if (getQuest().hasPassword()) {
            String password = getQuest().getPassword();
            StringBuilder newPasswordState = new StringBuilder(getPasswordState());
            int gamesCount = getQuest().getQuestGameList().size();
            List<QuestGameCompleted> questGameCompletedList = QuestGameCompletedTable.newInstance().loadByQuestId(getQuestId());
            int gamesCompletedCount = questGameCompletedList.size();
            for (QuestGame game : getQuest().getQuestGameList()) {
                if (game.isCompleted())
                    gamesCompletedCount++;
            }
            // Built only once per object, so later calls rely on the list instead of rescanning
            // the state string.
            if (mNotExposedLettersIndexes == null) {
                initNotExposedLettersIndexes(password);
            }
            if (gamesCompletedCount < gamesCount) {
                //reveal some letters
                int lettersToExpose = (int) ((float) gamesCompletedCount / (float) gamesCount * mRealPasswordLength);
                int shownLettersCount = mRealPasswordLength - mNotExposedLettersIndexes.size();
                if (lettersToExpose > shownLettersCount) {
                    for (int exposed = 0; exposed < lettersToExpose - shownLettersCount; exposed++) {
                        // Stops the loop from asking for more letters than remain hidden, since
                        // nextInt throws on a zero bound.
                        if (mNotExposedLettersIndexes.size() > 0) {
                            Random generator = new Random();
                            int listIndex = generator.nextInt(mNotExposedLettersIndexes.size());
                            // Copies the real character at the chosen position, then removes that
                            // index so it cannot be picked again.
                            newPasswordState.setCharAt(mNotExposedLettersIndexes.get(listIndex), password.charAt(mNotExposedLettersIndexes.get(listIndex)));
                            mNotExposedLettersIndexes.remove(listIndex);
                        }
                    }
                }
            } else {
                //reveal all letters
                newPasswordState = new StringBuilder(password);
            }
            setPasswordState(newPasswordState.toString());
            // Saves right away so the revealed letters persist even if the caller never calls
            // save.
            QuestCompletedTable.newInstance().insertOrUpdate(this);
        } else {
            Log.w(QuestCompleted.class.getName(), "QuestCompleted.exposeNestPasswordPart() called, no password in current language");
        }
    }

    /**
     * Walks the password length but reads characters from the password state, so the state must be
     * at least as long as the password, as createPasswordState produces. Spaces are left out of
     * the real length; for example, state "__ _" gives hidden indexes 0, 1, 3 and a length of 3.
     */
    private void initNotExposedLettersIndexes(String password) {
        mNotExposedLettersIndexes = new ArrayList<Integer>(password.length());
        for (int x = 0; x < password.length(); x++) {
            if (getPasswordState().charAt(x) == NOT_EXPOSED_PASSWORD_LETTER_CHAR)
                mNotExposedLettersIndexes.add(x);
            if (getPasswordState().charAt(x) != ' ')
                mRealPasswordLength++;
        }
    }

    /**
     * Builds the starting state with every non-space character hidden and spaces kept, so "AB C"
     * becomes "__ _"; returns an empty string when the quest has no password.
     */
    public static String createPasswordState(Quest quest) {
        String password = "";
        if (quest.hasPassword()) {
            for (int x = 0; x < quest.getPassword().length(); x++) {
                if (quest.getPassword().charAt(x) != ' ')
                    password += NOT_EXPOSED_PASSWORD_LETTER_CHAR;
                else
                    password += ' ';
            }
        }
        return password;
    }

    /**
     * Sums the basic and bonus points of every game completion record of the loaded quest. The
     * quest-wide time bonus is added only when no game had a skipped task. Needs mQuest set and,
     * through getFinalBonus, the bonus list parsed by getMaxPointsToGet.
     */
    public int getPointsCollected() {
        int points = 0;
        boolean skipQuestTimeBonus = false;
        List<QuestGameCompleted> mAllThisQuestGameCompletedList = mQuest.getQuestGameCompletedList();
        for (QuestGameCompleted completed : mAllThisQuestGameCompletedList) {
            points += completed.getBasicPoints();
            points += completed.getBonusPoints();
            if (completed.getTasksSkipped() != 0)
                skipQuestTimeBonus = true;
        }

        if (!skipQuestTimeBonus) {
            points += getFinalBonus();
        }
        return points;
    }

    public int getTotalTasksSkipped() {
        int result = 0;
        List<QuestGameCompleted> mAllThisQuestGameCompletedList = mQuest.getQuestGameCompletedList();
        for (QuestGameCompleted questGameCompleted : mAllThisQuestGameCompletedList) {
            result += questGameCompleted.getTasksSkipped();
        }
        return result;
    }

    public int getTasksCount() {
        int result = 0;
        List<QuestGame> mAllThisQuestGameList = mQuest.getQuestGameList();
        for (QuestGame questGame : mAllThisQuestGameList) {
            result += questGame.getQuestTasks().size();
        }
        return result;
    }

    /**
     * Adds up getMarkerShown over all completion records, treating a null value as zero.
     */
    public int getHintsNumber() {
        int hints = 0;
        List<QuestGameCompleted> mAllThisQuestGameCompletedList = mQuest.getQuestGameCompletedList();
        for (QuestGameCompleted gameCompleted : mAllThisQuestGameCompletedList) {
            if (gameCompleted.getMarkerShown() != null)
                hints += gameCompleted.getMarkerShown();
        }
        return hints;
    }

    /**
     * Computed once and cached. It loads tasks for every game, one table read per game, then sums
     * the best bonuses and the task scores. It also fills mQuestBonusList as a side effect, which
     * getFinalBonus relies on.
     */
    public int getMaxPointsToGet() {
        if (maxPointsToGet == -1) {
            List<QuestTask> questTasks = new ArrayList<>();
            List<QuestGame> mAllThisQuestGameList = mQuest.getQuestGameList();
            for (QuestGame game : mAllThisQuestGameList) {
                game.loadQuestTasks();
                questTasks.addAll(game.getQuestTasks());
            }
            maxPointsToGet = countMaxPointsToGet(questTasks);
        }
        return maxPointsToGet;
    }

    public int getGamesBonusGained() {
        int sum = 0;
        List<QuestGameCompleted> mAllThisQuestGameCompletedList = mQuest.getQuestGameCompletedList();
        for (QuestGameCompleted completed : mAllThisQuestGameCompletedList) {
            sum += completed.getBonusPoints();
        }
        return sum;
    }

    public int getNormalPointsGained() {
        int sum = 0;
        List<QuestGameCompleted> mAllThisQuestGameCompletedList = mQuest.getQuestGameCompletedList();
        for (QuestGameCompleted completed : mAllThisQuestGameCompletedList) {
            sum += completed.getBasicPoints();
        }
        return sum;
    }

    /**
     * Elapsed time is taken in whole seconds from millisecond stamps, so both times must be
     * non-null. The first bonus whose open range strictly contains the time wins; a time equal to
     * min or max matches none. Example: 1500 s with ranges (0,1200) and (1200,3600) earns the
     * second range's score.
     */
    public int getFinalBonus() {
        int bonusPoints = 0;
        long mGameTimeInSeconds = (getTimeFinished() - getTimeStarted()) / 1000L;
        mQuest.getQuestGameCompletedList();

        for (TimeBonus bonus : mQuestBonusList){
            if(mGameTimeInSeconds > bonus.min && mGameTimeInSeconds < bonus.max) {
                bonusPoints += bonus.score;
                break;
            }
        }

        return bonusPoints;
    }

    /**
     * The maximum is the best quest time bonus, plus the best time bonus of each game, plus every
     * task score. Null, empty or "[]" bonus strings count as no bonus, and JSON that fails to
     * parse also adds nothing. Example: quest bonuses scoring 5 and 10, one game with bonuses 3
     * and 1, and tasks worth 2 and 4 give 10 + 3 + 6 = 19.
     */
    private int countMaxPointsToGet(List<QuestTask> questTasks) {
        int tmpMax = 0;
        Gson gson = new Gson();
        mQuestBonusList = new ArrayList<>();
        List<ArrayList<TimeBonus>> QuestGameBonusList = new ArrayList<>();
        try {
            if (mQuest.getBonus() != null && !mQuest.getBonus().equals("[]") && !mQuest.getBonus().equals("")) {
                mQuestBonusList = gson.fromJson(mQuest.getBonus(), new TypeToken<List<TimeBonus>>() {}.getType());
            }
        } catch (JsonSyntaxException e) {
            mQuestBonusList = new ArrayList<>();
        }

        int tmp = 0;
        if(mQuestBonusList != null) {
            for (TimeBonus questBonus : mQuestBonusList) {
                // Starting from zero means a list of only negative scores contributes nothing
                // rather than lowering the total.
                tmp = Math.max(tmp, questBonus.score);
            }
        }
        tmpMax += tmp;

        for (QuestGame questGame : mQuest.getQuestGameList()) {
            try {
                if (questGame.getBonus() != null && !questGame.getBonus().equals("[]") && !questGame.getBonus().equals("")) {
                    List<TimeBonus> gsonQuestGame = gson.fromJson(questGame.getBonus(),
                            new TypeToken<List<TimeBonus>>() {}.getType());
                    QuestGameBonusList.add((ArrayList<TimeBonus>) gsonQuestGame);
                }

            } catch (JsonSyntaxException e) {
                Log.d(QuestCompleted.class.getName(),
                        "JsonSyntaxException parsing questGame " + e.getCause());
            } catch (NullPointerException e) {
                Log.d(QuestCompleted.class.getName(),
                        "NullPointerException parsing questGame " + e.getCause());
            }

        }
        for (ArrayList<TimeBonus> timeBonus : QuestGameBonusList) {
            tmp = 0;
            for (TimeBonus bonus : timeBonus) {
                tmp = Math.max(tmp, bonus.score);
            }
            tmpMax += tmp;
        }

        for (QuestTask task : questTasks) {
            tmpMax += task.getScore();
        }

        return tmpMax;
    }
}

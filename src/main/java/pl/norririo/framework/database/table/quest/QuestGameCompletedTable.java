/*
 * Maps the quest_game_completed table for the generic DatabaseTable base and adds two loaders that
 * each filter on a single column through the inherited loadAllWhereColumnValueEquals. The model
 * factory turns rows into QuestGameCompleted objects. The Sql and Columns interfaces keep the
 * create statement and the table-qualified column names in the same column order.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestGameCompleted;

public class QuestGameCompletedTable extends DatabaseTable<QuestGameCompleted> {

    public static final String TABLE_NAME = "quest_game_completed";

    public QuestGameCompletedTable() {
    }

    public static QuestGameCompletedTable newInstance() {
        return new QuestGameCompletedTable();
    }

    @Override
    public DbModelFactory<QuestGameCompleted> getModelFactory() {
        return new DbModelFactory<QuestGameCompleted>() {
            @Override
            public QuestGameCompleted fromCursor(Cursor cursor) {
                return new QuestGameCompleted(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.QUEST_GAME_ID;
    }

    @Override
    public String[] getAllColumns() {
        return new String[0];
    }

    /**
     * quest_id is not a key in CREATE, so one quest id can match several rows.
     */
    public List<QuestGameCompleted> loadByQuestId(long questId) {
        return loadAllWhereColumnValueEquals(Columns.QUEST_ID, questId);
    }

    public List<QuestGameCompleted> loadByQuestGameId(long questGameId) {
        // quest_game_id is the PRIMARY KEY in CREATE, so the returned list holds at most one
        // entry.
        return loadAllWhereColumnValueEquals(Columns.QUEST_GAME_ID, questGameId);
    }

    public interface Sql {

        /**
         * Columns.ALL lists these nine columns in this same order, each prefixed with the table
         * name.
         */
        String CREATE = "CREATE TABLE quest_game_completed ( " +
                "quest_game_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "quest_id INTEGER, " +
                "basic_points INTEGER, " +
                "bonus_points INTEGER, " +
                "tasks_skipped INTEGER, " +
                "marker_shown INTEGER, " +
                "progress TEXT, " +
                "time_started INTEGER, " +
                "time_finished INTEGER)";

    }

    public interface Columns {

        /**
         * Each constant carries the quest_game_completed prefix, so QUEST_ID reads
         * quest_game_completed.quest_id and cannot clash with the quest_id columns of other quest
         * tables in a join.
         */
        String QUEST_GAME_ID = TABLE_NAME + ".quest_game_id";

        String QUEST_ID = TABLE_NAME + ".quest_id";

        String BASIC_POINTS = TABLE_NAME + ".basic_points";

        String BONUS_POINTS = TABLE_NAME + ".bonus_points";

        String TASKS_SKIPPED = TABLE_NAME + ".tasks_skipped";

        String MARKER_SHOWN = TABLE_NAME + ".marker_shown";

        String PROGRESS = TABLE_NAME + ".progress";

        String TIME_STARTED = TABLE_NAME + ".time_started";

        String TIME_FINISHED = TABLE_NAME + ".time_finished";

        String[] ALL = {QUEST_GAME_ID, QUEST_ID, BASIC_POINTS, BONUS_POINTS,
                TASKS_SKIPPED, MARKER_SHOWN, PROGRESS, TIME_STARTED, TIME_FINISHED};

    }
}

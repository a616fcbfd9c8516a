/*
 * Maps the quest_completed table for the generic DatabaseTable base. It names the table, reports
 * quest_completed.quest_id as the key column, and builds QuestCompleted objects from cursor rows
 * through a model factory. The Sql and Columns interfaces hold the create statement and the
 * table-qualified column names.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestCompleted;

public class QuestCompletedTable extends DatabaseTable<QuestCompleted> {

    public static final String TABLE_NAME = "quest_completed";

    public QuestCompletedTable() {
    }

    public static QuestCompletedTable newInstance() {
        return new QuestCompletedTable();
    }

    @Override
    public DbModelFactory<QuestCompleted> getModelFactory() {
        return new DbModelFactory<QuestCompleted>() {
            @Override
            public QuestCompleted fromCursor(Cursor cursor) {
                return new QuestCompleted(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.QUEST_ID;
    }

    @Override
    public String[] getAllColumns() {
        // Returns one wildcard entry, quest_completed.*, rather than the Columns.ALL list. The
        // table prefix limits it to this table's columns even in a join, and the trailing space is
        // harmless in the SQL text.
        return new String[]{getTableName() + ".* "};
    }

    /**
     * SQL framework.database statements
     */
    public interface Sql {

        /**
         * quest_id is both the primary key and the AUTOINCREMENT column, so there is one row per
         * quest id.
         */
        String CREATE = "CREATE TABLE quest_completed ( " +
                "quest_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "time_started INTEGER, " +
                "time_finished INTEGER, " +
                "password_state TEXT, " +
                "diploma TEXT )";

    }

    /**
     * Column names
     */
    public interface Columns {

        String QUEST_ID = TABLE_NAME + ".quest_id";

        String TIME_STARTED = TABLE_NAME + ".time_started";

        String TIME_FINISHED = TABLE_NAME + ".time_finished";

        String PASSWORD_STATE = TABLE_NAME + ".password_state";

        String DIPLOMA = TABLE_NAME + ".diploma";

        String[] ALL = {QUEST_ID, TIME_STARTED, TIME_FINISHED, PASSWORD_STATE, DIPLOMA};

    }
}

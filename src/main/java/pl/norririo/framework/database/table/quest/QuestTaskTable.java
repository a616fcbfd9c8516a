/*
 * Maps the quest_task table for the generic DatabaseTable base: table name, quest_task.id as key,
 * an unqualified wildcard projection and a translated flag. The model factory turns rows into
 * QuestTask objects, and Columns keeps the table-qualified names.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestTask;

public class QuestTaskTable extends DatabaseTable<QuestTask> {

    public static final String TABLE_NAME = "quest_task";

    public QuestTaskTable() {
    }

    public static QuestTaskTable newInstance() {
        return new QuestTaskTable();
    }

    @Override
    public DbModelFactory<QuestTask> getModelFactory() {
        return new DbModelFactory<QuestTask>() {
            @Override
            public QuestTask fromCursor(Cursor c) {
                return new QuestTask(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.ID;
    }

    @Override
    public String[] getAllColumns() {
        // Selects with a bare *, so a join would also return the other table's columns, including
        // a second id if that table has one.
        return new String[]{" * "};
    }

    @Override
    public boolean isTranslated() {
        // Returns true. QuestTaskTranslationTable carries lang and text columns next to a
        // quest_task_id column.
        return true;
    }

    public interface Columns {

        String ID = TABLE_NAME + ".id";

        String QUEST_GAME_ID = TABLE_NAME + ".quest_game_id";

        String SEQUENCE = TABLE_NAME + ".sequence";

        String TYPE = TABLE_NAME + ".type";

        String ATTACHMENT = TABLE_NAME + ".attachment";

        String DATA = TABLE_NAME + ".data";

        String SCORE = TABLE_NAME + ".score";

        String REQUIRED = TABLE_NAME + ".required";

        String[] ALL = {ID, QUEST_GAME_ID, SEQUENCE, TYPE,
                ATTACHMENT, DATA, SCORE, REQUIRED};

    }
}

/*
 * Maps quest_task_translation for the generic DatabaseTable base: the table name, the
 * table-qualified column list and a factory that builds QuestTaskTranslation objects from cursor
 * rows.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestTaskTranslation;

public class QuestTaskTranslationTable extends DatabaseTable<QuestTaskTranslation> {

    public static final String TABLE_NAME = "quest_task_translation";

    public QuestTaskTranslationTable() {
    }

    public static QuestTaskTranslationTable newInstance() {
        return new QuestTaskTranslationTable();
    }

    @Override
    public DbModelFactory<QuestTaskTranslation> getModelFactory() {
        return new DbModelFactory<QuestTaskTranslation>() {
            @Override
            public QuestTaskTranslation fromCursor(Cursor c) {
                return new QuestTaskTranslation(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // No single key column is named here; rows carry quest_task_id and lang rather than an id
        // column of their own.
        return null;
    }

    @Override
    public String[] getAllColumns() {
        // Projects the three prefixed names, such as quest_task_translation.text, in the order of
        // Columns.ALL.
        return Columns.ALL;
    }

    public interface Columns {

        String QUEST_TASK_ID = TABLE_NAME + ".quest_task_id";

        String LANG = TABLE_NAME + ".lang";

        String TEXT = TABLE_NAME + ".text";

        String[] ALL = {QUEST_TASK_ID, LANG, TEXT};

    }
}

/*
 * Maps quest_translation for the generic DatabaseTable base: the table name, the table-qualified
 * columns and a factory that builds QuestTranslation objects from cursor rows.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestTranslation;

public class QuestTranslationTable extends DatabaseTable<QuestTranslation> {

    public static final String TABLE_NAME = "quest_translation";

    public QuestTranslationTable() {
    }

    public static QuestTranslationTable newInstance() {
        return new QuestTranslationTable();
    }

    @Override
    public DbModelFactory<QuestTranslation> getModelFactory() {
        return new DbModelFactory<QuestTranslation>() {
            @Override
            public QuestTranslation fromCursor(Cursor cursor) {
                return new QuestTranslation(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // No single key column is named here; each row holds quest_id and lang alongside its text
        // columns.
        return null;
    }

    @Override
    public String[] getAllColumns() {
        // Projects the five prefixed names in Columns.ALL order, from quest_translation.quest_id
        // to quest_translation.password.
        return Columns.ALL;
    }

    public interface Columns {

        String QUEST_ID = TABLE_NAME + ".quest_id";

        String LANG = TABLE_NAME + ".lang";

        String NAME = TABLE_NAME + ".name";

        String DESCRIPTION = TABLE_NAME + ".description";

        String PASSWORD = TABLE_NAME + ".password";

        /**
         * This order sets the projection order for every query that uses getAllColumns.
         */
        String[] ALL = {QUEST_ID, LANG, NAME, DESCRIPTION, PASSWORD};

    }
}

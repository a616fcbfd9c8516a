/*
 * Supplies the table name and the table-qualified column list of quest_game_translation to the
 * generic DatabaseTable base.
 */
package pl.norririo.framework.database.table.quest;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestGameTranslation;

public class QuestGameTranslationTable extends DatabaseTable<QuestGameTranslation> {

    public static final String TABLE_NAME = "quest_game_translation";

    public QuestGameTranslationTable() {
    }

    public static QuestGameTranslationTable newInstance() {
        return new QuestGameTranslationTable();
    }

    @Override
    public DbModelFactory<QuestGameTranslation> getModelFactory() {
        return null;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return null;
    }

    @Override
    public String[] getAllColumns() {
        // Columns.ALL uses prefixed names such as quest_game_translation.name, which keeps them
        // apart from quest_translation.name when both tables are joined.
        return Columns.ALL;
    }

    public interface Columns {

        String QUEST_GAME_ID = TABLE_NAME + ".quest_game_id";

        /**
         * Each row pairs a quest_game_id with a lang value and carries name and description text
         * for that pair.
         */
        String LANG = TABLE_NAME + ".lang";

        String NAME = TABLE_NAME + ".name";

        String DESCRIPTION = TABLE_NAME + ".description";

        String[] ALL = {QUEST_GAME_ID, LANG, NAME, DESCRIPTION};

    }
}

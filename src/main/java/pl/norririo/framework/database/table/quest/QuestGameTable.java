/*
 * Maps the quest_game table for the generic DatabaseTable base. It names the table and its id key,
 * selects with an unqualified wildcard, reports itself as translated, and loads the games that
 * belong to one quest. Rows become QuestGame objects through the model factory.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.QuestGame;

public class QuestGameTable extends DatabaseTable<QuestGame> {

    public static final String TABLE_NAME = "quest_game";

    public QuestGameTable() {
    }

    public static QuestGameTable newInstance() {
        return new QuestGameTable();
    }

    @Override
    public DbModelFactory<QuestGame> getModelFactory() {
        return new DbModelFactory<QuestGame>() {
            @Override
            public QuestGame fromCursor(Cursor cursor) {
                return new QuestGame(cursor);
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
        // The bare wildcard selects every column of every table in the FROM clause, not only the
        // ten names in Columns.ALL.
        return new String[]{" * "};
    }

    @Override
    public boolean isTranslated() {
        // Returns true through the inherited hook. QuestGameTranslationTable holds per-language
        // name and description columns next to a quest_game_id column.
        return true;
    }

    public List<QuestGame> loadByQuestId(long questId) {
        // Returns every row whose quest_game.quest_id equals the given id.
        return loadAllWhereColumnValueEquals(Columns.QUEST_ID, questId);
    }

    public interface Columns {

        String ID = TABLE_NAME + ".id";

        String QUEST_ID = TABLE_NAME + ".quest_id";

        String SEQUENCE = TABLE_NAME + ".sequence";

        String LATITUDE = TABLE_NAME + ".latitude";

        String LONGITUDE = TABLE_NAME + ".longitude";

        String PHOTO = TABLE_NAME + ".photo";

        String BONUS = TABLE_NAME + ".bonus";

        String TIME_LIMIT = TABLE_NAME + ".time_limit";

        String RADIUS = TABLE_NAME + ".radius";

        String DISPLAY_MARKER = TABLE_NAME + ".display_marker";

        String[] ALL = {ID, QUEST_ID, SEQUENCE,
                LATITUDE, LONGITUDE, PHOTO,
                BONUS, TIME_LIMIT, RADIUS, DISPLAY_MARKER};

    }
}

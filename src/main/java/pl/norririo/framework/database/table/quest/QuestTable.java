/*
 * Maps the quest table for the generic DatabaseTable base: table name, id key, an unqualified
 * wildcard projection and a translated flag. Rows become Quest objects through the model factory.
 * loadAll narrows quests by the online column through the inherited loadAllWhereColumnValueEquals.
 */
package pl.norririo.framework.database.table.quest;

import android.database.Cursor;

import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.quest.Quest;

public class QuestTable extends DatabaseTable<Quest> {

    public static final String TABLE_NAME = "quest";

    public QuestTable() {
    }

    public static QuestTable newInstance() {
        return new QuestTable();
    }

    @Override
    public DbModelFactory<Quest> getModelFactory() {
        return new DbModelFactory<Quest>() {
            @Override
            public Quest fromCursor(Cursor c) {
                return new Quest(c);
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
        // The bare wildcard selects every column of each table in the FROM clause, not only the
        // fourteen names in Columns.ALL.
        return new String[]{" * "};
    }

    @Override
    public boolean isTranslated() {
        // Returns true. QuestTranslationTable holds lang, name, description and password columns
        // next to a quest_id column.
        return true;
    }

    public List<Quest> loadAll(boolean isOnline) {
        // The boolean flag goes straight to the inherited loader, so loadAll(true) returns the
        // rows whose quest.online equals true, and loadAll(false) returns those equal to false.
        return loadAllWhereColumnValueEquals(Columns.ONLINE, isOnline);
    }

    public interface Columns {

        String ID = TABLE_NAME + ".id";

        String PHOTO = TABLE_NAME + ".photo";

        String BONUS = TABLE_NAME + ".bonus";

        String ONLINE = TABLE_NAME + ".online";

        String LATITUDE = TABLE_NAME + ".latitude";

        String LONGITUDE = TABLE_NAME + ".longitude";

        String DURATION = TABLE_NAME + ".duration";

        String DISTANCE = TABLE_NAME + ".distance";

        String DATE_PUBLISH = TABLE_NAME + ".date_publish";

        String DATE_EXPIRE = TABLE_NAME + ".date_expire";

        String DATE_FINISH = TABLE_NAME + ".date_finish";

        String DATE_ADD = TABLE_NAME + ".date_add";

        String DATE_MODIFY = TABLE_NAME + ".date_modify";

        String DATE_DELETE = TABLE_NAME + ".date_delete";

        String[] ALL = {ID, PHOTO, BONUS, ONLINE, LATITUDE,
                LONGITUDE, DURATION, DISTANCE, DATE_PUBLISH,
                DATE_EXPIRE, DATE_FINISH, DATE_ADD, DATE_MODIFY, DATE_DELETE};

    }
}

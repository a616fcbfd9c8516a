/*
 * Describes the table holding one display name per parameter and language, with schema strings and
 * a cursor factory producing ItemParamTranslation. ItemParamTable joins every branch of its query
 * on this table's item_param_id and lang, so a parameter without a name in the current language is
 * left out of the loaded result.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemParamTranslation;

public class ItemParamTranslationTable extends DatabaseTable<ItemParamTranslation> {

    public static final String TABLE_NAME = "item_param_translation";

    public static ItemParamTranslationTable newInstance() {
        return new ItemParamTranslationTable();
    }

    @Override
    public DbModelFactory<ItemParamTranslation> getModelFactory() {
        return new DbModelFactory<ItemParamTranslation>() {
            @Override
            public ItemParamTranslation fromCursor(Cursor c) {
                return new ItemParamTranslation(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Null because the key is the pair (item_param_id, lang).
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Columns {

        String ITEM_PARAM_ID = TABLE_NAME + "." + "item_param_id";
        String LANG = TABLE_NAME + "." + "lang";
        String NAME = TABLE_NAME + "." + "name";

        String[] ALL = {
                ITEM_PARAM_ID,
                LANG,
                NAME
        };
    }

    public interface Where {
        /**
         * Matches the parameter id alone, so it returns that parameter's names in all languages.
         */
        String ITEM_PARAM_ID_EQUALS = Columns.ITEM_PARAM_ID + "=?";
    }

    public interface Sql {
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " item_param_id INTEGER NOT NULL," +
                " lang TEXT NOT NULL," +
                " name TEXT," +
                " PRIMARY KEY (item_param_id, lang) )";
        /**
         * Plain INSERT: a second name for the same parameter and language fails on the primary
         * key.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( item_param_id, lang, name ) VALUES ( ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}

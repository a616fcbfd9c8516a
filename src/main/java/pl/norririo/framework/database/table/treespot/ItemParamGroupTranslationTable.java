/*
 * Describes the table holding one name per parameter group and language, with schema strings and a
 * cursor factory producing ItemParamGroupTranslation. ItemParamTable does not go through this
 * class: it runs its own SELECT on item_param_group_translation by lang and item_param_group_id
 * each time the group id changes in its result.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemParamGroupTranslation;

public class ItemParamGroupTranslationTable extends DatabaseTable<ItemParamGroupTranslation> {

    public static final String TABLE_NAME = "item_param_group_translation";

    public static ItemParamGroupTranslationTable newInstance() {
        return new ItemParamGroupTranslationTable();
    }

    @Override
    public DbModelFactory<ItemParamGroupTranslation> getModelFactory() {
        return new DbModelFactory<ItemParamGroupTranslation>() {
            @Override
            public ItemParamGroupTranslation fromCursor(Cursor c) {
                return new ItemParamGroupTranslation(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Null because rows are keyed on the pair (item_param_group_id, lang).
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL_COLUMNS;
    }

    public interface Columns {

        String ITEM_PARAM_GROUP_ID = TABLE_NAME + "." + "item_param_group_id";
        String LANG = TABLE_NAME + "." + "lang";
        String NAME = TABLE_NAME + "." + "name";

        String[] ALL_COLUMNS = {
                ITEM_PARAM_GROUP_ID,
                LANG,
                NAME
        };
    }

    public interface Sql {
        /**
         * A group lacking a row for the current language gets no name from the loader's lookup,
         * and its parameters then stay in whichever list is currently open instead of starting a
         * new group.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " item_param_group_id INTEGER NOT NULL," +
                " lang TEXT NOT NULL," +
                " name TEXT," +
                " PRIMARY KEY ( item_param_group_id, lang ) )";
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( item_param_group_id, lang, name ) VALUES ( ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Where {
        /**
         * Matches on the group id only, so a query using it alone returns the names in every
         * language.
         */
        String ITEM_PARAM_GROUP_ID_EQUALS = Columns.ITEM_PARAM_GROUP_ID + "=?";
    }
}

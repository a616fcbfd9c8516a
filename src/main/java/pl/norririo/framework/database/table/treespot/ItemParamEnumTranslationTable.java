/*
 * Describes the table holding one display name per enum option and language, with schema strings
 * and a cursor factory producing ItemParamEnumTranslation. ItemParamTable's enum branch joins it
 * on item_param_enum_id and lang inside a subquery to turn a stored option id into text.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemParamEnumTranslation;

public class ItemParamEnumTranslationTable extends DatabaseTable<ItemParamEnumTranslation> {

    public static final String TABLE_NAME = "item_param_enum_translation";

    public static ItemParamEnumTranslationTable newInstance() {
        return new ItemParamEnumTranslationTable();
    }

    @Override
    public DbModelFactory<ItemParamEnumTranslation> getModelFactory() {
        return new DbModelFactory<ItemParamEnumTranslation>() {
            @Override
            public ItemParamEnumTranslation fromCursor(Cursor c) {
                return new ItemParamEnumTranslation(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // No single key column; CREATE keys rows on (item_param_enum_id, lang).
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL_COLUMNS;
    }

    public interface Columns {

        String ITEM_PARAM_ENUM_ID = TABLE_NAME + "." + "item_param_enum_id";
        String LANG = TABLE_NAME + "." + "lang";
        String NAME = TABLE_NAME + "." + "name";

        /**
         * Same order as the INSERT placeholders: enum id, language, name.
         */
        String[] ALL_COLUMNS = {
                ITEM_PARAM_ENUM_ID,
                LANG,
                NAME
        };
    }

    public interface Sql {
        /**
         * When an option has no row for the current language, the scalar subquery in
         * ItemParamTable yields NULL, and the loader stores that null as the parameter's value.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " item_param_enum_id INTEGER NOT NULL," +
                " lang TEXT NOT NULL," +
                " name TEXT," +
                " PRIMARY KEY ( item_param_enum_id, lang ) )";
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( item_param_enum_id, lang, name ) VALUES ( ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Where {
        String ITEM_PARAM_ENUM_ID_EQUALS = Columns.ITEM_PARAM_ENUM_ID + "=?";
    }
}

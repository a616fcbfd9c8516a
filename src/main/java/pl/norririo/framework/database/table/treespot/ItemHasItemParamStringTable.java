/*
 * Describes the table of text parameter values, keyed by item, parameter and language, so one
 * parameter can hold a different string per language. Besides the schema strings and cursor
 * factory it offers loadByItemAndParamId, which fixes the language to the current one and hands
 * the lookup to the inherited loadByMultipleValues. ItemParamTable's query reads this table
 * filtering on both the value's lang and the translation's lang.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemHasItemParamString;
import pl.norririo.framework.util.LanguageManager;

public class ItemHasItemParamStringTable extends DatabaseTable<ItemHasItemParamString> {

    public static final String TABLE_NAME = "item_has_item_param_string";

    public static ItemHasItemParamStringTable newInstance() {
        return new ItemHasItemParamStringTable();
    }

    @Override
    public DbModelFactory<ItemHasItemParamString> getModelFactory() {
        return new DbModelFactory<ItemHasItemParamString>() {
            @Override
            public ItemHasItemParamString fromCursor(Cursor c) {
                return new ItemHasItemParamString(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Returns null because rows are keyed on the composite (item_id, item_param_id, lang).
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Columns {

        String ITEM_ID = TABLE_NAME + "." + "item_id";
        String ITEM_PARAM_ID = TABLE_NAME + "." + "item_param_id";
        String LANG = TABLE_NAME + "." + "lang";
        String VALUE = TABLE_NAME + "." + "value";

        String[] ALL = {
                ITEM_ID,
                ITEM_PARAM_ID,
                LANG,
                VALUE
        };
    }

    public interface Sql {
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " item_id INTEGER NOT NULL," +
                " item_param_id INTEGER NOT NULL," +
                " lang TEXT NOT NULL," +
                " value TEXT," +
                " PRIMARY KEY ( item_id, item_param_id, lang ) )";
        /**
         * No conflict clause, so a duplicate (item_id, item_param_id, lang) fails rather than
         * overwriting.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( item_id, item_param_id, lang, value ) VALUES ( ?, ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Where {
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    }

    /**
     * Builds three column/value pairs for loadByMultipleValues; ids become decimal strings, e.g.
     * itemId 42 becomes "42", and the language comes from LanguageManager.getCurrentLanguage().
     */
    public List<ItemHasItemParamString> loadByItemAndParamId(long itemId, long paramId) {
        // Capacity 3 gives a 4-slot table whose resize threshold at the default 0.75 load factor
        // is 3, so the three puts never resize it.
        HashMap<String, String> params = new HashMap<>(3);
        params.put(Columns.ITEM_ID, String.valueOf(itemId));
        params.put(Columns.ITEM_PARAM_ID, String.valueOf(paramId));
        params.put(Columns.LANG, LanguageManager.getCurrentLanguage());
        return loadByMultipleValues(params);
    }
}

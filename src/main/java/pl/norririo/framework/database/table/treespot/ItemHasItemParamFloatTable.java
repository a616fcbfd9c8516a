/*
 * Stores float parameter values for items in the item_has_item_param_float table, one REAL value
 * per (item_id, item_param_id) pair. The class supplies the table name, the cursor factory for
 * ItemHasItemParamFloat, the schema and insert SQL, and qualified column names. It has no loaders
 * of its own, so reads go through the base DatabaseTable.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemHasItemParamFloat;

public class ItemHasItemParamFloatTable extends DatabaseTable<ItemHasItemParamFloat>{
    public static final String TABLE_NAME = "item_has_item_param_float";

    public static ItemHasItemParamFloatTable newInstance() {
        return new ItemHasItemParamFloatTable();
    }

    @Override
    public DbModelFactory<ItemHasItemParamFloat> getModelFactory() {
        return new DbModelFactory<ItemHasItemParamFloat>() {
            @Override
            public ItemHasItemParamFloat fromCursor(Cursor c) {
                return new ItemHasItemParamFloat(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns null because rows are identified by the pair (item_id, item_param_id), not by one
     * column.
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Where {
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    }

    public interface Sql {
        /**
         * The composite key allows one value per parameter per item. value is nullable REAL, so a
         * parameter row may exist without a number.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( "
                + "item_id INTEGER NOT NULL, "
                + "item_param_id INTEGER NOT NULL, "
                + "value REAL, "
                + "PRIMARY KEY ( item_id, item_param_id )"
                + " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * Placeholders bind in order: item_id, item_param_id, value.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( "
                + "item_id, "
                + "item_param_id, "
                + "value"
                + " ) VALUES ( ?, ?, ? )";
    }

    public interface Columns {
        String ITEM_ID = TABLE_NAME + '.' + "item_id";
        String ITEM_PARAM_ID = TABLE_NAME + '.' + "item_param_id";
        String VALUE = TABLE_NAME + '.' + "value";
        String[] ALL = new String[]{ITEM_ID, ITEM_PARAM_ID, VALUE};
    }
}

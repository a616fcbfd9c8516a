/*
 * Describes the SQLite table that stores one integer value per item and parameter: its table name,
 * qualified column names, CREATE, INSERT and DROP statements, and a row factory that builds
 * ItemHasItemParamInt from a cursor. ItemParamTable's combined query reads this table twice, once
 * for non-enum parameters and once for enum parameters whose stored value is an item_param_enum
 * id.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemHasItemParamInt;

public class ItemHasItemParamIntTable extends DatabaseTable<ItemHasItemParamInt> {

    public static final String TABLE_NAME = "item_has_item_param_int";

    public static ItemHasItemParamIntTable newInstance() {
        return new ItemHasItemParamIntTable();
    }

    @Override
    public DbModelFactory<ItemHasItemParamInt> getModelFactory() {
        return new DbModelFactory<ItemHasItemParamInt>() {
            @Override
            public ItemHasItemParamInt fromCursor(Cursor c) {
                return new ItemHasItemParamInt(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // No single key column: rows are identified by the pair (item_id, item_param_id) declared
        // in CREATE.
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Columns {

        /**
         * Names carry the table prefix, e.g. item_has_item_param_int.item_id, so they stay
         * unambiguous inside joined queries.
         */
        String ITEM_ID = TABLE_NAME + "." + "item_id";
        String ITEM_PARAM_ID = TABLE_NAME + "." + "item_param_id";
        String VALUE = TABLE_NAME + "." + "value";

        String[] ALL = {
                ITEM_ID,
                ITEM_PARAM_ID,
                VALUE
        };
    }

    public interface Sql {
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " item_id INTEGER NOT NULL," +
                " item_param_id INTEGER NOT NULL," +
                " value INTEGER," +
                " PRIMARY KEY ( item_id, item_param_id ) )";

        /**
         * Plain INSERT, so a second row for an existing (item_id, item_param_id) pair fails with a
         * constraint error instead of replacing it.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( item_id, item_param_id, value ) VALUES ( ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Where {
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    }
}

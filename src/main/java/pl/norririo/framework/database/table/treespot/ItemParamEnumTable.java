/*
 * Describes the table of enumeration options, each row tying an option id to the parameter it
 * belongs to plus a number column, with the usual schema strings and a cursor factory producing
 * ItemParamEnum. Option names live in item_param_enum_translation, and ItemParamTable resolves an
 * enum parameter's stored int value to an option name by matching it against this table's id.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemParamEnum;

public class ItemParamEnumTable extends DatabaseTable<ItemParamEnum> {

    public static final String TABLE_NAME = "item_param_enum";

    public static ItemParamEnumTable newInstance() {
        return new ItemParamEnumTable();
    }

    @Override
    public DbModelFactory<ItemParamEnum> getModelFactory() {
        return new DbModelFactory<ItemParamEnum>() {
            @Override
            public ItemParamEnum fromCursor(Cursor c) {
                return new ItemParamEnum(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Reports id to the base class as its key, while CREATE keys rows on (id, item_param_id),
        // so the database itself accepts the same id under two different parameters.
        return Columns.ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Columns {

        String ID = TABLE_NAME + "." + "id";
        String ITEM_PARAM_ID = TABLE_NAME + "." + "item_param_id";
        String NUMBER = TABLE_NAME + "." + "number";

        String[] ALL = {
                ID,
                ITEM_PARAM_ID,
                NUMBER
        };
    }

    public interface Sql {
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " id INTEGER NOT NULL," +
                " item_param_id INTEGER NOT NULL," +
                " number INTEGER," +
                " PRIMARY KEY ( id, item_param_id ) )";
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( id, item_param_id, number ) VALUES ( ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
    }
}

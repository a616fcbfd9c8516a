/*
 * Describes the filter table, whose rows carry a type, an order number and a modification date
 * stored as text, and turns its rows into Filter objects through the model factory. It holds the
 * create, insert and drop SQL and the qualified column names used to query the table.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Filter;

public class FilterTable extends DatabaseTable<Filter> {

    public static final String TABLE_NAME = "filter";

    public static FilterTable newInstance() {
        return new FilterTable();
    }

    public DbModelFactory<Filter> getModelFactory() {
        return new DbModelFactory<Filter>() {
            public Filter fromCursor(Cursor cursor) {
                return new Filter(cursor);
            }
        };
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getPrimaryKeyColumnName() {
        return Columns.ID;
    }

    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public static interface Sql {

        /**
         * Because id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new id when the bound
         * id is null and does not reuse the ids of deleted rows.
         */
        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "type TEXT, " +
                    "order_nr INTEGER, " +
                    "date_modify TEXT )";

        /**
         * The four placeholders bind id, type, order_nr and date_modify in that order.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "id, " +
                "type, " +
                "order_nr, " +
                "date_modify ) " +
                "VALUES ( ?, ?, ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        String ID = TABLE_NAME + ".id";
        String TYPE = TABLE_NAME + ".type";
        String ORDER_NR = TABLE_NAME + ".order_nr";
        String DATE_MODIFY = TABLE_NAME + ".date_modify";

        /**
         * The column order here matches the CREATE statement.
         */
        String[] ALL = { ID, TYPE, ORDER_NR, DATE_MODIFY };
    }

    public static interface Where {

        String ID_EQUALS = Columns.ID + "=?";

    }

}

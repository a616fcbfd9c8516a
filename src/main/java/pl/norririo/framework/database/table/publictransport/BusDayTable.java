/*
 * Maps the bus_day table, which holds an id and a name, to BusDay objects for the base
 * DatabaseTable, and carries the SQL to create, drop and fill it.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusDay;

public class BusDayTable extends DatabaseTable<BusDay> {

    public static final String TABLE_NAME = "bus_day";

    public static BusDayTable newInstance() {
        return new BusDayTable();
    }

    @Override
    public DbModelFactory<BusDay> getModelFactory() {
        // Each call returns a new factory that builds a BusDay from the cursor's current row.
        return new DbModelFactory<BusDay>() {
            @Override
            public BusDay fromCursor(Cursor c) {
                return new BusDay(c);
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
        return Columns.ALL;
    }

    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT )";

        /**
         * The two placeholders bind id, then name.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " (id,name)VALUES (?,?)";

    }

    public interface Columns {
        /**
         * Column names carry the table-name prefix so they stay unambiguous when this table is
         * joined with others that also have an id column.
         */
        String ID = BusDayTable.TABLE_NAME + ".id";
        String NAME = BusDayTable.TABLE_NAME + ".name";
        String[] ALL = {ID, NAME};
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
    }
}

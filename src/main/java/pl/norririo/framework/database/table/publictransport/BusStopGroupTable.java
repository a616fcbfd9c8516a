/*
 * Describes the bus_stop_group table for the generic DatabaseTable base. It supplies the schema
 * and insert strings, table-qualified column names, and a factory that builds a BusStopGroup from
 * a cursor row. It has no queries of its own; BusLineTable and BusStopTable join against it
 * through TABLE_NAME and the Columns constants.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusStopGroup;

public class BusStopGroupTable extends DatabaseTable<BusStopGroup> {

    /**
     * The SQL statements for this table.
     */
    public interface Sql {
        String CREATE = "CREATE TABLE "
                + TABLE_NAME
                + " ( "
                + " " + "id" + " integer PRIMARY KEY AUTOINCREMENT, "
                + " " + "name" + " integer NOT NULL, "
                + " " + "lat" + "  integer" +
                " NOT NULL, "
                + " " + "lon" + " integer NOT NULL )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The placeholders bind in the order id, name, lat, lon.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " (" + "id" + "," + "name" + "," + "lat" + "," + "lon" + ")" +
                "VALUES (?,?,?,?)";

    }


    public static BusStopGroupTable newInstance() {
        return new BusStopGroupTable();
    }

    /**
     * The name of the database table containing bus stop groups.
     */
    public static final String TABLE_NAME = "bus_stop_group";

    /**
     * The names of the columns for the database table containing bus stop groups.
     */
    public interface Columns {

        /**
         * Each name is qualified, e.g. bus_stop_group.id, so the joins in BusLineTable and
         * BusStopTable can select and compare these columns without clashing with other tables' id
         * and name.
         */
        String ID = TABLE_NAME + ".id";
        String NAME = TABLE_NAME + ".name";
        String LAT = TABLE_NAME + ".lat";
        String LON = TABLE_NAME + ".lon";

        String ALL[] = new String[]{
                ID,
                NAME,
                LAT,
                LON,
        };
    }

    /**
     * The selection statements for the database table containing bus stop groups.
     */
    public interface Where {
        /**
         * BusStopTable uses this as one half of a two-condition selection.
         */
        String ID_EQUALS = BusStopGroupTable.Columns.ID + "=?";


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelFactory<BusStopGroup> getModelFactory() {
        // Returns a new factory on each call. Rows become BusStopGroup objects through the
        // BusStopGroup(Cursor) constructor.
        return new DbModelFactory<BusStopGroup>() {
            @Override
            public BusStopGroup fromCursor(Cursor cursor) {
                return new BusStopGroup(cursor);
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }


}

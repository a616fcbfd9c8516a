/*
 * Maps the link table that pairs bus directions with bus flags, one row per pairing, to
 * BusDirectionHasBusFlag objects. The table has no id column. Lookups use the base equality query
 * on either side of the pair, so one direction can yield several flag links and one flag several
 * direction links.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;

import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusDirectionHasBusFlag;

public class BusDirectionHasBusFlagTable extends DatabaseTable<BusDirectionHasBusFlag> {

    public static final String TABLE_NAME = "bus_direction_has_bus_flag";

    public static BusDirectionHasBusFlagTable newInstance() {
        return new BusDirectionHasBusFlagTable();
    }

    @Override
    public DbModelFactory<BusDirectionHasBusFlag> getModelFactory() {
        return new DbModelFactory<BusDirectionHasBusFlag>() {
            @Override
            public BusDirectionHasBusFlag fromCursor(Cursor c) {
                return new BusDirectionHasBusFlag(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // The CREATE statement declares no key, so no single key column is reported.
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public List<BusDirectionHasBusFlag> loadBusDirectionHasBusFlagByBusDirectionId(long busDirectionId) {
        // Matches on bus_direction_id only, so a direction linked to three flags gives three rows.
        return loadAllWhereColumnValueEquals(Columns.BUS_DIRECTION_ID, busDirectionId);
    }

    public List<BusDirectionHasBusFlag> loadBusDirectionHasBusFlagByBusFlagId(long busFlagId) {
        // Matches on bus_flag_id only, returning one row for each direction that carries the flag.
        return loadAllWhereColumnValueEquals(Columns.BUS_FLAG_ID, busFlagId);
    }

    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Both ids are NOT NULL but not unique, so the same pair can be inserted more than once.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + " bus_direction_id integer NOT NULL, " + " bus_flag_id integer NOT NULL" + " )";
        String INSERT = "INSERT INTO " + TABLE_NAME + " (bus_direction_id,bus_flag_id)VALUES (?,?)";

    }

    public interface Columns {
        String BUS_DIRECTION_ID = BusDirectionHasBusFlagTable.TABLE_NAME + ".bus_direction_id";
        String BUS_FLAG_ID = BusDirectionHasBusFlagTable.TABLE_NAME + ".bus_flag_id";
        String[] ALL = {BUS_DIRECTION_ID, BUS_FLAG_ID};
    }

    public interface Where {
        String BUS_DIRECTION_ID_EQUALS = Columns.BUS_DIRECTION_ID + "=?";
        String BUS_FLAG_EQUALS = Columns.BUS_FLAG_ID + "=?";
    }
}

/*
 * Maps the bus_time table for the generic DatabaseTable base. It supplies the table name, the
 * table-qualified column list and the key column, builds BusTime objects from cursor rows through
 * a model factory, and loads all times for one bus direction stop. The nested Sql, Columns and
 * Where interfaces hold the schema and statement text as constants, so callers and the base class
 * read the same names.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;

import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusTime;

public class BusTimeTable extends DatabaseTable<BusTime> {

    public static final String TABLE_NAME = "bus_time";

    public BusTimeTable() {
    }

    public static BusTimeTable newInstance() {
        return new BusTimeTable();
    }

    @Override
    public DbModelFactory<BusTime> getModelFactory() {
        // Each call returns a new anonymous factory that passes the cursor to the BusTime
        // constructor.
        return new DbModelFactory<BusTime>() {
            @Override
            public BusTime fromCursor(Cursor c) {
                return new BusTime(c);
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

    public List<BusTime> loadBusTimesByBusDirectionStopId(long busDirectionStopId) {
        // Filters on the qualified name bus_time.bus_direction_stop_id; for id 7, the inherited
        // loader is asked for the rows where that column equals 7.
        return loadAllWhereColumnValueEquals(Columns.BUS_DIRECTION_STOP_ID, busDirectionStopId);
    }

    /**
     * SQL framework.database statements
     */
    public interface Sql {

        /**
         * Column order here matches Columns.ALL and the placeholder order of INSERT.
         */
        String CREATE = "CREATE TABLE bus_time ( id INTEGER PRIMARY KEY AUTOINCREMENT, bus_direction_stop_id INTEGER NOT NULL, hour INTEGER NOT NULL, minute INTEGER NOT NULL, bus_day_id INTEGER NOT NULL, next_courses_id INTEGER NOT NULL) ";

        String DROP = "DROP TABLE IF EXISTS bus_time";

        /**
         * Values bind in this order: id, bus_direction_stop_id, hour, minute, bus_day_id,
         * next_courses_id. There are six placeholders, one per created column.
         */
        String INSERT = "INSERT INTO bus_time (id,bus_direction_stop_id,hour,minute,bus_day_id,next_courses_id)VALUES (?,?,?,?,?,?)";

    }

    /**
     * Column names
     */
    public interface Columns {

        /**
         * Every column constant is prefixed with TABLE_NAME, so ID reads bus_time.id and stays
         * unambiguous when a query joins another table that also has an id column.
         */
        String ID = TABLE_NAME + ".id";

        String BUS_DIRECTION_STOP_ID = TABLE_NAME + ".bus_direction_stop_id";

        String HOUR = TABLE_NAME + ".hour";

        String MINUTE = TABLE_NAME + ".minute";

        String BUS_DAY_ID = TABLE_NAME + ".bus_day_id";

        String NEXT_COURSES_ID = TABLE_NAME + ".next_courses_id";

        String[] ALL = {ID, BUS_DIRECTION_STOP_ID, HOUR, MINUTE, BUS_DAY_ID, NEXT_COURSES_ID};

    }

    /**
     * Where statement parts
     */
    public interface Where {

        String ID_EQUALS = Columns.ID + "=?";

        String BUS_DIRECTION_STOP_ID_EQUALS = Columns.BUS_DIRECTION_STOP_ID + "=?";

    }
}

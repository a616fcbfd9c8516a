/*
 * Maps the bus_direction_stop table to BusDirectionStop objects; each row places a bus stop on a
 * direction at an ordered sequence position, with a max_time value. Lookups by direction or by
 * stop use the base equality query, and the direction-and-stop lookup uses the base multi-column
 * loader. The sequence-range lookup builds its own SQLiteQueryBuilder query. It opens the shared
 * database through DatabaseManager and closes it once the cursor is drained.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.annotations.Untested;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusDirectionStop;

public class BusDirectionStopTable extends DatabaseTable<BusDirectionStop> {

    public static final String TABLE_NAME = "bus_direction_stop";

    public static BusDirectionStopTable newInstance() {
        return new BusDirectionStopTable();
    }

    @Override
    public DbModelFactory<BusDirectionStop> getModelFactory() {
        return new DbModelFactory<BusDirectionStop>() {
            @Override
            public BusDirectionStop fromCursor(Cursor c) {
                return new BusDirectionStop(c);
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

    @Untested
    public List<BusDirectionStop> loadBusDirectionStopsByDirectionId(long busDirectionId) {
        return super.loadAllWhereColumnValueEquals(Columns.BUS_DIRECTION_ID, busDirectionId);
    }

    @Untested
    public List<BusDirectionStop> loadBusDirectionStopsByStopId(long busStopId) {
        return super.loadAllWhereColumnValueEquals(Columns.BUS_STOP_ID, busStopId);
    }

    /**
     * Both ids go into one map keyed by qualified column name, so the base loader matches rows on
     * both columns at once. A HashMap gives no fixed column order.
     */
    public BusDirectionStop loadBusDirectionStopByStopAndDirectionId(long busDirectionId, long busStopId) {
        HashMap<String, Long> values = new HashMap<>();
        values.put(Columns.BUS_DIRECTION_ID, busDirectionId);
        values.put(Columns.BUS_STOP_ID, busStopId);
        return loadByMultiplePk(values);
    }

    /**
     * Returns the stops of one direction whose sequence lies in the inclusive range from start to
     * destination, e.g. start 3 and destination 7 take sequences 3, 4, 5, 6 and 7. If start
     * exceeds destination, no row meets both bounds and the list is empty.
     */
    public List<BusDirectionStop> loadBusDirectionStopsByDirectionIdAndBetweenStartAndDestinationSequence(long directionId, long startSequence, long destinationSequence) {
        List<BusDirectionStop> directionStops = new ArrayList<>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_NAME);
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // The three conditions are joined with AND, and their placeholders bind in the same order
        // as the selection args below: direction, lower bound, upper bound. No ORDER BY is given,
        // so the query does not fix the list order by sequence.
        Cursor busDirectionStopCursor = queryBuilder.query(
                database,
                Columns.ALL,
                Joiner.on(" AND ")
                        .join(Where.BUS_DIRECTION_ID_EQUALS,
                                Where.SEQUENCE_GREATER_OR_EQUALS_THAN,
                                Where.SEQUENCE_LESSER_OR_EQUALS_THAN),
                new String[]{String.valueOf(directionId),
                        String.valueOf(startSequence),
                        String.valueOf(destinationSequence)},
                null,
                null,
                null);

        while (busDirectionStopCursor.moveToNext()) {
            BusDirectionStop busDirectionStop = new BusDirectionStop(busDirectionStopCursor);
            directionStops.add(busDirectionStop);
        }

        // The cursor is closed before closeDatabase because it reads from that open database.
        busDirectionStopCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return directionStops;
    }

    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * sequence and max_time are NOT NULL, so every row has a position that the range filter
         * can test.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" + "  id INTEGER PRIMARY KEY AUTOINCREMENT, " + "  bus_direction_id INTEGER NOT NULL, " + "  bus_stop_id INTEGER NOT NULL, " + "  sequence INTEGER NOT NULL ," + " max_time INTEGER NOT NULL)";
        String INSERT = "INSERT INTO " + TABLE_NAME + " (id,bus_direction_id,bus_stop_id,sequence,max_time)VALUES (?,?,?,?,?)";

    }

    public interface Columns {
        String ID = BusDirectionStopTable.TABLE_NAME + ".id";
        String BUS_DIRECTION_ID = BusDirectionStopTable.TABLE_NAME + ".bus_direction_id";
        String BUS_STOP_ID = BusDirectionStopTable.TABLE_NAME + ".bus_stop_id";
        String SEQUENCE = BusDirectionStopTable.TABLE_NAME + ".sequence";
        String MAX_TIME = BusDirectionStopTable.TABLE_NAME + ".max_time";
        String[] ALL = {ID, BUS_DIRECTION_ID, BUS_STOP_ID, SEQUENCE, MAX_TIME};
    }

    public interface Where {
        String BUS_DIRECTION_ID_EQUALS = Columns.BUS_DIRECTION_ID + "=?";
        String BUS_STOP_ID_EQUALS = Columns.BUS_STOP_ID + "=?";
        String SEQUENCE_GREATER_OR_EQUALS_THAN = Columns.SEQUENCE + ">=?";
        String SEQUENCE_LESSER_OR_EQUALS_THAN = Columns.SEQUENCE + "<=?";
    }
}

/*
 * Maps the bus_direction table to BusDirection objects; each row holds a direction's line, parent,
 * name and first and last stop ids. Besides the base lookup by line id, it finds which directions
 * of one line pass any stop in a stop group. That query joins bus_line, bus_direction,
 * bus_direction_stop and bus_stop. It opens the shared database through DatabaseManager, copies
 * the rows into models, and closes the cursor and the database before returning.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.annotations.Untested;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusDirection;

public class BusDirectionTable extends DatabaseTable<BusDirection> {

    public static final String TABLE_NAME = "bus_direction";

    public static BusDirectionTable newInstance() {
        return new BusDirectionTable();
    }

    @Override
    public DbModelFactory<BusDirection> getModelFactory() {
        return new DbModelFactory<BusDirection>() {
            @Override
            public BusDirection fromCursor(Cursor c) {
                return new BusDirection(c);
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
    public List<BusDirection> loadBusDirectionsByBusLineId(long busLineId) {
        return loadAllWhereColumnValueEquals(Columns.BUS_LINE_ID, busLineId);
    }

    /**
     * Returns the directions of line busLineId that have at least one stop whose group_id equals
     * busStopGroupId. Only bus_direction columns are read, so the joined tables act purely as
     * filters.
     */
    public List<BusDirection> loadBusDirectionsByBusStopGroupIdAndBusLineId(long busStopGroupId, long busLineId) {
        List<BusDirection> busDirectionList = new ArrayList<>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The chain links line to direction by bus_line_id, direction to its stop rows by
        // bus_direction_id, and each stop row to its bus_stop by bus_stop_id. bus_line and
        // bus_stop are named by literal strings, so their column names must match those tables'
        // schemas.
        queryBuilder.setTables(
                "bus_line"
                        + " JOIN "
                        + BusDirectionTable.TABLE_NAME
                        + " ON "
                        + "bus_line.id"
                        + " = "
                        + BusDirectionTable.Columns.BUS_LINE_ID
                        + " JOIN "
                        + BusDirectionStopTable.TABLE_NAME
                        + " ON "
                        + BusDirectionTable.Columns.ID
                        + " = "
                        + BusDirectionStopTable.Columns.BUS_DIRECTION_ID
                        + " JOIN "
                        + "bus_stop"
                        + " ON "
                        + BusDirectionStopTable.Columns.BUS_STOP_ID
                        + " = "
                        + "bus_stop.id");
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // No DISTINCT is applied, so a direction appears once per matching stop row, e.g. a
        // direction that passes two stops of group 5 is returned twice.
        Cursor directionCursor = queryBuilder.query(
                database,
                new String[]{
                        BusDirectionTable.Columns.ID,
                        BusDirectionTable.Columns.BUS_LINE_ID,
                        BusDirectionTable.Columns.PARENT_ID,
                        BusDirectionTable.Columns.NAME,
                        BusDirectionTable.Columns.FIRST_BUS_STOP_ID,
                        BusDirectionTable.Columns.LAST_BUS_STOP_ID
                },
                Joiner.on(" AND ")
                        .join(
                                "bus_stop.group_id=?",
                                "bus_line.id=?"
                        ),
                new String[]{String.valueOf(busStopGroupId), String.valueOf(busLineId)},
                null,
                null,
                null,
                null);

        // On an empty result the list allocated above is kept, so the caller gets an empty list.
        // Otherwise it is replaced by one presized to the row count.
        if (directionCursor.getCount() > 0) {
            busDirectionList = new ArrayList<>(directionCursor.getCount());
            // Indexes are looked up once by qualified name before the loop rather than per row.
            // The constructor takes the six values by position, so their order must match
            // BusDirection's constructor parameters.
            int idIndex = TreespotDatabase.getColumnIndex(directionCursor, BusDirectionTable.Columns.ID);
            int busLineIdIndex = TreespotDatabase.getColumnIndex(directionCursor, BusDirectionTable.Columns.BUS_LINE_ID);
            int parenIdIndex = TreespotDatabase.getColumnIndex(directionCursor, BusDirectionTable.Columns.PARENT_ID);
            int nameIndex = TreespotDatabase.getColumnIndex(directionCursor, BusDirectionTable.Columns.NAME);
            int firsBusStopIdIndex = TreespotDatabase.getColumnIndex(directionCursor, BusDirectionTable.Columns.FIRST_BUS_STOP_ID);
            int lastBusStopIdIndex = TreespotDatabase.getColumnIndex(directionCursor, BusDirectionTable.Columns.LAST_BUS_STOP_ID);
            while (directionCursor.moveToNext()) {
                // Each cursor row becomes one BusDirection. The cursor starts before the first
                // row, so the first moveToNext lands on row one.
                busDirectionList.add(new BusDirection(
                        directionCursor.getLong(idIndex),
                        directionCursor.getLong(busLineIdIndex),
                        directionCursor.getLong(parenIdIndex),
                        directionCursor.getString(nameIndex),
                        directionCursor.getLong(firsBusStopIdIndex),
                        directionCursor.getLong(lastBusStopIdIndex)
                ));
            }
        }
        // Closing the cursor before releasing the database keeps this method's openDatabase and
        // closeDatabase calls to DatabaseManager paired.
        directionCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return busDirectionList == null ? new ArrayList<BusDirection>(0) : busDirectionList;
    }

    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Only id has a constraint; the other columns may hold NULL.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, bus_line_id INTEGER, parent_id INTEGER, name TEXT, first_bus_stop_id INTEGER, last_bus_stop_id INTEGER )";

        String INSERT = "INSERT INTO " + TABLE_NAME + " (id, bus_line_id,parent_id,name,first_bus_stop_id,last_bus_stop_id)VALUES (?,?,?,?,?,?)";

    }

    public interface Columns {
        String ID = BusDirectionTable.TABLE_NAME + ".id";
        String BUS_LINE_ID = BusDirectionTable.TABLE_NAME + ".bus_line_id";
        String PARENT_ID = BusDirectionTable.TABLE_NAME + ".parent_id";
        String NAME = BusDirectionTable.TABLE_NAME + ".name";
        String FIRST_BUS_STOP_ID = BusDirectionTable.TABLE_NAME + ".first_bus_stop_id";
        String LAST_BUS_STOP_ID = BusDirectionTable.TABLE_NAME + ".last_bus_stop_id";
        String[] ALL = {ID, BUS_LINE_ID, PARENT_ID, NAME, FIRST_BUS_STOP_ID, LAST_BUS_STOP_ID};
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
        String BUS_LINE_ID_EQUALS = Columns.BUS_LINE_ID + "=?";
    }
}

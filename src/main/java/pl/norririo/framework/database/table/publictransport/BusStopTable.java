/*
 * Describes the bus_stop table for the generic DatabaseTable base and adds two lookups that pick
 * one stop out of a stop group. Each stop row carries a group_id pointing at bus_stop_group, and
 * BusLineTable's joins pass through bus_stop and that column. The first lookup uses a hand-built
 * query that joins stops to their group and to the directions serving them, and filters on both
 * ids. The second reuses the base class's column filter and keeps the first result.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;

import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusStop;

/**
 * The database table representing all bus stops.
 * <p/>
 * The table contains the following columns:
 * <ul>
 * <li>id</li>
 * <li>name</li>
 * <li>lat</li>
 * <li>lon</li>
 * <li>group_id</li>
 * <li>on_demand</li>
 * <li>street</li>
 * </ul>
 * <p/>
 * The following queries are used for maintaining the database:
 * <ul>
 * <li>create</li>
 * <li>insert</li>
 * <li>drop</li>
 * </ul>
 *
 */
public class BusStopTable extends DatabaseTable<BusStop> {

    /**
     * The SQL statements for this table.
     *
     */
    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * lat and lon are REAL. group_id links to bus_stop_group.id, and on_demand is compared
         * with 1 by Where.IS_ON_DEMAND.
         */
        String CREATE = "CREATE TABLE "
                + TABLE_NAME
                + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", "
                + "name"
                + " TEXT"
                + ", "
                + "lat"
                + " REAL"
                + ", "
                + "lon"
                + " REAL"
                + ", "
                + "group_id"
                + " INTEGER"
                + ", "
                + "on_demand"
                + " INTEGER"
                + ", "
                + "street"
                + " TEXT )";

        /**
         * The seven placeholders bind in column order, ending with group_id, on_demand and street.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ("
                + "id" + ", "
                + "name" + ", "
                + "lat" + ","
                + "lon" + ","
                + "group_id" + ","
                + "on_demand" + ","
                + "street" + ")"
                + "VALUES" + " (?,?,?,?,?,?,?)";
    }

    /**
     * The name of the database table containing bus stops.
     */
    public static final String TABLE_NAME = "bus_stop";

    public static BusStopTable newInstance() {
        return new BusStopTable();
    }

    /**
     * The columns of the database table containing bus stops.
     */
    public interface Columns {

        /**
         * Qualified names such as bus_stop.group_id keep these columns unambiguous in the joins
         * here and in BusLineTable.
         */
        String ID = TABLE_NAME + ".id";
        String NAME = TABLE_NAME + ".name";
        String LAT = TABLE_NAME + ".lat";
        String LON = TABLE_NAME + ".lon";
        String GROUP_ID = TABLE_NAME + ".group_id";
        String ON_DEMAND = TABLE_NAME + ".on_demand";
        String STREET = TABLE_NAME + ".street";

        String ALL[] = new String[]{
                ID,
                NAME,
                LAT,
                LON,
                GROUP_ID,
                ON_DEMAND,
                STREET
        };
    }

    /**
     * The selection statements of the database table containing bus stops.
     */
    public interface Where {

        String ID_EQUALS = Columns.ID + "=?";
        String GROUP_ID_EQUALS = Columns.GROUP_ID + "=?";
        /**
         * Compares against the literal 1, so unlike the other two conditions it takes no selection
         * argument.
         */
        String IS_ON_DEMAND = Columns.ON_DEMAND + "=1";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelFactory<BusStop> getModelFactory() {
        return new DbModelFactory<BusStop>() {
            @Override
            public BusStop fromCursor(Cursor cursor) {
                return new BusStop(cursor);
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

    /**
     * Returns the stop of the given group that lies on the given direction, or null when there is
     * none. The joins link bus_stop to bus_stop_group and, through bus_direction_stop, to
     * bus_direction.
     */
    public BusStop loadBusStopByGroupStopAndDirectionId(long busGroupStopId, long directionId) {

        BusStop busStop = null;

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(BusStopTable.TABLE_NAME + " JOIN "+
                        BusStopGroupTable.TABLE_NAME + " ON "+
                        BusStopTable.Columns.GROUP_ID + " = "+
                        BusStopGroupTable.Columns.ID + " JOIN "+
                        "bus_direction_stop" + " ON "+
                        BusStopTable.Columns.ID + " = "+
                        "bus_direction_stop.bus_stop_id" + " JOIN "+
                        "bus_direction" + " ON "+
                        "bus_direction.id" + " = "+
                        "bus_direction_stop.bus_direction_id"
        );

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Joiner produces "bus_stop_group.id=? AND bus_direction.id=?". The arguments array binds
        // the group id and then the direction id, in that order.
        String selection = Joiner.on(" AND ").join(BusStopGroupTable.Where.ID_EQUALS, "bus_direction.id=?");

        Cursor cursor = queryBuilder.query(db,
                BusStopTable.Columns.ALL,
                selection,
                new String[]{ String.valueOf(busGroupStopId),String.valueOf(directionId) },
                null,
                null,
                null);

        // Only the first row is read, so if several stops of the group lie on the direction, the
        // rest are ignored. moveToFirst is false on an empty cursor, which leaves busStop null.
        if(cursor.moveToFirst())
            busStop = new BusStop(cursor);

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return busStop;
    }

    /**
     * Returns the first stop that the base class's group_id filter yields, or null for a group
     * with no stops. This method does not set which stop comes first.
     */
    public BusStop loadBusStopByBusStopGroupId(long busGroupStopId) {
        BusStop busStop = null;
        final List<BusStop> lines = super.loadAllWhereColumnValueEquals(Columns.GROUP_ID, busGroupStopId);
        if (lines.size() > 0) {
            busStop = lines.get(0);
        }
        return busStop;
    }
}

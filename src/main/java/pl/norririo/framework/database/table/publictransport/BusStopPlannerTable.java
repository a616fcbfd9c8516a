/*
 * Keeps the set of bus stop ids added to the planner in the one-column bus_stop_planner table.
 * Static helpers add an id, remove one or test whether one is present. Each helper takes the
 * database from DatabaseManager, runs a single insert, delete or query, and then calls
 * closeDatabase, so callers need no table instance. The instance methods only serve the generic
 * DatabaseTable base.
 */
package pl.norririo.framework.database.table.publictransport;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusStopPlanner;
import pl.norririo.framework.util.DatabaseUtils;

public class BusStopPlannerTable extends DatabaseTable<BusStopPlanner> {

    /**
     * The SQL statements for this table.
     *
     */
    public interface Sql {
        /**
         * bus_stop_id is the only column and the primary key, so a stop id can be stored at most
         * once.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( "+
         "bus_stop_id"+" INTEGER PRIMARY KEY AUTOINCREMENT )";


        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        String INSERT = "INSERT INTO "+TABLE_NAME+" ( "+"bus_stop_id"+" ) VALUES ( ? )";
    }


    public static BusStopPlannerTable newInstance() {
        return new BusStopPlannerTable();
    }

    /**
     * The name of the database table containing bus stops added to the planner.
     */
    public static final String TABLE_NAME = "bus_stop_planner";

    /**
     * The names of the columns for the database table containing bus stops added to the planner.
     */
    public interface Columns {

        String ID=TABLE_NAME+".bus_stop_id";

        String ALL[] =new String[] {
                ID
        };
    }

    /**
     * The selection statements for the database table containing bus stops added to the planner.
     */
    public interface Where {
        String ID_EQUALS = Columns.ID +"=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelFactory<BusStopPlanner> getModelFactory() {
        return new DbModelFactory<BusStopPlanner>() {
            @Override
            public BusStopPlanner fromCursor(Cursor cursor) {
                return new BusStopPlanner(cursor);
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
     * The ContentValues key must be the bare column name bus_stop_id, so it is extracted from the
     * qualified constant. SQLiteDatabase.insert returns the new row id, or -1 on failure,
     * including when the stop id is already present.
     */
    public static long addBusStopToPlanner(long stopId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues(1);
        cv.put( DatabaseUtils.extractColumnName(Columns.ID), stopId );
        long ret = db.insert(TABLE_NAME, null, cv);
        DatabaseManager.getInstance().closeDatabase();
        return ret;
    }

    /**
     * Returns the number of deleted rows: 1 when the id was stored, 0 when it was not.
     */
    public static long removeBusStopFromPlanner(long stopId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        long ret = db.delete(TABLE_NAME, Where.ID_EQUALS, new String[]{ Long.toString(stopId) } );

        DatabaseManager.getInstance().closeDatabase();
        return ret;
    }

    public static boolean isItemInPlanner( long stopId ) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables( TABLE_NAME );

        // A null projection selects all columns, but only the row count is used.
        Cursor cursor = qb.query( db,
                null,
                Where.ID_EQUALS,
                new String[]{ Long.toString(stopId) },
                null,
                null,
                null);

        // The primary key allows at most one match, so a count of 1 means the stop is in the
        // planner.
        boolean ret = cursor.getCount() == 1;

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return ret;
    }
}

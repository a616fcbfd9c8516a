/*
 * Stores trackpoints, each holding a latitude, longitude and altitude and tied to an item through
 * item_id, and loads them as Trackpoint objects. getTrackpointsByTripId selects one trip's points
 * by matching item_id. It gets the database from DatabaseManager, builds each Trackpoint straight
 * from the cursor row, then closes the cursor and the database before returning.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Trackpoint;

public class TrackpointTable extends DatabaseTable<Trackpoint> {
    public static final String TABLE_NAME = "trackpoint";

    public static TrackpointTable newInstance(){
        return new TrackpointTable();
    }

    @Override
    public DbModelFactory<Trackpoint> getModelFactory() {
        return new DbModelFactory<Trackpoint>() {
            @Override
            public Trackpoint fromCursor(Cursor cursor) {
                return new Trackpoint(cursor);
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

    /**
     * tripId is compared with trackpoint.item_id, so it must be the trip's item id, the same value
     * PlannerTable reads from trip.item_id. Example: tripId 7 selects every row with item_id 7.
     * The result is empty when none match, and with no ORDER BY the query does not fix the order
     * of the points.
     */
    public List<Trackpoint> getTrackpointsByTripId(long tripId){
        List<Trackpoint> trackpoints = new ArrayList<Trackpoint>();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(TABLE_NAME);
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // The null projection returns all columns, which the Trackpoint cursor constructor reads
        // from.
        final Cursor itemCursor = builder.query(database, null, Where.ITEM_ID_EQUALS, new String[]{ String.valueOf(tripId) }, null, null, null);
            if(itemCursor.getCount() > 0){
                // The list is only replaced, sized to the row count, when rows exist.
                trackpoints = new ArrayList<Trackpoint>(itemCursor.getCount());
                while (itemCursor.moveToNext()) {
                    // Each Trackpoint reads the cursor's current row, so it must be built inside
                    // the loop right after moveToNext.
                    trackpoints.add(new Trackpoint(itemCursor));
                }
            }
        itemCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return trackpoints;
    }

    public interface Columns {
        String ID = TABLE_NAME + ".id";
        String ITEM_ID = TABLE_NAME + ".item_id";
        String LATITUDE = TABLE_NAME + ".latitude";
        String LONGITUDE = TABLE_NAME + ".longitude";
        String ALTITUDE = TABLE_NAME + ".altitude";

        /**
         * Order follows the CREATE statement: id, item_id, latitude, longitude, altitude.
         */
        String[] ALL = new String[] { ID, ITEM_ID, LATITUDE, LONGITUDE, ALTITUDE };
    }
    public interface Sql {
        /**
         * item_id has no NOT NULL constraint or foreign key here, so a trackpoint row may carry
         * any item id or none.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
                                          "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                          "item_id INTEGER, " +
                                          "latitude REAL, " +
                                          "longitude REAL, " +
                                          "altitude REAL" +
                        " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * The id is passed explicitly; bind five values in order: id, item_id, latitude,
         * longitude, altitude.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                                         "id, " +
                                         "item_id, " +
                                         "latitude, " +
                                         "longitude, " +
                                         "altitude" +
                        " ) VALUES ( ?, ?, ?, ?, ? )";
    }
    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
        /**
         * This is the filter getTrackpointsByTripId uses; it expands to trackpoint.item_id=?.
         */
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    }
}

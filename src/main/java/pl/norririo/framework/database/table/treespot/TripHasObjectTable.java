/*
 * Maps the trip_has_object link table, which pairs a trip id with an object id and an optional
 * distance, and turns its rows into TripHasObject models. The inherited table machinery finds the
 * table, columns and row factory through the overrides. loadTripHasObjectListByTripId queries all
 * link rows of one trip directly. It opens the shared database through DatabaseManager and closes
 * it again before returning.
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
import pl.norririo.framework.model.treespot.TripHasObject;

public class TripHasObjectTable extends DatabaseTable<TripHasObject> {

    public static TripHasObjectTable newInstance() {
        return new TripHasObjectTable();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Returns null because the table has no single key column; its CREATE statement uses the
        // composite key (trip_id, object_id).
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    @Override
    public DbModelFactory<TripHasObject> getModelFactory() {
        return new DbModelFactory<TripHasObject>() {
            @Override
            public TripHasObject fromCursor(Cursor c) {
                return new TripHasObject(c);
            }
        };
    }

    /**
     * Returns every link row whose trip_id matches, converting each row with the TripHasObject
     * cursor constructor. The result is an empty list, never null, when the trip has no rows.
     */
    public List<TripHasObject> loadTripHasObjectListByTripId(long tripId) {
        List<TripHasObject> tripHasObjectList = new ArrayList<>();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TripHasObjectTable.TABLE_NAME);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = qb.query(db, null, Where.TRIP_ID_EQUALS, new String[]{String.valueOf(tripId)}, null, null, null);

        // The list is rebuilt at the exact cursor size only when rows exist. An empty result keeps
        // the initial empty list.
        if (cursor.getCount() > 0) {
            tripHasObjectList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TripHasObject tripHasObject = new TripHasObject(cursor);
                tripHasObjectList.add(tripHasObject);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return tripHasObjectList;
    }

    public interface Sql {

        /**
         * The composite primary key means one trip can link a given object at most once. A second
         * INSERT of the same pair fails on the constraint.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( trip_id INTEGER NOT NULL, object_id INTEGER NOT NULL, distance REAL, PRIMARY KEY ("
                + "trip_id, object_id ))";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        String INSERT = "INSERT INTO " + TABLE_NAME + " ( trip_id, object_id, distance ) VALUES ( ?, ?, ? )";

    }

    public interface Columns {

        /**
         * Column names are qualified with the table name so they stay unambiguous if the table is
         * joined.
         */
        String TRIP_ID = TABLE_NAME + ".trip_id";

        String OBJECT_ID = TABLE_NAME + ".object_id";

        String DISTANCE = TABLE_NAME + ".distance";

        String[] ALL = {TRIP_ID,
                OBJECT_ID,
                DISTANCE};

    }

    public interface Where {
        String TRIP_ID_EQUALS = Columns.TRIP_ID + "=?";
    }

    public static final String TABLE_NAME = "trip_has_object";
}

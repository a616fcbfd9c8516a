/*
 * Maps the bus_type table for the generic DatabaseTable base and adds two hand-built queries. One
 * joins bus_line to bus_type to find the type of a given line; the other lists the types whose
 * parent_id is NULL. Both open the shared database through DatabaseManager, read the cursor into
 * model objects, close the cursor and then call closeDatabase, so the open and close calls stay
 * paired.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.annotations.Untested;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusType;

public class BusTypeTable extends DatabaseTable<BusType> {

    public static final String TABLE_NAME = "bus_type";

    public BusTypeTable() {
    }

    public static BusTypeTable newInstance() {
        return new BusTypeTable();
    }

    @Override
    public DbModelFactory<BusType> getModelFactory() {
        return new DbModelFactory<BusType>() {
            @Override
            public BusType fromCursor(Cursor c) {
                return new BusType(c);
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
    @Nullable
    public BusType loadBusTypeByLineId(long lineId) {
        BusType busType = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Columns.ALL names bus_type.id and the rest with the table prefix, which keeps the
        // projection unambiguous because bus_line also has an id column, used in the selection.
        builder.setTables("bus_line LEFT JOIN bus_type ON bus_type.id=bus_line.type_id");
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // The line id is bound as a string argument: lineId 42 becomes {"42"} for the single
        // placeholder in bus_line.id=?.
        Cursor cursor = builder.query(database, Columns.ALL,
                "bus_line.id=?", new String[]{String.valueOf(lineId)}, null, null, null);
        // If no line matches, there are zero rows and null is returned. Under LEFT JOIN, a line
        // whose type_id matches no bus_type row still gives one row, with all selected bus_type
        // columns NULL, and that row is passed to BusType. Only the first row is read.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) busType = new BusType(cursor);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return busType;
    }

    @Untested
    public List<BusType> loadParentTypes() {
        List<BusType> busTypes = new ArrayList<>();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // A null projection selects every column of bus_type; moveToNext starts before the first
        // row, so an empty result leaves the list empty.
        Cursor cursor = builder.query(database, null, Where.PARENT_ID_NULL, null,
                null, null, null);
        while (cursor.moveToNext()) busTypes.add(new BusType(cursor));
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return busTypes;
    }

    /**
     * SQL framework.database statements
     */
    public interface Sql {

        String CREATE = "CREATE TABLE bus_type ( id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER DEFAULT NULL, name TEXT , bus INTEGER NOT NULL, nightly INTEGER NOT NULL ) ";

        String DROP = "DROP TABLE IF EXISTS bus_type";

        String INSERT = "INSERT INTO bus_type (id,parent_id,name,bus,nightly)VALUES (?,?,?,?,?)";

    }

    /**
     * Column names
     */
    public interface Columns {

        String ID = TABLE_NAME + ".id";

        String PARENT_ID = TABLE_NAME + ".parent_id";

        String NAME = TABLE_NAME + ".name";

        String BUS = TABLE_NAME + ".bus";

        String NIGHTLY = TABLE_NAME + ".nightly";

        String[] ALL = {ID, PARENT_ID, NAME, BUS, NIGHTLY};

    }

    /**
     * Where statement parts
     */
    public interface Where {

        String ID_EQUALS = Columns.ID + "=?";

        /**
         * IS NULL is needed here, because comparing with =? and a null argument never matches NULL
         * values in SQL.
         */
        String PARENT_ID_NULL = Columns.PARENT_ID + " IS NULL";

        String PARENT_ID_EQUALS = Columns.PARENT_ID + "=?";

        String BUS_EQUALS = Columns.BUS + "=?";

    }
}

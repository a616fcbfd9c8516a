/*
 * Maps the bus_flag table of codes with optional descriptions to BusFlag objects. The direction
 * lookup reaches flags through the bus_direction_has_bus_flag link table: it joins bus_direction
 * to the link rows and the link rows to bus_flag, then reads only bus_flag columns. It opens and
 * closes the shared database through DatabaseManager around the query.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusFlag;

public class BusFlagTable extends DatabaseTable<BusFlag> {

    public static final String TABLE_NAME = "bus_flag";

    public static BusFlagTable newInstance() {
        return new BusFlagTable();
    }

    @Override
    public DbModelFactory<BusFlag> getModelFactory() {
        return new DbModelFactory<BusFlag>() {
            @Override
            public BusFlag fromCursor(Cursor c) {
                return new BusFlag(c);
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
     * @return list of {@link BusFlag} encapsulated in {@link List}
     */
    public List<BusFlag> loadBusFlagsByBusDirectionId(long busDirectionId) {
        // This list is the result when the query yields no rows, so a direction without linked
        // flags gives an empty list.
        List<BusFlag> busFlags = new ArrayList<>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Because the join starts from bus_direction, a direction id with no bus_direction row
        // returns nothing even if link rows reference it.
        queryBuilder.setTables(
                BusDirectionTable.TABLE_NAME
                        + " JOIN "
                        + BusDirectionHasBusFlagTable.TABLE_NAME
                        + " ON "
                        + BusDirectionTable.Columns.ID
                        + " = "
                        + BusDirectionHasBusFlagTable.Columns.BUS_DIRECTION_ID
                        + " JOIN "
                        + BusFlagTable.TABLE_NAME
                        + " ON "
                        + BusDirectionHasBusFlagTable.Columns.BUS_FLAG_ID
                        + " = "
                        + BusFlagTable.Columns.ID);

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // The projection is this table's Columns.ALL, so only flag id, code and description come
        // back. The filter binds busDirectionId as decimal text, e.g. 42 becomes "42". No DISTINCT
        // is used, so a flag linked twice to the same direction appears twice.
        Cursor busFlagCursor = queryBuilder.query(
                database,
                Columns.ALL,
                BusDirectionTable.Where.ID_EQUALS,
                new String[]{String.valueOf(busDirectionId)},
                null,
                null,
                null,
                null);

        if (busFlagCursor.getCount() > 0) {
            busFlags = new ArrayList<>(busFlagCursor.getCount());
            // Column indexes are resolved once by qualified name, so the loop reads each value by
            // position.
            int idIndex = TreespotDatabase.getColumnIndex(busFlagCursor, Columns.ID);
            int codeIndex = TreespotDatabase.getColumnIndex(busFlagCursor, Columns.CODE);
            int descriptionIndex = TreespotDatabase.getColumnIndex(busFlagCursor, Columns.DESCRIPTION);

            while (busFlagCursor.moveToNext()) {
                busFlags.add(new BusFlag(busFlagCursor.getLong(idIndex),
                                busFlagCursor.getString(codeIndex),
                                busFlagCursor.getString(descriptionIndex)
                        )
                );
            }
        }
        // The cursor is closed before closeDatabase so nothing still reads from the database being
        // released.
        busFlagCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return busFlags == null ? new ArrayList<BusFlag>(0) : busFlags;
    }

    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * code is NOT NULL in the schema, while description defaults to NULL.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + "  id INTEGER PRIMARY KEY AUTOINCREMENT, " + "  code TEXT NOT NULL, " + "  description TEXT DEFAULT NULL" + ") ";

        String INSERT = "INSERT INTO " + TABLE_NAME + " (id,code,description)VALUES (?,?,?)";

    }

    public interface Columns {
        String ID = BusFlagTable.TABLE_NAME + ".id";
        String CODE = BusFlagTable.TABLE_NAME + ".code";
        String DESCRIPTION = BusFlagTable.TABLE_NAME + ".description";
        String[] ALL = {ID, CODE, DESCRIPTION};
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
        String CODE_EQUALS = Columns.CODE + "=?";
    }
}

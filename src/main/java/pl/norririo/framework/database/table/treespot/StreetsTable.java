/*
 * Describes the streets table behind the public-transport Streets model, where each row has a
 * type, a name, a lat and lon position and an ordinary value, keyed by id. The factory turns
 * cursor rows into Streets objects. The nested interfaces give the table-qualified column names,
 * the DDL and insert statements, and the id filter.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.Streets;

public class StreetsTable extends DatabaseTable<Streets> {
    public static final String TABLE_NAME = "streets";

    public static StreetsTable newInstance(){
        return new StreetsTable();
    }

    @Override
    public DbModelFactory<Streets> getModelFactory() {
        return new DbModelFactory<Streets>() {
            @Override
            public Streets fromCursor(Cursor cursor) {
                return new Streets(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // The key is the qualified streets.id, the same form as the other Columns entries.
        return Columns.ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Columns{
        String ID = TABLE_NAME + ".id";
        String TYPE = TABLE_NAME + ".type";
        String NAME = TABLE_NAME + ".name";
        String LAT = TABLE_NAME + ".lat";
        String LON = TABLE_NAME + ".lon";
        String ORDINARY = TABLE_NAME + ".ordinary";

        /**
         * Order follows the CREATE statement, so positions in this array line up with the table
         * definition.
         */
        String[] ALL = new String[]{ ID, TYPE, NAME, LAT, LON, ORDINARY };
    }

    public interface Sql{
        /**
         * lat and lon are REAL, while type and name are free TEXT with no NOT NULL constraint.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
                                          "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                          "type TEXT, " +
                                          "name TEXT, " +
                                          "lat REAL, " +
                                          "lon REAL, " +
                                          "ordinary INTEGER" +
                        " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * The id is supplied explicitly rather than generated, and the six placeholders must be
         * bound in order: id, type, name, lat, lon, ordinary.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                                         "id, " +
                                         "type, " +
                                         "name, " +
                                         "lat, " +
                                         "lon, " +
                                         "ordinary" +
                        " ) VALUES ( ?, ?, ?, ?, ?, ? )";
    }

    public interface Where{
        /**
         * Expands to streets.id=? and takes the id as a selection argument.
         */
        String ID_EQUALS = Columns.ID + "=?";
    }
}

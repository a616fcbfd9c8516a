/*
 * Maps the city table, whose rows pair a city id with a region id, to City objects, and holds the
 * SQL text and qualified column names used to create, fill, drop and filter it. The model factory
 * hands each cursor row to the City constructor, so the column layout here must match what City
 * reads.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.City;

public class CityTable extends DatabaseTable<City> {

    public static final String TABLE_NAME = "city";

    public DbModelFactory<City> getModelFactory() {
        return new DbModelFactory<City>() {
            @Override
            public City fromCursor(Cursor cursor) {
                return new City(cursor);
            }
        };
    }

    public static CityTable newInstance() {
        return new CityTable();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Only id is reported, while the SQL key is the pair (id, region_id), so the same id may
        // appear once per region.
        return Columns.ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public static interface Sql {
        String CREATE =
        "CREATE TABLE " + TABLE_NAME + " ( " +
            "id INTEGER NOT NULL, " +
            "region_id INTEGER NOT NULL, " +
            "PRIMARY KEY (id, region_id) )";

        /**
         * The two placeholders bind id and region_id in that order, and both are required by the
         * NOT NULL constraints.
         */
        String INSERT =
        "INSERT INTO " + " " + TABLE_NAME + " " +
        " ( " +
            "id, " +
            "region_id " +
        ") " +
        "VALUES ( ?, ? )";

        String DROP =
        "DROP TABLE IF EXISTS " + " " + TABLE_NAME;
    }

    public static interface Columns {
        /**
         * Names carry the table prefix, e.g. "city.id", so they stay unambiguous when tables are
         * joined.
         */
        String ID = TABLE_NAME + ".id";
        String REGION_ID = TABLE_NAME + ".region_id";

        String[] ALL = {
                ID, REGION_ID
        };
    }

    public static interface Where {

        String ID_EQUALS = Columns.ID + "=?";

    }
}

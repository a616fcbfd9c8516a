/*
 * Describes the region table, which pairs each region id with a country id, for the generic
 * DatabaseTable code. Rows become Region objects through the factory, and the nested interfaces
 * hold the qualified column names, the DDL and insert statements, and the id filter.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Region;

public class RegionTable extends DatabaseTable<Region> {
    public static final String TABLE_NAME = "region";

    public static RegionTable newInstance(){
        return new RegionTable();
    }
    @Override
    public DbModelFactory<Region> getModelFactory() {
        return new DbModelFactory<Region>() {
            @Override
            public Region fromCursor(Cursor cursor) {
                return new Region(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // The key is the qualified region.id, matching the form of the names in Columns.
        return Columns.ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL_COLUMNS;
    }



    public interface Columns {
        String ID = TABLE_NAME + ".id";
        String COUNTRY_ID = TABLE_NAME + ".country_id";

        /**
         * Order matches the CREATE statement: id, then country_id.
         */
        String[] ALL_COLUMNS = new String[]{ID, COUNTRY_ID};

    }
    public interface Sql {
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
                                          "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                          "country_id INTEGER" +
                        " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * The id is listed explicitly, so the caller supplies it instead of leaving AUTOINCREMENT
         * to assign one; bind the id first, then country_id.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                                         "id, " +
                                         "country_id" +
                        " ) VALUES ( ?, ? )";
    }
    public interface Where{
        /**
         * Expands to region.id=? and takes the id as a selection argument.
         */
        String ID_EQUALS = Columns.ID + "=?";
    }
}

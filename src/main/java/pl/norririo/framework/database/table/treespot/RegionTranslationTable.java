/*
 * Describes region_translation, which holds one name per region and language under a composite key
 * of region_id and lang. Rows are turned into RegionTranslation objects by the factory, and the
 * nested interfaces supply qualified names, DDL, the insert statement and a region filter.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.RegionTranslation;

public class RegionTranslationTable extends DatabaseTable<RegionTranslation> {
    public static final String TABLE_NAME = "region_translation";

    public static RegionTranslationTable newInstance(){
        return new RegionTranslationTable();
    }
    @Override
    public DbModelFactory<RegionTranslation> getModelFactory() {
        return new DbModelFactory<RegionTranslation>() {
            @Override
            public RegionTranslation fromCursor(Cursor cursor) {
                return new RegionTranslation(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Returns null because no single column identifies a row here; the key spans region_id and
        // lang together.
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }


    public interface Columns {
        String REGION_ID = TABLE_NAME + ".region_id";
        String LANG = TABLE_NAME + ".lang";
        String NAME = TABLE_NAME + ".name";

        /**
         * Order matches CREATE and INSERT: region_id, lang, name.
         */
        String[] ALL = new String[]{ REGION_ID, LANG, NAME };
    }
    public interface Sql {
        /**
         * Both key columns are NOT NULL; region 5 may have "pl" and "en" rows side by side, but a
         * second (5, "pl") row breaks the primary key.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
                                          "region_id INTEGER NOT NULL, " +
                                          "lang TEXT NOT NULL, " +
                                          "name TEXT, " +
                                          "PRIMARY KEY ( " +
                                                        "region_id, " +
                                                        "lang" +
                                                      " )" +
                        " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * Three placeholders, bound in the order region_id, lang, name.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                                         "region_id, " +
                                         "lang, " +
                                         "name" +
                        " ) VALUES ( ?, ?, ? )";
    }
    public interface Where {
        /**
         * Matches every language row of one region, so a caller after a single name must also
         * filter on lang.
         */
        String REGION_ID_EQUALS = Columns.REGION_ID + "=?";
    }
}

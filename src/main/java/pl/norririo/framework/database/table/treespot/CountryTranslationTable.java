/*
 * Describes the country_translation table, which holds one optional name per country id and
 * language, and builds CountryTranslation objects from its rows through the model factory. It
 * holds only schema, insert and drop SQL plus qualified column names, and has no query methods of
 * its own.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.CountryTranslation;

public class CountryTranslationTable extends DatabaseTable<CountryTranslation> {

    public static final String TABLE_NAME = "country_translation";

    public DbModelFactory<CountryTranslation> getModelFactory() {
        return new DbModelFactory<CountryTranslation>() {
            @Override
            public CountryTranslation fromCursor(Cursor cursor) {
                return new CountryTranslation(cursor);
            }
        };
    }

    public static CountryTranslationTable newInstance() {
        return new CountryTranslationTable();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Only country_id is reported, while the SQL key is (country_id, lang), so several rows
        // share one country_id, one per language.
        return Columns.COUNTRY_ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public static interface Sql {

        /**
         * name may be NULL, while both key columns are required.
         */
        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "country_id INTEGER NOT NULL, " +
                        "lang TEXT NOT NULL, " +
                        "name TEXT, " +
                        "PRIMARY KEY ( country_id, lang ) )";

        /**
         * Placeholders bind country_id, lang and name in that order, and a repeated country and
         * language pair fails the key constraint.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "country_id, " +
                "lang, " +
                "name " +
                ") VALUES ( ?, ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        String COUNTRY_ID = TABLE_NAME + ".country_id";
        String LANG = TABLE_NAME + ".lang";
        String NAME = TABLE_NAME + ".name";

        String[] ALL = {
                COUNTRY_ID, LANG, NAME
        };

    }

    public static interface Where {

        /**
         * Filters on the country alone, so it matches every language row of that country.
         */
        String COUNTRY_ID_EQUALS = Columns.COUNTRY_ID + "=?";

    }

}

/*
 * Stores one translated city name per city id and language, and reads the name for the current
 * language. Both lookups open the database through DatabaseManager, filter on city_id and lang
 * with the Where fragments joined by AND, read the name column of the first row and close the
 * cursor. Because (city_id, lang) is the key, a lookup matches at most one row. Either lookup
 * returns an empty string when nothing matches.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Joiner;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.CityTranslation;
import pl.norririo.framework.util.LanguageManager;

public class CityTranslationTable extends DatabaseTable<CityTranslation> {

    public static final String TABLE_NAME = "city_translation";

    public DbModelFactory<CityTranslation> getModelFactory() {
        return new DbModelFactory<CityTranslation>() {
            @Override
            public CityTranslation fromCursor(Cursor cursor) {
                return new CityTranslation(cursor);
            }
        };
    }

    public static CityTranslationTable newInstance() {
        return new CityTranslationTable();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.CITY_ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    /**
     * Picks the id to look up: postCityId when it is positive or equals cityId, otherwise cityId.
     * For example, cityId 5 with postCityId 7 reads city 7, with postCityId 5 reads city 5, and
     * with 0 or -1 falls back to city 5.
     */
    public String loadCityTranslationByCityId(long cityId, long postCityId) {
        String cityName = "";

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c;
        if ( postCityId > 0 && postCityId != cityId ) {
             // The selection becomes "city_translation.city_id=? AND city_translation.lang=?", and
             // the argument array binds the chosen id and then the language from LanguageManager,
             // in that order.
             c = db.query(CityTranslationTable.TABLE_NAME,
                            new String[] {CityTranslationTable.Columns.NAME },
                            Joiner.on(" AND ").join(CityTranslationTable.Where.CITY_ID_EQUALS,
                                    CityTranslationTable.Where.LANG_EQUALS),
                            new String[]{ String.valueOf(postCityId), LanguageManager.getLanguage() }, null, null, null);
        } else
        if ( postCityId == cityId ) {
            c = db.query(CityTranslationTable.TABLE_NAME,
                    new String[] {CityTranslationTable.Columns.NAME },
                    Joiner.on(" AND ").join(CityTranslationTable.Where.CITY_ID_EQUALS,
                            CityTranslationTable.Where.LANG_EQUALS),
                    new String[]{ String.valueOf(postCityId), LanguageManager.getLanguage() }, null, null, null);
        } else {
            c = db.query(CityTranslationTable.TABLE_NAME,
                    new String[] {CityTranslationTable.Columns.NAME },
                    Joiner.on(" AND ").join(CityTranslationTable.Where.CITY_ID_EQUALS,
                            CityTranslationTable.Where.LANG_EQUALS),
                    new String[]{ String.valueOf(cityId), LanguageManager.getLanguage() }, null, null, null);
        }

        // The getCount check covers the empty case, so cityName keeps its "" default when this
        // city has no translation in the current language.
        if ( c.getCount() > 0 ) {
            c.moveToFirst();
            // Index 0 is the only projected column, name, which may hold NULL since the schema
            // allows it.
            cityName = c.getString( 0 );
        }
        c.close();

        return cityName;
    }

    /**
     * Looks up postCityId directly, with no fallback to another id. It runs the same query as the
     * postCityId branches of loadCityTranslationByCityId.
     */
    public String loadAloneCityTranslationByCityId(long postCityId) {
        String cityName = "";

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c;

        c = db.query(CityTranslationTable.TABLE_NAME,
                    new String[] {CityTranslationTable.Columns.NAME },
                    Joiner.on(" AND ").join(CityTranslationTable.Where.CITY_ID_EQUALS,
                            CityTranslationTable.Where.LANG_EQUALS),
                    new String[]{ String.valueOf(postCityId), LanguageManager.getLanguage() }, null, null, null);

        if ( c.getCount() > 0 ) {
            c.moveToFirst();
            cityName = c.getString( 0 );
        }
        c.close();

        return cityName;
    }

    public static interface Sql {

        /**
         * The composite key lets one city hold a name per language, so a plain INSERT of a second
         * row for the same city and language fails the key constraint.
         */
        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "city_id INTEGER NOT NULL, " +
                        "lang TEXT NOT NULL, " +
                        "name TEXT, " +
                        "PRIMARY KEY ( city_id, lang ) )";

        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "city_id, " +
                "lang, " +
                "name " +
                ") VALUES ( ?, ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        /**
         * Qualified with the table name, e.g. "city_translation.city_id", which is the form both
         * the projection and the Where fragments use.
         */
        String CITY_ID = TABLE_NAME + ".city_id";
        String LANG = TABLE_NAME + ".lang";
        String NAME = TABLE_NAME + ".name";

        String[] ALL = {
                CITY_ID, LANG, NAME
        };

    }

    public static interface Where {

        String CITY_ID_EQUALS = Columns.CITY_ID + "=?";
        String LANG_EQUALS = Columns.LANG + "=?";

    }

}

/*
 * Describes filter_translation, which holds one optional name per filter id and language, and
 * builds FilterTranslation objects from its rows through the model factory. It provides schema SQL
 * and qualified column names but no query methods.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.FilterTranslation;

public class FilterTranslationTable extends DatabaseTable<FilterTranslation> {

    public static final String TABLE_NAME = "filter_translation";

    public static FilterTranslationTable newInstance() {
        return new FilterTranslationTable();
    }

    public DbModelFactory<FilterTranslation> getModelFactory() {
        return new DbModelFactory<FilterTranslation>() {
            public FilterTranslation fromCursor(Cursor cursor) {
                return new FilterTranslation(cursor);
            }
        };
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getPrimaryKeyColumnName() {
        // Reports filter_id alone, while the SQL key is (filter_id, lang), so one filter id can
        // have one row per language.
        return Columns.FILTER_ID;
    }

    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public static interface Sql {

        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "filter_id INTEGER NOT NULL, " +
                        "lang TEXT NOT NULL, " +
                        "name TEXT, " +
                        "PRIMARY KEY ( filter_id, lang ))";

        /**
         * Placeholders bind filter_id, lang and name in that order, and a second row for the same
         * filter and language fails the key constraint.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "filter_id, " +
                "lang, " +
                "name " +
                ") VALUES ( ?, ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        String FILTER_ID = TABLE_NAME + ".filter_id";
        String LANG = TABLE_NAME + ".lang";
        String NAME = TABLE_NAME + ".name";

        String[] ALL = {
                FILTER_ID, LANG, NAME
        };

    }

    public static interface Where {

        /**
         * Language is not filtered, so this matches every language row of the filter.
         */
        String FILTER_ID_EQUALS = Columns.FILTER_ID + "=?";
    }

}

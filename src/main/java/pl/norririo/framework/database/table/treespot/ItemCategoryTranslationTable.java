/*
 * Holds per-language names and tags for item categories in the item_category_translation table,
 * keyed by category id and language together. ItemCategoryTable joins this table on
 * ITEM_CATEGORY_ID and filters with LANG_EQUALS to pick names in the current language. Rows map to
 * ItemCategoryTranslation through the cursor factory.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemCategoryTranslation;

public class ItemCategoryTranslationTable extends DatabaseTable<ItemCategoryTranslation> {
    public static final String TABLE_NAME = "item_category_translation";

    public static ItemCategoryTranslationTable newInstance() {
        return new ItemCategoryTranslationTable();
    }

    @Override
    public DbModelFactory<ItemCategoryTranslation> getModelFactory() {
        return new DbModelFactory<ItemCategoryTranslation>() {
            @Override
            public ItemCategoryTranslation fromCursor(Cursor c) {
                return new ItemCategoryTranslation(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns null because no single column identifies a row; the key is the pair
     * (item_category_id, lang).
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Where {
        String ITEM_CATEGORY_ID_EQUALS = Columns.ITEM_CATEGORY_ID + "=?";
        String LANG_EQUALS = Columns.LANG + "=?";
    }

    public interface Sql {
        /**
         * The composite primary key allows one translation per category per language. Both key
         * columns are NOT NULL, while name and tags may be empty.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( "
                + "item_category_id INTEGER NOT NULL, "
                + "lang TEXT NOT NULL, "
                + "name TEXT, "
                + "tags TEXT, "
                + "PRIMARY KEY ( item_category_id, lang )"
                + " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( "
                + "item_category_id, "
                + "lang, "
                + "name, "
                + "tags"
                + " ) VALUES ( ?, ?, ?, ? )";
    }

    /**
     * Qualified with the table name so they can be used in joins with item_category without
     * clashing.
     */
    public interface Columns {
        String ITEM_CATEGORY_ID = TABLE_NAME + '.' + "item_category_id";
        String LANG = TABLE_NAME + '.' + "lang";
        String NAME = TABLE_NAME + '.' + "name";
        String TAGS = TABLE_NAME + '.' + "tags";
        String[] ALL = new String[]{ITEM_CATEGORY_ID, LANG, NAME, TAGS};
    }
}

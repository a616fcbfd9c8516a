/*
 * Records which parent each item category has, with a required sequence number on each link, and
 * builds ItemCategoryHasParent objects through the model factory. It holds the SQL text, the
 * qualified column names and the WHERE fragments that query the links by either side.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemCategoryHasParent;

public class ItemCategoryHasParentTable extends DatabaseTable<ItemCategoryHasParent> {

    public static final String TABLE_NAME = "item_category_has_parent";

    public static ItemCategoryHasParentTable newInstance() {
        return new ItemCategoryHasParentTable();
    }

    public DbModelFactory<ItemCategoryHasParent> getModelFactory() {
        return new DbModelFactory<ItemCategoryHasParent>() {
            public ItemCategoryHasParent fromCursor(Cursor cursor) {
                return new ItemCategoryHasParent(cursor);
            }
        };
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getPrimaryKeyColumnName() {
        // Reports item_category_id alone, while the SQL key is (item_category_id, parent_id), so
        // one category can have several parent rows.
        return Columns.ITEM_CATEGORY_ID;
    }

    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public static interface Sql {

        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "item_category_id INTEGER NOT NULL, " +
                        "parent_id INTEGER NOT NULL, " +
                        "sequence INTEGER NOT NULL, " +
                        "PRIMARY KEY ( item_category_id, parent_id ) )";

        /**
         * Placeholders bind item_category_id, parent_id and sequence in that order. sequence is
         * NOT NULL with no default, so it must always be bound.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "item_category_id, " +
                "parent_id, " +
                "sequence " +
                ") VALUES ( ?, ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        String ITEM_CATEGORY_ID = TABLE_NAME + ".item_category_id";
        String PARENT_ID = TABLE_NAME + ".parent_id";
        String SEQUENCE = TABLE_NAME + ".sequence";

        String[] ALL = { ITEM_CATEGORY_ID, PARENT_ID, SEQUENCE };

    }

    public static interface Where {

        /**
         * Selects the parent links of one category.
         */
        String ITEM_CATEGORY_ID_EQUALS = Columns.ITEM_CATEGORY_ID + "=?";
        /**
         * Selects the links whose parent_id is the given id, that is, the categories under that
         * parent.
         */
        String PARENT_ID_EQUALS = Columns.PARENT_ID + "=?";

    }

}

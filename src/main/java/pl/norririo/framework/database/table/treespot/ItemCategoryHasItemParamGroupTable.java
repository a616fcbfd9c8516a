/*
 * Links item categories to item parameter groups, one row per pair, and builds
 * ItemCategoryHasItemParamGroup objects from the rows through the model factory. Apart from that
 * it offers only the SQL text and the qualified column names.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemCategoryHasItemParamGroup;

public class ItemCategoryHasItemParamGroupTable extends DatabaseTable<ItemCategoryHasItemParamGroup> {

    public static final String TABLE_NAME = "item_category_has_item_param_group";

    public static ItemCategoryHasItemParamGroupTable newInstance() {
        return new ItemCategoryHasItemParamGroupTable();
    }

    public DbModelFactory<ItemCategoryHasItemParamGroup> getModelFactory() {
        return new DbModelFactory<ItemCategoryHasItemParamGroup>() {
            public ItemCategoryHasItemParamGroup fromCursor(Cursor cursor) {
                return new ItemCategoryHasItemParamGroup(cursor);
            }
        };
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getPrimaryKeyColumnName() {
        // Returns null because neither column alone identifies a row; the key is the pair
        // (item_category_id, item_param_group_id).
        return null;
    }

    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public static interface Sql {

        /**
         * Both columns are required. A category can link to many groups, but each pair can appear
         * only once.
         */
        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "item_category_id INTEGER NOT NULL, " +
                        "item_param_group_id INTEGER NOT NULL, " +
                        "PRIMARY KEY ( item_category_id, item_param_group_id ) )";

        /**
         * Placeholders bind item_category_id and then item_param_group_id.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "item_category_id, " +
                "item_param_group_id " +
                ") VALUES ( ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        String ITEM_CATEGORY_ID = TABLE_NAME + ".item_category_id";
        String ITEM_PARAM_GROUP_ID = TABLE_NAME + ".item_param_group_id";

        String[] ALL = { ITEM_CATEGORY_ID, ITEM_PARAM_GROUP_ID };

    }

    public static interface Where {

        /**
         * Selects all group links of one category.
         */
        String ITEM_CATEGORY_ID_EQUALS = Columns.ITEM_CATEGORY_ID + "=?";

    }

}

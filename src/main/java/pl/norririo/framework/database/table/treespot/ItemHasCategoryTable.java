/*
 * Maps items to categories through the item_has_category link table, one row per (item_id,
 * category_id) pair. loadListItemHasCategoryByItemId opens the database through DatabaseManager,
 * reads all links for one item into ItemHasCategory objects, and closes the cursor before
 * releasing the database. The Where, Sql and Columns constants hold the filter, schema and
 * qualified column names that the query and schema setup use.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemHasCategory;

public class ItemHasCategoryTable extends DatabaseTable<ItemHasCategory> {
    public static final String TABLE_NAME = "item_has_category";

    public static ItemHasCategoryTable newInstance() {
        return new ItemHasCategoryTable();
    }

    @Override
    public DbModelFactory<ItemHasCategory> getModelFactory() {
        return new DbModelFactory<ItemHasCategory>() {
            @Override
            public ItemHasCategory fromCursor(Cursor c) {
                return new ItemHasCategory(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns null because rows are identified by the composite key (item_id, category_id), not by
     * a single column.
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    /**
     * Returns every category link for the item, in cursor order. An item with no links gets an
     * empty list, never null.
     */
    public List<ItemHasCategory> loadListItemHasCategoryByItemId(long itemId) {
        List<ItemHasCategory> items = new ArrayList<>();

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

        SQLiteQueryBuilder itemQueryBuilder = new SQLiteQueryBuilder();
        itemQueryBuilder.setTables(TABLE_NAME);

        Cursor itemCursor = itemQueryBuilder.query(database, null, Where.ITEM_ID_EQUALS, new String[]{String.valueOf(itemId)}, null, null, null);

        // The list is re-created only when rows exist, presized to the row count. With no rows,
        // the empty list from above is returned and the column index lookups are skipped.
        if(itemCursor.getCount() > 0) {
            items = new ArrayList<>(itemCursor.getCount());
            int indexItemId = TreespotDatabase.getColumnIndex(itemCursor, Columns.ITEM_ID);
            int indexCategoryId = TreespotDatabase.getColumnIndex(itemCursor, Columns.CATEGORY_ID);

            while (itemCursor.moveToNext()) {
                ItemHasCategory item = new ItemHasCategory(itemCursor.getLong(indexItemId),
                        itemCursor.getLong(indexCategoryId));

                items.add(item);
            }
        }

        itemCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    public interface Where {
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    }

    public interface Sql {
        /**
         * The composite primary key stops the same item from being linked to the same category
         * twice.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( "
                + "item_id INTEGER NOT NULL, "
                + "category_id INTEGER NOT NULL, "
                + "PRIMARY KEY ( item_id, category_id )"
                + " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( "
                + "item_id, "
                + "category_id"
                + " ) VALUES ( ?, ? )";
    }

    public interface Columns {
        String ITEM_ID = TABLE_NAME + '.' + "item_id";
        String CATEGORY_ID = TABLE_NAME + '.' + "category_id";
        String[] ALL = new String[]{ITEM_ID, CATEGORY_ID};
    }
}

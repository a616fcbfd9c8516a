/*
 * Keeps the links between filters and items, one row per pair, and loads all items linked to one
 * filter. loadFilterItemByFilterId opens the shared database, selects every column of the matching
 * rows, wraps each row in a FilterItem, then closes the cursor and the database.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.FilterItem;

public class FilterItemTable extends DatabaseTable<FilterItem> {

    public static final String TABLE_NAME = "filter_item";

    public static FilterItemTable newInstance() {
        return new FilterItemTable();
    }

    public DbModelFactory<FilterItem> getModelFactory() {
        return new DbModelFactory<FilterItem>() {
            public FilterItem fromCursor(Cursor cursor) {
                return new FilterItem(cursor);
            }
        };
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getPrimaryKeyColumnName() {
        // No single column is named because the key is the pair (filter_id, item_id).
        return null;
    }

    public String[] getAllColumns() {
        return Columns.ALL_COLUMNS;
    }


    /**
     * Returns an empty list, never null, when the filter has no items. No ORDER BY is given, so
     * the items come back in whatever order SQLite yields.
     */
    public List<FilterItem> loadFilterItemByFilterId(long filterId) {
        List<FilterItem> items = new ArrayList<FilterItem>();

        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(FilterItemTable.TABLE_NAME);

        Cursor c;

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A null projection selects all columns, so each FilterItem is built from a full row.
        c = sqb.query(db, null, FilterItemTable.Where.FILTER_ID_EQUALS, new String[]{String.valueOf(filterId)}, null, null, null);
        if (c.getCount() > 0) {
            // The list is sized to the row count, so adding the items never has to grow it.
            items = new ArrayList<FilterItem>(c.getCount());
            // A fresh cursor starts before the first row, so moveToNext visits every row, starting
            // with the first.
            while (c.moveToNext()) {
                FilterItem it = new FilterItem(c);
                items.add(it);
            }
        }
        c.close();
        // Balances the openDatabase call above.
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    public static interface Sql {

        /**
         * The key makes each filter and item pair unique, so inserting the same pair twice fails.
         */
        String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "filter_id INTEGER NOT NULL, " +
                        "item_id INTEGER NOT NULL, " +
                        "PRIMARY KEY ( filter_id, item_id ))";

        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "filter_id, " +
                "item_id " +
                ") VALUES ( ?, ? )";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public static interface Columns {

        String FILTER_ID = TABLE_NAME + ".filter_id";
        String ITEM_ID = TABLE_NAME + ".item_id";

        String[] ALL_COLUMNS = {FILTER_ID, ITEM_ID};
    }

    public static interface Where {

        String FILTER_ID_EQUALS = Columns.FILTER_ID + "=?";

    }

}

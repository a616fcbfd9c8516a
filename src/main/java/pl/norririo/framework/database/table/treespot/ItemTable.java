/*
 * Reads item rows from SQLite, joined with each item's translation in the current language and
 * with a computed open-now value, and builds Item objects and weekly opening-hour holders from
 * them. The list loaders share one path: they build the FROM clause on a SQLiteQueryBuilder, open
 * the database through DatabaseManager, and bind arguments in the order their placeholders appear.
 * They then map each row to an Item by column indexes resolved once, attach the item's multimedia
 * through MultimediaTable, and close the cursor before the database. The SQL strings OPEN_WHERE
 * and SELECT_ITEM_OPEN_VIEW are evaluated against the current date and time and are shared by the
 * list loaders and the opening-hours loaders. The opening-hours loaders fold consecutive rows of
 * one item into an ItemOpenHours whose seven slots are indexed by the open_time day value.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

/**
 * Items carry an open value from SELECT_ITEM_OPEN_VIEW, computed as
 * ifnull(nullif(ifnull(openInfos,-1),1), ifnull(isOpen,0)). For an item with no open_time rows,
 * openInfos is NULL and becomes -1; nullif(-1,1) keeps -1, so open is -1. For an item with hours,
 * openInfos is 1 and nullif(1,1) is NULL, so the result falls back to isOpen. That is 1 when a
 * covering period and a current time slot match, and otherwise NULL, which becomes 0. The view
 * groups by item.id, so the join adds one open value per item.
 */
public class ItemTable extends DatabaseTable<Item> {

    // Restricts open_time_period rows to the period that covers the current date
    public static final String OPEN_WHERE = "(      \t( \t\t( month_start > 9 AND  strftime('%m', date('now'))  > ''|| month_start  OR  month_start < 10 AND strftime('%m', date('now'))  > '0' || month_start ) \t\t AND \t\t( month_finish > 9 AND  strftime('%m', date('now'))  < ''|| month_finish  OR  month_finish < 10 AND strftime('%m', date('now'))  < '0' || month_finish ) \t) \tOR \t \t( \t\t( \t\t\t (month_start > 9 AND  strftime('%m', date('now'))  == ''|| month_start  OR  month_start < 10 AND strftime('%m', date('now'))  == '0' || month_start ) \t\t\t AND \t\t\t(month_finish > 9 AND  strftime('%m', date('now'))  == ''|| month_finish  OR  month_finish < 10 AND strftime('%m', date('now'))  == '0' || month_finish ) \t\t)      AND \t\t( \t\t\t(day_start > 9 AND  strftime('%d', date('now'))  >= ''|| day_start  OR  day_start < 10 AND strftime('%d', date('now'))  >= '0' || day_start ) \t\t\tAND \t\t\t(day_finish > 9 AND  strftime('%d', date('now'))  <= ''|| day_finish  OR  day_finish < 10 AND strftime('%d', date('now'))  <= '0' || day_finish ) \t\t) \t) \tOR \t( \t\t( \t\t\t (month_start > 9 AND  strftime('%m', date('now'))  == ''|| month_start  OR  month_start < 10 AND strftime('%m', date('now'))  == '0' || month_start ) \t\t\t AND \t\t\t(month_finish > 9 AND  strftime('%m', date('now'))  < ''|| month_finish  OR  month_finish < 10 AND strftime('%m', date('now'))  < '0' || month_finish ) \t\t)      AND \t\t( \t\t\t(day_start > 9 AND  strftime('%d', date('now'))  >= ''|| day_start  OR  day_start < 10 AND strftime('%d', date('now'))  >= '0' || day_start ) \t\t) \t) \tOR \t( \t\t( \t\t\t (month_start > 9 AND  strftime('%m', date('now'))  > ''|| month_start  OR  month_start < 10 AND strftime('%m', date('now'))  > '0' || month_start ) \t\t\t AND \t\t\t(month_finish > 9 AND  strftime('%m', date('now'))  == ''|| month_finish  OR  month_finish < 10 AND strftime('%m', date('now'))  == '0' || month_finish ) \t\t)      AND \t\t( \t\t\t(day_finish > 9 AND  strftime('%d', date('now'))  <= ''|| day_finish  OR  day_finish < 10 AND strftime('%d', date('now'))  <= '0' || day_finish ) \t\t) \t) )";

    // Sub-select yielding open_item_id and its "open" flag for the current local time
    public static final String SELECT_ITEM_OPEN_VIEW = "(SELECT item.id as open_item_id, ifnull ( nullif( ifnull(openInfos,-1),1) , ifnull(isOpen,0) ) AS open \nFROM item LEFT JOIN (\nselect item.id as selected_id, count(open_time.id)>0 as isOpen from \n(item LEFT JOIN open_time_period on item.id=open_time_period.item_id JOIN open_time on open_time.open_time_period_id=open_time_period.id)\nWHERE\n(\n\t(\n\t\tclose>open\n\t\tAND \n\t\t(\n\t\t\tclose <= 86400 AND strftime('%w','now', 'localtime','-1 day') == day AND open < (strftime('%S','now', 'localtime') + strftime('%M','now', 'localtime') *60 + strftime('%H','now', 'localtime') *3600) AND close > (strftime('%S','now', 'localtime') + strftime('%M','now', 'localtime') *60 + strftime('%H','now', 'localtime') *3600)\n\t\tOR\n\t\t\tclose > 86400 AND strftime('%w','now', 'localtime') == day AND close - 86400 > (strftime('%S','now', 'localtime') + strftime('%M','now', 'localtime') *60 + strftime('%H','now', 'localtime') *3600) \n\t\t) \n\t)\n\tOR\n\t(\n\t\tclose<open\n\t\tAND \n\t\t(\n\t\t\t(close+86400) <= 86400 AND strftime('%w','now', 'localtime','-1 day') == day AND open < (strftime('%S','now', 'localtime') + strftime('%M','now', 'localtime') *60 + strftime('%H','now', 'localtime') *3600) AND (close+86400) > (strftime('%S','now', 'localtime') + strftime('%M','now', 'localtime') *60 + strftime('%H','now', 'localtime') *3600)\n\t\tOR\n\t\t\t(close+86400) > 86400 AND strftime('%w','now', 'localtime') == day AND (close+86400) - 86400 > (strftime('%S','now', 'localtime') + strftime('%M','now', 'localtime') *60 + strftime('%H','now', 'localtime') *3600) \n\t\t) \n\t)\n)\nAND\n( \n \n\t(\n\t\t( month_start > 9 AND strftime('%m', date('now', 'localtime')) > ''|| month_start OR month_start < 10 AND strftime('%m', date('now', 'localtime')) > '0' || month_start ) \n\t\t AND\n\t\t( month_finish > 9 AND strftime('%m', date('now', 'localtime')) < ''|| month_finish OR month_finish < 10 AND strftime('%m', date('now', 'localtime')) < '0' || month_finish ) \n\t)\n\tOR\n\t( \n\t\t(\n\t\t\t (month_start > 9 AND strftime('%m', date('now', 'localtime')) == ''|| month_start OR month_start < 10 AND strftime('%m', date('now', 'localtime')) == '0' || month_start )\n\t\t\t AND\n\t\t\t(month_finish > 9 AND strftime('%m', date('now', 'localtime')) == ''|| month_finish OR month_finish < 10 AND strftime('%m', date('now', 'localtime')) == '0' || month_finish )\n\t\t)\n\t\tAND \n\t\t( \n\t\t\t(day_start > 9 AND strftime('%d', date('now', 'localtime')) >= ''|| day_start OR day_start < 10 AND strftime('%d', date('now', 'localtime')) >= '0' || day_start ) \n\t\t\tAND\n\t\t\t(day_finish > 9 AND strftime('%d', date('now', 'localtime')) <= ''|| day_finish OR day_finish < 10 AND strftime('%d', date('now', 'localtime')) <= '0' || day_finish ) \n\t\t)\n\t)\n\tOR\n\t( \n\t\t(\n\t\t\t (month_start > 9 AND strftime('%m', date('now', 'localtime')) == ''|| month_start OR month_start < 10 AND strftime('%m', date('now', 'localtime')) == '0' || month_start )\n\t\t\t AND\n\t\t\t(month_finish > 9 AND strftime('%m', date('now', 'localtime')) < ''|| month_finish OR month_finish < 10 AND strftime('%m', date('now', 'localtime')) < '0' || month_finish )\n\t\t)\n\t\tAND \n\t\t( \n\t\t\t(day_start > 9 AND strftime('%d', date('now', 'localtime')) >= ''|| day_start OR day_start < 10 AND strftime('%d', date('now', 'localtime')) >= '0' || day_start ) \n\t\t)\n\t)\n\tOR\n\t(\n\t\t(\n\t\t\t (month_start > 9 AND strftime('%m', date('now', 'localtime')) > ''|| month_start OR month_start < 10 AND strftime('%m', date('now', 'localtime')) > '0' || month_start )\n\t\t\t AND\n\t\t\t(month_finish > 9 AND strftime('%m', date('now', 'localtime')) == ''|| month_finish OR month_finish < 10 AND strftime('%m', date('now', 'localtime')) == '0' || month_finish )\n\t\t)\n\t\tAND \n\t\t( \n\t\t\t(day_finish > 9 AND strftime('%d', date('now', 'localtime')) <= ''|| day_finish OR day_finish < 10 AND strftime('%d', date('now', 'localtime')) <= '0' || day_finish ) \n\t\t)\n\t)\n)\ngroup by item.id\n)\non item.id=selected_id \nleft join\n(\nselect item.id as selected_id2, count(open_time.id)>0 as openInfos from \n(item LEFT JOIN open_time_period on item.id=open_time_period.item_id JOIN open_time on open_time.open_time_period_id=open_time_period.id)\n\nwhere item.id==open_time_period.item_id\n\ngroup by item.id\n) on item.id=selected_id2\ngroup by item.id)";

    /**
     * Serves both as the FROM table and as the prefix of the Where fragments, so those fragments
     * resolve only where the FROM clause names item without an alias. The raw query in
     * loadItemsByCategoryId aliases it as i and therefore writes its own conditions.
     */
    public static final String TABLE_NAME = "item";

    /**
     * Returns a new instance on each call; the class holds only static constants, so any instance
     * behaves like any other.
     */
    public static ItemTable newInstance() {
        return new ItemTable();
    }

    /**
     * CREATE builds only the item table, while the loaders also join item_translation,
     * open_time_period, open_time and item_has_category.
     */
    public interface Sql {
        /**
         * id is an INTEGER PRIMARY KEY, so a value bound through INSERT is stored as given, and
         * binding NULL lets SQLite assign one. Dates are stored as TEXT, and recommended is an
         * INTEGER that IS_RECOMMENDED compares with 1.
         */
        String CREATE = "CREATE TABLE item (" +

                " id INTEGER PRIMARY KEY AUTOINCREMENT," +

                " type TEXT," +
                " parent_id INTEGER," +
                " category_id INTEGER," +
                " latitude REAL," +
                " longitude REAL," +
                " postal_code TEXT," +
                " post_city_id INTEGER," +
                " city_id INTEGER," +
                " address TEXT," +
                " www TEXT," +
                " email TEXT," +
                " phone TEXT," +
                " recommended INTEGER," +
                " date_expire TEXT," +
                " date_modify TEXT," +
                " date_add TEXT" +

                " )";

        /**
         * IF EXISTS turns the drop into a no-op instead of an error when the table is absent.
         */
        String DROP = "DROP TABLE IF EXISTS item";

        /**
         * Seventeen placeholders are bound by position in the listed column order, which is also
         * the order of Columns.ALL. A caller that binds fewer values, or binds them in another
         * order, shifts every later column.
         */
        String INSERT = "INSERT INTO item " +
                "( id, type, parent_id, category_id, latitude, longitude, postal_code, " +
                "post_city_id, city_id, address, www, email, phone, recommended, date_expire, " +
                "date_modify, date_add ) " +

                "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
    }

    /**
     * Names are qualified with item. so they stay unambiguous when item is joined with
     * item_translation and the open view. OPEN is the exception, because it is the view's own
     * alias.
     */
    public interface Columns {
        String ID = "item.id";
        String TYPE = "item.type";
        String PARENT_ID = "item.parent_id";
        String CATEGORY_ID = "item.category_id";
        String LATITUDE = "item.latitude";
        String LONGITUDE = "item.longitude";
        String POSTAL_CODE = "item.postal_code";
        String POST_CITY_ID = "item.post_city_id";
        String CITY_ID = "item.city_id";
        String ADDRESS = "item.address";
        String WWW = "item.www";
        String EMAIL = "item.email";
        String PHONE = "item.phone";
        String RECOMMENDED = "item.recommended";
        String DATE_EXPIRE = "item.date_expire";
        String DATE_MODIFY = "item.date_modify";
        String DATE_ADD = "item.date_add";
        /**
         * Alias produced by SELECT_ITEM_OPEN_VIEW; it holds -1, 0 or 1, as traced on the class,
         * and is present in a cursor only when the query joins that view.
         */
        String OPEN = "open";

        /**
         * The seventeen item columns in INSERT order. OPEN and the translated name are left out,
         * so a projection built from this array carries neither.
         */
        String[] ALL = new String[] {
                ItemTable.Columns.ID, ItemTable.Columns.TYPE, ItemTable.Columns.PARENT_ID,
                ItemTable.Columns.CATEGORY_ID, ItemTable.Columns.LATITUDE, ItemTable.Columns.LONGITUDE,
                ItemTable.Columns.POSTAL_CODE, ItemTable.Columns.POST_CITY_ID, ItemTable.Columns.CITY_ID,
                ItemTable.Columns.ADDRESS, ItemTable.Columns.WWW, ItemTable.Columns.EMAIL,
                ItemTable.Columns.PHONE, ItemTable.Columns.RECOMMENDED, ItemTable.Columns.DATE_EXPIRE,
                ItemTable.Columns.DATE_MODIFY, ItemTable.Columns.DATE_ADD
        };
    }

    /**
     * The loaders join these fragments with " AND ". Each ? consumes the next selection argument,
     * so the argument array must follow the order in which the fragments are joined.
     */
    public interface Where {
        String ID_EQUALS = TABLE_NAME + "." + "id=?";
        String TYPE_EQUALS = TABLE_NAME + "." + "type=?";
        String PARENT_ID_EQUALS = TABLE_NAME + "." + "parent_id=?";
        String CATEGORY_ID_EQUALS = TABLE_NAME + "." + "category_id=?";
        /**
         * Has two placeholders, so the category id must be passed twice. It resolves only when
         * item_has_category is joined into the FROM clause.
         */
        String CATEGORY_ID_OR_ITEM_HAS_CATEGORY_CATEGORY_ID_EQUALS =
                "(" + TABLE_NAME + "." + "category_id=?" + " OR "
                        + "item_has_category.category_id" + "=? )";
        /**
         * Carries no placeholder, so adding it to a selection adds no argument.
         */
        String IS_RECOMMENDED = TABLE_NAME + "." + "recommended=1";
    }

    /**
     * Each call returns a new factory with no state, which maps the cursor's current row through
     * Item(Cursor); positioning the cursor is left to the caller.
     */
    @Override
    public DbModelFactory<Item> getModelFactory() {
        return new DbModelFactory<Item>() {
            @Override
            public Item fromCursor(Cursor c) {
                return new Item(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Qualified as item.id so that it still resolves in joined queries.
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.ID;
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the column list for
     * every later call.
     */
    @Override
    public String[] getAllColumns() {
         return ItemTable.Columns.ALL;
    }

    /**
     * Returns the type of the item with the given id, or null when no row matches. It queries item
     * alone, so unlike the list loaders it needs no translation row and still finds items that
     * have none.
     */
    public String loadItemTypeById(long id) {
    	String type = null;
    	
    	SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME);
		SQLiteDatabase databasse = DatabaseManager.getInstance().openDatabase();
		// A null projection selects every column. The id is bound as text, and SQLite applies the
		// id column's integer affinity to it before comparing.
		Cursor cursor = sqLiteQueryBuilder.query(databasse, null, Where.ID_EQUALS, new String[] {String.valueOf(id)},
                null, null, null);
		
		// type
		if(cursor.getCount() > 0) {
			// Only the first row is read; since id is the primary key there is at most one.
			cursor.moveToFirst();
			type = cursor.getString(cursor.getColumnIndex(Columns.TYPE));
		}
		
		// The cursor is closed first, and closeDatabase then balances the openDatabase call above;
		// every method here makes one call of each.
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
    	return type;
    }
    
    /**
     * Loads one item with its translation in the current language and its multimedia, or returns
     * null when no row matches. The join is LEFT, but the lang=? condition in WHERE rejects rows
     * whose translation columns are NULL, so an item without a translation in the current language
     * also returns null.
     */
    public Item loadItemById(long id) {
        Item item = null;

        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

       	// No open view is joined here, so Item(Cursor) receives no open column, unlike the items
       	// built by the list loaders.
       	sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN item_translation ON item_translation.item_id = " + ItemTable.Columns.ID);


        db = DatabaseManager.getInstance().openDatabase();

        // Placeholders bind in join order: the id first, then the language code from
        // LanguageManager.
        Cursor cursor = sqLiteQueryBuilder.query(db, null, Joiner.on(" AND ").join(ItemTable.Where.ID_EQUALS, "item_translation.lang=?"), new String[] {
            String.valueOf(id),
            LanguageManager.getLanguage()
        },
            null, null, null);


        // moveToFirst returns false on an empty cursor, which leaves item null. If several
        // translation rows share the language, only the first becomes the item.
        if (cursor.moveToFirst()) {
            item = new Item(cursor);
            // Multimedia comes from a separate query that runs while this method's cursor is still
            // open.
            item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return item;
    }

    /**
     * The argument is matched against item.type. Returns every matching item that has a
     * translation in the current language, each with its open value and multimedia; when nothing
     * matches it returns an empty list, never null.
     */
    public List<Item> loadItemByCategoryType(String categoryType) {
        List<Item> items = new ArrayList<Item>();
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        // The view lists every item once, so this LEFT JOIN adds one open value per item, while
        // the inner JOIN to item_translation drops items that lack a translation row. Inside the
        // view, now is S + M*60 + H*3600 of local time, so 14:30:15 gives 52215. A slot with close
        // > open matches in one of two cases. When close <= 86400, day must equal the %w of
        // yesterday's local date and open < now < close. When close > 86400, day must equal
        // today's %w and now < close - 86400; close 93600 at 01:00 gives 7200 > 3600.
        sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

        db = DatabaseManager.getInstance().openDatabase();

        // Two arguments fill the two placeholders: the type, then the language code.
        Cursor cursor = sqLiteQueryBuilder.query(db, null,
                Joiner.on(" AND ").join(ItemTable.Where.TYPE_EQUALS, "item_translation.lang=?"), new String[] {
                        categoryType,
                        LanguageManager.getLanguage()
                },
                null, null, null);


        // An empty cursor keeps the initial empty list; otherwise the list is presized to the row
        // count.
        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            // Column positions are resolved once through TreespotDatabase.getColumnIndex, so the
            // loop reads each row by index instead of looking names up every time.
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            // The cursor starts before the first row, so moveToNext visits every row, the first
            // included, and stops after the last.
            while (cursor.moveToNext()) {

                // Arguments follow the Item constructor's order. Each of the three date columns
                // yields an empty string when its index is -1, while open is read directly and
                // holds -1, 0 or 1 from the view.
                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        cursor.getInt(columnIndexOpen)
                );

                // One MultimediaTable query runs per item while this cursor stays open, so a list
                // of n items costs n + 1 queries.
                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    /**
     * Works like loadItemByCategoryType but adds IS_RECOMMENDED, which keeps only rows whose
     * recommended column is 1.
     */
    public List<Item> loadRecommendedItemsByCategoryType(String categoryType) {
        List<Item> items = new ArrayList<Item>();
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        // A slot with close < open is tested with close + 86400. When close <= 0, day must equal
        // yesterday's %w and open < now < close + 86400; otherwise day must equal today's %w and
        // now < close. The slot's period must also cover today's local date, through the same four
        // month and day branches as OPEN_WHERE but with 'localtime'. With %w counting Sunday as 0,
        // yesterday's %w equals today's number in the DayOfWeek scheme where MONDAY is 0; on a
        // Tuesday both are 1.
        sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

        db = DatabaseManager.getInstance().openDatabase();

        // Three fragments take only two arguments, since IS_RECOMMENDED has no placeholder; the
        // array must stay in type, then language order.
        Cursor cursor = sqLiteQueryBuilder.query(db, null,
                Joiner.on(" AND ").join(ItemTable.Where.TYPE_EQUALS, "item_translation.lang=?", ItemTable.Where.IS_RECOMMENDED), new String[] {
                        categoryType,
                        LanguageManager.getLanguage()
                },
                null, null, null);


        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            while (cursor.moveToNext()) {

                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        cursor.getInt(columnIndexOpen)
                );

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    /**
     * Returns the items of a category with translation, open value and multimedia. When
     * item_has_category exists, an item matches through its own category_id or through any link
     * row; without that table, only item.category_id is compared.
     */
    public List<Item> loadItemsByCategoryId(long categoryId ) {
        List<Item> items = new ArrayList<Item>();
        SQLiteDatabase db;
        Cursor cursor;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        db = DatabaseManager.getInstance().openDatabase();


        // The check runs on the opened database and chooses between the two query shapes below, so
        // one method serves schemas with and without the link table.
        if(DatabaseUtils.hasTable(db, "item_has_category")) {

            // The outer join to item_has_category yields one row per link, so an item linked to
            // the category and also carrying it as category_id would appear twice; group by i.id
            // folds such rows into one per item. The projection i.*, it.*, open takes the open
            // value from the view alongside the item and translation columns.
            String sql = "select i.*,it.*,open from " + TABLE_NAME + " i"
                    + " LEFT OUTER JOIN " + SELECT_ITEM_OPEN_VIEW + " ON i.id=open_item_id"
                    + " JOIN item_translation it on i.id = it.item_id"
                    + " LEFT OUTER JOIN item_has_category ihc on i.id = ihc.item_id"
                    + " where it.lang = ? and (ihc.category_id = ? or i.category_id = ?)"
                    + " group by i.id";

            // Arguments follow placeholder order: the language, then the category id twice, once
            // for the link row and once for the item's own column.
            cursor = db.rawQuery(sql, new String[]{LanguageManager.getLanguage(), String.valueOf(categoryId), String.valueOf(categoryId)});

        } else {

            // Set up the selection
            sqLiteQueryBuilder = new SQLiteQueryBuilder();

            // Without the link table, this uses the same join as the other list loaders and
            // matches item.category_id only.
            sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                    + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

            cursor = sqLiteQueryBuilder.query(db, null,
                    Joiner.on(" AND ").join(ItemTable.Where.CATEGORY_ID_EQUALS, "item_translation.lang=?"), new String[]{
                            String.valueOf(categoryId),
                            LanguageManager.getLanguage()
                    },
                    null, null, null);

        }

        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            // Both queries select the open view's column. Were it missing from the cursor, the
            // guard would pass -1, the same value the open view gives an item without hours.
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            while (cursor.moveToNext()) {

                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        (columnIndexOpen != -1 ? cursor.getInt(columnIndexOpen) : -1)
                );

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    /**
     * Returns the child items whose parent_id equals parentId, with translation, open value and
     * multimedia, or an empty list when none match.
     */
    public List<Item> loadItemsByParentId(long parentId ) {
        List<Item> items = new ArrayList<Item>();
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

        db = DatabaseManager.getInstance().openDatabase();

        Cursor cursor = sqLiteQueryBuilder.query(db, null,
                Joiner.on(" AND ").join(ItemTable.Where.PARENT_ID_EQUALS, "item_translation.lang=?"), new String[] {
                        String.valueOf(parentId),
                        LanguageManager.getLanguage()
                },
                null, null, null);


        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            while (cursor.moveToNext()) {

                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        cursor.getInt(columnIndexOpen)
                );

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    /**
     * Returns items of the given type with translation, open value and multimedia. SQLite's
     * default text comparison is case-sensitive, and the type is lowercased before binding, so
     * only types stored in lower case match.
     */
    public List<Item> loadAllItemsByType(String type) {
        List<Item> items = new ArrayList<Item>();
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

        db = DatabaseManager.getInstance().openDatabase();

        // A null type throws NullPointerException here, while the arguments are being built.
        Cursor cursor = sqLiteQueryBuilder.query(db, null,
                Joiner.on(" AND ").join(ItemTable.Where.TYPE_EQUALS, "item_translation.lang=?"), new String[] {
                        type.toLowerCase(),
                        LanguageManager.getLanguage()
                },
                null, null, null);


        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            while (cursor.moveToNext()) {

                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        cursor.getInt(columnIndexOpen)
                );

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    /**
     * Returns the weekly hours of one item, taken from the open_time rows of periods that cover
     * today's date, or null when the item has no such row.
     */
    public ItemOpenHours loadItemOpenHoursByItemId(long _itemId) {
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        // Both joins are LEFT, but OPEN_WHERE compares open_time_period columns, and comparisons
        // with NULL are never true, so items without a covering period produce no rows.
        sqLiteQueryBuilder.setTables(TABLE_NAME + " " +
                "LEFT JOIN open_time_period ON item.id=open_time_period.item_id" + " " +
                "LEFT JOIN open_time ON open_time.open_time_period_id=open_time_period.id");

        db = DatabaseManager.getInstance().openDatabase();

        // The projection holds only the item id and the day, open and close of each open_time row;
        // the index lookups below use the same qualified names.
        String[] columns = new String[] {
                ItemTable.Columns.ID,
                "open_time.day",
                "open_time.open",
                "open_time.close"
        };

        // OPEN_WHERE has no placeholders, so the single argument binds item.id=?. OPEN_WHERE pads
        // month and day numbers below 10 with a leading '0' and compares them as text with
        // strftime's two-digit output. It keeps a period when the current month lies strictly
        // between month_start and month_finish. It also keeps one when the month equals both and
        // the day lies within day_start..day_finish, or equals only month_start with the day at or
        // after day_start, or equals only month_finish with the day at or before day_finish.
        // Example: month_start 4 and month '06' give '06' > '04'. It reads date('now') without
        // 'localtime'.
        Cursor cursor = sqLiteQueryBuilder.query(db, columns,
                Joiner.on(" AND ").join(OPEN_WHERE, ItemTable.Where.ID_EQUALS), new String[] {
                        String.valueOf(_itemId),
                }, null, null, null);

        List<ItemOpenHours> itemOpenHoursList;
        if (cursor.getCount() > 0) {
            // Presized to the row count, which bounds the number of holders because each holder
            // takes at least one row.
            itemOpenHoursList = new ArrayList<>(cursor.getCount());

            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, ItemTable.Columns.ID);
            int columnIndexDay = TreespotDatabase.getColumnIndex(cursor, "open_time.day");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, "open_time.open");
            int columnIndexClose = TreespotDatabase.getColumnIndex(cursor, "open_time.close");

            long itemId;
            long day;
            long open;
            long close;

            // -666 stands for no item yet, so the first row always starts a holder unless an
            // item's id is -666.
            long lastItemId = -666;
            // Index of the holder being filled, -1 until the first row adds one.
            int itemIndex = -1;
            while (cursor.moveToNext()) {
                itemId = cursor.getLong(columnIndexId);
                day = cursor.getLong(columnIndexDay);
                open = cursor.getLong(columnIndexOpen);
                close = cursor.getLong(columnIndexClose);

                // A change of id starts a new ItemOpenHours and moves itemIndex to it, while an
                // equal id adds the row's day to the current holder. Every row here shares the
                // bound id, so at most one holder is built.
                if (itemId != lastItemId) {
                    lastItemId = itemId;
                    ItemOpenHours itemOpenHours;
                    itemOpenHours = new ItemOpenHours(itemId);
                    itemOpenHours.addDayOfWeekd(day, open, close);
                    itemOpenHoursList.add(itemOpenHours);
                    itemIndex++;
                } else {
                    itemOpenHoursList.get(itemIndex).addDayOfWeekd(day, open, close);
                }
            }

        } else {
            // No rows leaves an empty list, which the return below turns into null.
            itemOpenHoursList = new ArrayList<>(0);
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        // Returns the first holder, which here is the only one, or null when no period covers
        // today.
        return itemOpenHoursList.size() > 0 ? itemOpenHoursList.get(0) : null;
    }

    /**
     * Returns hours for every item whose period covers today, wrapped for lookup by id.
     * Consecutive rows with one id merge into one ItemOpenHours. An id that reappears after a
     * different id starts a second holder, and getItemOpenHours returns only the first match.
     */
    public AllItemOpenHoursHolder loadItemOpenHours() {
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables(TABLE_NAME + " " +
                "LEFT JOIN open_time_period ON item.id=open_time_period.item_id" + " " +
                "LEFT JOIN open_time ON open_time.open_time_period_id=open_time_period.id");

        db = DatabaseManager.getInstance().openDatabase();

        String[] columns = new String[] {
                ItemTable.Columns.ID,
                "open_time.day",
                "open_time.open",
                "open_time.close"
        };

        // OPEN_WHERE has no placeholders, so an empty argument array is passed.
        Cursor cursor = sqLiteQueryBuilder.query(db, columns, OPEN_WHERE,
                new String[0],null, null, null);

        List<ItemOpenHours> itemOpenHoursList;
        if (cursor.getCount() > 0) {
            itemOpenHoursList = new ArrayList<>(cursor.getCount());

            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, ItemTable.Columns.ID);
            int columnIndexDay = TreespotDatabase.getColumnIndex(cursor, "open_time.day");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, "open_time.open");
            int columnIndexClose = TreespotDatabase.getColumnIndex(cursor, "open_time.close");

            long itemId;
            long day;
            long open;
            long close;

            // This uses the same sentinel and grouping as loadItemOpenHoursByItemId, applied
            // across many items. For rows with ids 3, 3, 8 the list becomes [3 with two day slots,
            // 8 with one], and itemIndex ends at 1.
            long lastItemId = -666;
            int itemIndex = -1;
            while (cursor.moveToNext()) {
                itemId = cursor.getLong(columnIndexId);
                day = cursor.getLong(columnIndexDay);
                open = cursor.getLong(columnIndexOpen);
                close = cursor.getLong(columnIndexClose);

                if (itemId != lastItemId) {
                    lastItemId = itemId;
                    ItemOpenHours itemOpenHours;
                    itemOpenHours = new ItemOpenHours(itemId);
                    itemOpenHours.addDayOfWeekd(day, open, close);
                    itemOpenHoursList.add(itemOpenHours);
                    itemIndex++;
                } else {
                    itemOpenHoursList.get(itemIndex).addDayOfWeekd(day, open, close);
                }
            }
        } else {
            itemOpenHoursList = new ArrayList<>(0);
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        // The holder keeps this list; an empty list yields a holder whose lookups all return null.
        return new AllItemOpenHoursHolder(itemOpenHoursList);
    }

    /**
     * Builds the selection from optional criteria held under the params key "selecion" (object_id,
     * category_id and recommended), always restricted to the current language. Returns matching
     * items with open value and multimedia, or an empty list.
     */
    public List<Item> filter(HashMap<String, HashMap<String, Object>> params) {
        List<Item> items = new ArrayList<>();

        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        db = DatabaseManager.getInstance().openDatabase();
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

        List<String> selectionColumns = Lists.newArrayList("item_translation.lang=?");
        List<String> selectionArgs = Lists.newArrayList(LanguageManager.getLanguage());

        // Only the "selecion" entry is read; when it is absent, selectionParams is null and the
        // next line throws NullPointerException.
        HashMap<String, Object> selectionParams = params.get("selecion");
        // Values are cast directly, so object_id and category_id must be Long and recommended a
        // Boolean, and an Integer throws ClassCastException. Missing entries become -1 and false,
        // which add no condition, so passing -1 explicitly equals leaving the entry out.
        Long optionalItemId = Optional.fromNullable((Long) selectionParams.get("object_id")).or(-1L);
        Long optionalCategoryId = Optional.fromNullable((Long) selectionParams.get("category_id")).or(-1L);
        Boolean optionalRecommended = Optional.fromNullable((Boolean) selectionParams.get("recommended")).or(false);

        // Conditions and arguments are appended in step, which keeps each ? paired with its value.
        // Example: category_id 5L and recommended true give "item_translation.lang=? AND
        // item.category_id=? AND item.recommended=1" with arguments [language, "5"].
        if (optionalItemId != -1) {
            selectionColumns.add(ItemTable.Where.ID_EQUALS);
            selectionArgs.add(String.valueOf(optionalItemId));
        }

        if (optionalCategoryId != -1) {
            selectionColumns.add(ItemTable.Where.CATEGORY_ID_EQUALS);
            selectionArgs.add(String.valueOf(optionalCategoryId));
        }

        // IS_RECOMMENDED has no placeholder, so no argument is bound for it
        if (optionalRecommended) {
            selectionColumns.add(ItemTable.Where.IS_RECOMMENDED);
        }

        // toArray returns the arguments in insertion order, matching the order in which the
        // conditions were joined.
        Cursor cursor = sqLiteQueryBuilder.query(db, null,
                Joiner.on(" AND ").join(selectionColumns), selectionArgs.toArray(new String[selectionArgs.size()]),
                null, null, null);


        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            while (cursor.moveToNext()) {

                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        cursor.getInt(columnIndexOpen)
                );

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    private String onlyOpenCondition() {
        return "(round(strftime('%m', 'now')) * 31 +  round(strftime('%d', 'now')) )BETWEEN month_start *31 + day_start AND month_finish *31 + day_finishORDER BY month_finish - month_start ASC , day_finish - day_start ASC LIMIT 1) ANDday=case when round(strftime('%w','now'))-1<0 then 6 else round(strftime('%w','now'))-1 end AND open<=strftime('%s',datetime(strftime('%s',datetime('now')), 'unixepoch', 'localtime')) - strftime('%s',datetime('now','start of day')) ANDclose>=strftime('%s',datetime(strftime('%s',datetime('now')), 'unixepoch', 'localtime')) - strftime('%s',datetime('now','start of day')))=1 then 1 else   (SELECT COUNT(*) as xxxx FROM item_has_item_param_int ii WHERE ii.item_id=i.id AND ii.item_param_id=7 AND ii.value=1) end)=1";
    }

    /**
     * Returns items whose translated name in the current language contains query, with open value
     * and multimedia.
     */
    public List<Item> loadItemsBySearchQuery(String query) {
        List<Item> items = new ArrayList<>();
        SQLiteDatabase db;
        SQLiteQueryBuilder sqLiteQueryBuilder;

        // Set up the selection
        sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables(TABLE_NAME + " LEFT JOIN " + SELECT_ITEM_OPEN_VIEW + " ON " + Columns.ID
                + "=open_item_id  JOIN item_translation ON item_translation.item_id = " + Columns.ID);

        db = DatabaseManager.getInstance().openDatabase();

        // The query is wrapped in % and bound as an argument, so quotes need no escaping, but %
        // and _ inside it still act as LIKE wildcards. SQLite's LIKE ignores case for ASCII
        // letters by default. A null query becomes the text %null%.
        Cursor cursor = sqLiteQueryBuilder.query(db, null,
                Joiner.on(" AND ").join("item_translation.name like ?", "item_translation.lang=?"),
                new String[]{"%" + query + "%", LanguageManager.getLanguage()},
                null, null, null);


        if (cursor.getCount() > 0) {
            items = new ArrayList<>(cursor.getCount());
            int columnIndexId = TreespotDatabase.getColumnIndex(cursor, Columns.ID);
            int columnIndexItemType = TreespotDatabase.getColumnIndex(cursor, Columns.TYPE);
            int columnIndexItemParentId = TreespotDatabase.getColumnIndex(cursor, Columns.PARENT_ID);
            int columnIndexItemCategoryId = TreespotDatabase.getColumnIndex(cursor, Columns.CATEGORY_ID);
            int columnIndexItemLatitude = TreespotDatabase.getColumnIndex(cursor, Columns.LATITUDE);
            int columnIndexItemLongitude = TreespotDatabase.getColumnIndex(cursor, Columns.LONGITUDE);
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(cursor, Columns.POSTAL_CODE);
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(cursor, Columns.POST_CITY_ID);
            int columnIndexCityId = TreespotDatabase.getColumnIndex(cursor, Columns.CITY_ID);
            int columnIndexAddress = TreespotDatabase.getColumnIndex(cursor, Columns.ADDRESS);
            int columnIndexWww = TreespotDatabase.getColumnIndex(cursor, Columns.WWW);
            int columnIndexEmail = TreespotDatabase.getColumnIndex(cursor, Columns.EMAIL);
            int columnIndexPhone = TreespotDatabase.getColumnIndex(cursor, Columns.PHONE);
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(cursor, Columns.RECOMMENDED);
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_EXPIRE);
            int columnIndexDateDateModify = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_MODIFY);
            int columnIndexDateDateAdd = TreespotDatabase.getColumnIndex(cursor, Columns.DATE_ADD);
            int columnIndexName = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");
            int columnIndexOpen = TreespotDatabase.getColumnIndex(cursor, Columns.OPEN);


            while (cursor.moveToNext()) {

                Item item = new Item(
                        cursor.getLong(columnIndexId),
                        cursor.getString(columnIndexItemType),
                        cursor.getLong(columnIndexItemParentId),
                        cursor.getLong(columnIndexItemCategoryId),
                        cursor.getDouble(columnIndexItemLatitude),
                        cursor.getDouble(columnIndexItemLongitude),
                        cursor.getString(columnIndexPostalCode),
                        cursor.getLong(columnIndexPostCityId),
                        cursor.getLong(columnIndexCityId),
                        cursor.getString(columnIndexAddress),
                        cursor.getString(columnIndexWww),
                        cursor.getString(columnIndexEmail),
                        cursor.getString(columnIndexPhone),
                        cursor.getInt(columnIndexRecommended),
                        (columnIndexDateExpire != -1 ? cursor.getString(columnIndexDateExpire) : ""),
                        (columnIndexDateDateModify != -1 ? cursor.getString(columnIndexDateDateModify) : ""),
                        (columnIndexDateDateAdd != -1 ? cursor.getString(columnIndexDateDateAdd) : ""),
                        cursor.getString(columnIndexName),
                        cursor.getInt(columnIndexOpen)
                );

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                items.add(item);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return items;
    }

    /**
     * Wraps the list from loadItemOpenHours for lookup by item id, keeping the reference it is
     * given.
     */
    public class AllItemOpenHoursHolder {
        private List<ItemOpenHours> mItemOpenHoursList;

        public AllItemOpenHoursHolder(List<ItemOpenHours> itemOpenHoursList) {
            mItemOpenHoursList = itemOpenHoursList;
        }

        /**
         * Scans the list in order and returns the first holder whose id matches, or null when none
         * does, so each lookup costs time proportional to the list size.
         */
        public ItemOpenHours getItemOpenHours(long itemId) {
            ItemOpenHours result = null;

            for (ItemOpenHours itemOpenHours : mItemOpenHoursList) {
                if (itemOpenHours.getItemId() == itemId) {
                    result = itemOpenHours;
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Weekly hours for one item, with one DayOfWeek slot per day value 0 to 6 and a single open
     * and close per day. As an inner class it needs an enclosing ItemTable, which the loaders
     * supply implicitly.
     */
    public class ItemOpenHours {
        private DayOfWeek[] mDays;
        private long mItemId;

        public ItemOpenHours(long itemId) {
            // Slots start null, and a day without an open_time row stays null.
            this.mDays = new DayOfWeek[7];
            this.mItemId = itemId;
        }

        /**
         * Stores by using day as the array index, so day must be 0 to 6, or
         * ArrayIndexOutOfBoundsException is thrown. A second row for the same day replaces the
         * first: rows (2, 32400, 61200) then (2, 36000, 64800) leave slot 2 holding 36000 and
         * 64800.
         */
        public void addDayOfWeekd(long day, long open, long close) {
            mDays[(int) day] = new DayOfWeek(day, open, close);
        }

        /**
         * Returns null for a day without a stored slot; days outside 0 to 6 throw, as in
         * addDayOfWeekd.
         */
        public DayOfWeek getDay(long day) {
            return mDays[(int) day];
        }

        public long getItemId() {
            return mItemId;
        }

        /**
         * One open and close pair for a day; being inner to ItemOpenHours, it reads the enclosing
         * item's id.
         */
        public class DayOfWeek {
            /**
             * These constants number Monday as 0 and match the slot indexes, so getDay(SUNDAY)
             * reads slot 6.
             */
            public static final long MONDAY = 0L;
            public static final long TUESDAY = 1L;
            public static final long WEDNESDAY = 2L;
            public static final long THURSDAY = 3L;
            public static final long FRIDAY = 4L;
            public static final long SATURDAY = 5L;
            public static final long SUNDAY = 6L;

            private long mDay;
            /**
             * The open view compares these values with seconds since local midnight, so 09:00 is
             * 32400; it also handles close values above 86400 and below open.
             */
            private long mOpen;
            private long mClose;

            public DayOfWeek(long day, long open, long close) {
                mDay = day;
                mOpen = open;
                mClose = close;
            }

            public long getDay() {
                return mDay;
            }

            public long getOpen() {
                return mOpen;
            }

            public long getClose() {
                return mClose;
            }

            /**
             * Returns the id of the enclosing ItemOpenHours, since DayOfWeek stores no id of its
             * own.
             */
            public long getItemId() {
                return mItemId;
            }

        }

    }

}

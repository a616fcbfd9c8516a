/*
 * Maps the event table of the local SQLite database to Event objects and holds its schema
 * statements, table-qualified column names and reusable WHERE fragments. Every load method follows
 * the same path: open the shared database through DatabaseManager, query event inner-joined with
 * item and item_translation limited to the language from LanguageManager, and turn each row into
 * an Item plus an Event wrapping it. Each row's item also gets its multimedia from
 * MultimediaTable, and then the cursor and the database are closed in that order. The load methods
 * differ only in their WHERE condition and return an empty list rather than null when nothing
 * matches. The overrides at the top let the generic DatabaseTable base work with this table
 * through its name, key column, column list and row factory.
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
import pl.norririo.framework.model.treespot.Event;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

/**
 * Holds no fields, so an instance carries no state, and the instance load methods depend only on
 * their arguments and the database.
 */
public class EventTable extends DatabaseTable<Event> {

    public static final String TABLE_NAME = "event";

    /**
     * Returns a fresh instance on every call; with no fields to set up, this costs only the
     * allocation.
     */
    public static EventTable newInstance() {
        return new EventTable();
    }

    @Override
    public DbModelFactory<Event> getModelFactory() {
        // Builds a new anonymous factory on each call; it reads a whole Event from the cursor's
        // current row through the Event(Cursor) constructor, so the cursor must already be
        // positioned on a row.
        return new DbModelFactory<Event>() {
            @Override
            public Event fromCursor(Cursor cursor) {
                return new Event(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // The key is returned table-qualified as event.item_id, matching the names in Columns, not
        // the bare item_id used in the CREATE statement.
        return Columns.ITEM_ID;
    }

    @Override
    public String[] getAllColumns() {
        // Returns the shared Columns.ALL array itself, so a caller that writes into it changes it
        // for every later caller.
        return Columns.ALL;
    }

    public interface Sql {

        /**
         * item_id is both the primary key and the link to item.id used by every join below, so
         * there is at most one event row per item; when an insert supplies item_id, that value is
         * stored as given.
         */
        String CREATE = "CREATE TABLE event ( item_id INTEGER PRIMARY KEY AUTOINCREMENT, date_start TEXT, date_end TEXT, object_id INTEGER, renew INTEGER )";

        /**
         * Placeholders bind in the listed column order, item_id first and renew last, so callers
         * binding by position must follow that order.
         */
        String INSERT = "INSERT INTO event ( item_id, date_start, date_end, object_id, renew ) VALUES ( ?, ?, ?, ?, ? )";

        /**
         * IF EXISTS lets the drop run on a database where the table was never created.
         */
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Columns {

        /**
         * Names carry the event. prefix so they stay unambiguous in the joins below, where
         * item_translation also has an item_id column.
         */
        String ITEM_ID = TABLE_NAME + ".item_id";
        String DATE_START = TABLE_NAME + ".date_start";
        String DATE_END = TABLE_NAME + ".date_end";
        String OBJECT_ID = TABLE_NAME + ".object_id";
        String RENEW = TABLE_NAME + ".renew";

        /**
         * Same column order as Sql.CREATE and Sql.INSERT.
         */
        String[] ALL = {ITEM_ID, DATE_START, DATE_END, OBJECT_ID, RENEW};
    }

    public interface Where {

        /**
         * Each fragment has one placeholder whose value must go in the matching position of
         * selectionArgs; loadEventsByObjectId uses OBJECT_ID_EQUALS.
         */
        String ITEM_ID_EQUALS = EventTable.Columns.ITEM_ID + "=?";

        String OBJECT_ID_EQUALS = EventTable.Columns.OBJECT_ID + "=?";
    }

    /**
     * Returns the events whose item has recommended equal to 1, with item names in the current
     * language; with no match, the list created here is returned empty.
     */
    public List<Event> loadRecommendedEvents() {

        List<Event> eventList = new ArrayList<>();

        SQLiteQueryBuilder eventSQLiteQueryBuilder = new SQLiteQueryBuilder();
        // Inner joins: an event whose item or item_translation row is missing produces no row and
        // is left out of the result.
        eventSQLiteQueryBuilder.setTables("event JOIN item ON item.id = event.item_id JOIN item_translation ON item_translation.item_id = item.id");

        // Opened once per call and released at the end of the method; every load method pairs
        // these two calls.
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        // A null projection selects every column of the three joined tables. The selection becomes
        // item.recommended=1 AND item_translation.lang=?, and its single placeholder takes the
        // current language. The trailing nulls mean no grouping, ordering or limit, so row order
        // is whatever SQLite returns.
        Cursor eventCursor = eventSQLiteQueryBuilder.query(sqLiteDatabase, null, Joiner.on(" AND ").join("item.recommended=1", "item_translation.lang=?"), new String[]{LanguageManager.getLanguage()}, null, null, null, null);


        // When the count is zero, the column lookups and the loop are skipped, but the cursor and
        // the database are still closed below.
        if (eventCursor.getCount() > 0) {

            // Replaces the empty list with one sized to the row count, so the list does not regrow
            // as rows are added.
            eventList = new ArrayList<>(eventCursor.getCount());

            // Indexes are looked up once before the loop because they are the same for every row.
            int columnIndexItemId = TreespotDatabase.getColumnIndex(eventCursor, Columns.ITEM_ID);
            int columnIndexStartDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_START);
            int columnIndexEndDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_END);
            int columnIndexObjectId = TreespotDatabase.getColumnIndex(eventCursor, Columns.OBJECT_ID);
            // This index reads the renew column despite its variable name.
            int columnIndexReview = TreespotDatabase.getColumnIndex(eventCursor, Columns.RENEW);

            int columnIndexId = TreespotDatabase.getColumnIndex(eventCursor, "item.id");
            int columnIndexType = TreespotDatabase.getColumnIndex(eventCursor, "item.type");
            int columnIndexParentId = TreespotDatabase.getColumnIndex(eventCursor, "item.parent_id");
            int columnIndexCategoryId = TreespotDatabase.getColumnIndex(eventCursor, "item.category_id");
            int columnIndexLatitude = TreespotDatabase.getColumnIndex(eventCursor, "item.latitude");
            int columnIndexLongitude = TreespotDatabase.getColumnIndex(eventCursor, "item.longitude");
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(eventCursor, "item.postal_code");
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.post_city_id");
            int columnIndexCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.city_id");
            int columnIndexAddress = TreespotDatabase.getColumnIndex(eventCursor, "item.address");
            int columnIndexUrl = TreespotDatabase.getColumnIndex(eventCursor, "item.www");
            int columnIndexEmail = TreespotDatabase.getColumnIndex(eventCursor, "item.email");
            int columnIndexPhone = TreespotDatabase.getColumnIndex(eventCursor, "item.phone");
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(eventCursor, "item.recommended");
            // The three date columns are the only ones the loop checks for an index of -1, meaning
            // the column was not found; they then become an empty string, while the other indexes
            // are used unchecked.
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(eventCursor, "item.date_expire");
            int columnIndexDateModify = TreespotDatabase.getColumnIndex(eventCursor, "item.date_modify");
            int columnIndexDateAdd = TreespotDatabase.getColumnIndex(eventCursor, "item.date_add");

            int columnIndexName = TreespotDatabase.getColumnIndex(eventCursor, "item_translation.name");


            while (eventCursor.moveToNext()) {

                 // Item fields come from the item columns plus the name from item_translation,
                 // which is the translation in the current language.
                 Item item = new Item(eventCursor.getLong(columnIndexId), eventCursor.getString(columnIndexType), eventCursor.getLong(columnIndexParentId), eventCursor.getLong(columnIndexCategoryId), eventCursor.getDouble(columnIndexLatitude), eventCursor.getDouble(columnIndexLongitude), eventCursor.getString(columnIndexPostalCode), eventCursor.getLong(columnIndexPostCityId), eventCursor.getLong(columnIndexCityId), eventCursor.getString(columnIndexAddress), eventCursor.getString(columnIndexUrl), eventCursor.getString(columnIndexEmail), eventCursor.getString(columnIndexPhone), eventCursor.getInt(columnIndexRecommended), columnIndexDateExpire != -1 ? eventCursor.getString(columnIndexDateExpire) : "", columnIndexDateModify != -1 ? eventCursor.getString(columnIndexDateModify) : "", columnIndexDateAdd != -1 ? eventCursor.getString(columnIndexDateAdd) : "", eventCursor.getString(columnIndexName));

                // One extra multimedia query per row, run while this method still holds the
                // database open, so a result of n events costs n further lookups.
                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                // Event takes event.item_id as its own id, the Item built above, the two date
                // strings, object_id and the renew value read as an int.
                Event event = new Event(eventCursor.getLong(columnIndexItemId), item, eventCursor.getString(columnIndexStartDate), eventCursor.getString(columnIndexEndDate), eventCursor.getLong(columnIndexObjectId), eventCursor.getInt(columnIndexReview));
                eventList.add(event);
            }
        }

        // The cursor is closed before closeDatabase so that no open cursor is left on a database
        // this method has released.
        eventCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return eventList;
    }

    /**
     * Returns the events whose event.object_id equals objectId, with item names in the current
     * language.
     */
    public List<Event> loadEventsByObjectId(long objectId) {

        List<Event> eventList = new ArrayList<>();

        SQLiteQueryBuilder eventSQLiteQueryBuilder = new SQLiteQueryBuilder();
        eventSQLiteQueryBuilder.setTables("event JOIN item ON item.id = event.item_id JOIN item_translation ON item_translation.item_id = item.id");

        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        // Arguments bind in placeholder order: objectId as text for event.object_id=?, then the
        // language; for objectId 42 the first argument is the string 42.
        Cursor eventCursor = eventSQLiteQueryBuilder.query(sqLiteDatabase, null, Joiner.on(" AND ").join(Where.OBJECT_ID_EQUALS, "item_translation.lang=?"), new String[]{String.valueOf(objectId), LanguageManager.getLanguage()}, null, null, null, null);


        // An object with no events gives an empty list, not null.
        if (eventCursor.getCount() > 0) {

            eventList = new ArrayList<>(eventCursor.getCount());

            int columnIndexItemId = TreespotDatabase.getColumnIndex(eventCursor, Columns.ITEM_ID);
            int columnIndexStartDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_START);
            int columnIndexEndDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_END);
            int columnIndexObjectId = TreespotDatabase.getColumnIndex(eventCursor, Columns.OBJECT_ID);
            int columnIndexReview = TreespotDatabase.getColumnIndex(eventCursor, Columns.RENEW);

            int columnIndexId = TreespotDatabase.getColumnIndex(eventCursor, "item.id");
            int columnIndexType = TreespotDatabase.getColumnIndex(eventCursor, "item.type");
            int columnIndexParentId = TreespotDatabase.getColumnIndex(eventCursor, "item.parent_id");
            int columnIndexCategoryId = TreespotDatabase.getColumnIndex(eventCursor, "item.category_id");
            int columnIndexLatitude = TreespotDatabase.getColumnIndex(eventCursor, "item.latitude");
            int columnIndexLongitude = TreespotDatabase.getColumnIndex(eventCursor, "item.longitude");
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(eventCursor, "item.postal_code");
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.post_city_id");
            int columnIndexCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.city_id");
            int columnIndexAddress = TreespotDatabase.getColumnIndex(eventCursor, "item.address");
            int columnIndexUrl = TreespotDatabase.getColumnIndex(eventCursor, "item.www");
            int columnIndexEmail = TreespotDatabase.getColumnIndex(eventCursor, "item.email");
            int columnIndexPhone = TreespotDatabase.getColumnIndex(eventCursor, "item.phone");
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(eventCursor, "item.recommended");
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(eventCursor, "item.date_expire");
            int columnIndexDateModify = TreespotDatabase.getColumnIndex(eventCursor, "item.date_modify");
            int columnIndexDateAdd = TreespotDatabase.getColumnIndex(eventCursor, "item.date_add");

            int columnIndexName = TreespotDatabase.getColumnIndex(eventCursor, "item_translation.name");

            // Row mapping is the same as in loadRecommendedEvents, so a change to the Item or
            // Event constructors must be made in all five loops of this class.
            while (eventCursor.moveToNext()) {

                Item item = new Item(eventCursor.getLong(columnIndexId), eventCursor.getString(columnIndexType), eventCursor.getLong(columnIndexParentId), eventCursor.getLong(columnIndexCategoryId), eventCursor.getDouble(columnIndexLatitude), eventCursor.getDouble(columnIndexLongitude), eventCursor.getString(columnIndexPostalCode), eventCursor.getLong(columnIndexPostCityId), eventCursor.getLong(columnIndexCityId), eventCursor.getString(columnIndexAddress), eventCursor.getString(columnIndexUrl), eventCursor.getString(columnIndexEmail), eventCursor.getString(columnIndexPhone), eventCursor.getInt(columnIndexRecommended), columnIndexDateExpire != -1 ? eventCursor.getString(columnIndexDateExpire) : "", columnIndexDateModify != -1 ? eventCursor.getString(columnIndexDateModify) : "", columnIndexDateAdd != -1 ? eventCursor.getString(columnIndexDateAdd) : "", eventCursor.getString(columnIndexName));

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                Event event = new Event(eventCursor.getLong(columnIndexItemId), item, eventCursor.getString(columnIndexStartDate), eventCursor.getString(columnIndexEndDate), eventCursor.getLong(columnIndexObjectId), eventCursor.getInt(columnIndexReview));
                eventList.add(event);
            }
        }

        eventCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return eventList;
    }

    /**
     * Returns the events in the given category, matching the item's own category_id and, when that
     * table exists, its rows in item_has_category.
     */
    public List<Event> loadEventsByCategoryId(long categoryId) {

        List<Event> eventList = new ArrayList<>();

        // Declared without a value because the cursor comes from one of two differently built
        // queries below.
        SQLiteQueryBuilder eventSQLiteQueryBuilder;
        Cursor eventCursor;

        // The database is opened before the table check because hasTable takes it as its argument.
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        // Items can also be linked to categories through item_has_category, when that table exists
        if (DatabaseUtils.hasTable(sqLiteDatabase, "item_has_category")) {

            // LEFT OUTER JOIN keeps items with no item_has_category row, so they can still match
            // on i.category_id. An item linked to several categories yields several joined rows,
            // and group by i.id reduces them to one per item. Arguments bind as language, then
            // categoryId twice, once for each category placeholder.
            eventCursor = sqLiteDatabase.rawQuery("select e.*, i.*, it.* from event e JOIN item i ON i.id = e.item_id JOIN item_translation it on i.id = it.item_id LEFT OUTER JOIN item_has_category ihc on i.id = ihc.item_id where it.lang = ? and (ihc.category_id = ? or i.category_id = ?) group by i.id", new String[]{LanguageManager.getLanguage(), String.valueOf(categoryId), String.valueOf(categoryId)});
        } else {

            // Without item_has_category only item.category_id is tested, using the same joins as
            // the other loaders.
            eventSQLiteQueryBuilder = new SQLiteQueryBuilder();
            eventSQLiteQueryBuilder.setTables("event JOIN item ON item.id = event.item_id JOIN item_translation ON item_translation.item_id = item.id");

            // Placeholder order here is category first, then language, the reverse of the raw
            // query above.
            eventCursor = eventSQLiteQueryBuilder.query(sqLiteDatabase, null, Joiner.on(" AND ").join("item.category_id=?", "item_translation.lang=?"), new String[]{String.valueOf(categoryId), LanguageManager.getLanguage()}, null, null, null, null);
        }

        // Both branches leave eventCursor set, so the shared mapping below works on whichever
        // query ran.
        if (eventCursor.getCount() > 0) {

            eventList = new ArrayList<>(eventCursor.getCount());

            int columnIndexItemId = TreespotDatabase.getColumnIndex(eventCursor, Columns.ITEM_ID);
            int columnIndexStartDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_START);
            int columnIndexEndDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_END);
            int columnIndexObjectId = TreespotDatabase.getColumnIndex(eventCursor, Columns.OBJECT_ID);
            int columnIndexReview = TreespotDatabase.getColumnIndex(eventCursor, Columns.RENEW);

            int columnIndexId = TreespotDatabase.getColumnIndex(eventCursor, "item.id");
            int columnIndexType = TreespotDatabase.getColumnIndex(eventCursor, "item.type");
            int columnIndexParentId = TreespotDatabase.getColumnIndex(eventCursor, "item.parent_id");
            int columnIndexCategoryId = TreespotDatabase.getColumnIndex(eventCursor, "item.category_id");
            int columnIndexLatitude = TreespotDatabase.getColumnIndex(eventCursor, "item.latitude");
            int columnIndexLongitude = TreespotDatabase.getColumnIndex(eventCursor, "item.longitude");
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(eventCursor, "item.postal_code");
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.post_city_id");
            int columnIndexCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.city_id");
            int columnIndexAddress = TreespotDatabase.getColumnIndex(eventCursor, "item.address");
            int columnIndexUrl = TreespotDatabase.getColumnIndex(eventCursor, "item.www");
            int columnIndexEmail = TreespotDatabase.getColumnIndex(eventCursor, "item.email");
            int columnIndexPhone = TreespotDatabase.getColumnIndex(eventCursor, "item.phone");
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(eventCursor, "item.recommended");
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(eventCursor, "item.date_expire");
            int columnIndexDateModify = TreespotDatabase.getColumnIndex(eventCursor, "item.date_modify");
            int columnIndexDateAdd = TreespotDatabase.getColumnIndex(eventCursor, "item.date_add");

            int columnIndexName = TreespotDatabase.getColumnIndex(eventCursor, "item_translation.name");

            while (eventCursor.moveToNext()) {

                Item item = new Item(eventCursor.getLong(columnIndexId), eventCursor.getString(columnIndexType), eventCursor.getLong(columnIndexParentId), eventCursor.getLong(columnIndexCategoryId), eventCursor.getDouble(columnIndexLatitude), eventCursor.getDouble(columnIndexLongitude), eventCursor.getString(columnIndexPostalCode), eventCursor.getLong(columnIndexPostCityId), eventCursor.getLong(columnIndexCityId), eventCursor.getString(columnIndexAddress), eventCursor.getString(columnIndexUrl), eventCursor.getString(columnIndexEmail), eventCursor.getString(columnIndexPhone), eventCursor.getInt(columnIndexRecommended), columnIndexDateExpire != -1 ? eventCursor.getString(columnIndexDateExpire) : "", columnIndexDateModify != -1 ? eventCursor.getString(columnIndexDateModify) : "", columnIndexDateAdd != -1 ? eventCursor.getString(columnIndexDateAdd) : "", eventCursor.getString(columnIndexName));

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                Event event = new Event(eventCursor.getLong(columnIndexItemId), item, eventCursor.getString(columnIndexStartDate), eventCursor.getString(columnIndexEndDate), eventCursor.getLong(columnIndexObjectId), eventCursor.getInt(columnIndexReview));
                eventList.add(event);
            }
        }

        eventCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return eventList;
    }

    /**
     * Static filter driven by a nested map: only the inner map under the key selecion is read, and
     * its object_id, category_id and recommended entries each add one AND condition when present.
     * The outer map is required to hold that key, because its inner map is read without a null
     * check.
     */
    public static List<Event> filter(HashMap<String, HashMap<String, Object>> params) {

        List<Event> eventList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        SQLiteQueryBuilder eventSQLiteQueryBuilder = new SQLiteQueryBuilder();
        eventSQLiteQueryBuilder.setTables("event JOIN item ON item.id = event.item_id JOIN item_translation ON item_translation.item_id = item.id");

        // The language condition always comes first, and the argument list starts with the
        // language to match. Each later condition appends its text and its argument together, so
        // placeholders and arguments stay aligned.
        List<String> eventSelectionList = Lists.newArrayList("item_translation.lang=?");

        List<String> eventSelectionArgsList = Lists.newArrayList(LanguageManager.getLanguage());

        HashMap<String, Object> selection = params.get("selecion");

        // Missing keys fall back to -1 and false, which switch those conditions off, so -1 cannot
        // be used as a real id filter. Values must be Long and Boolean; an Integer under object_id
        // would fail the cast with ClassCastException.
        Long objectId = Optional.fromNullable((Long) selection.get("object_id")).or(-1L);
        Long categoryId = Optional.fromNullable((Long) selection.get("category_id")).or(-1L);
        Boolean recommended = Optional.fromNullable((Boolean) selection.get("recommended")).or(false);

        // The object_id entry restricts item.id, not event.object_id.
        if (objectId != -1L) {
            eventSelectionList.add("item.id=?");
            eventSelectionArgsList.add(String.valueOf(objectId));
        }

        if (categoryId != -1L) {
            eventSelectionList.add("item.category_id=?");
            eventSelectionArgsList.add(String.valueOf(categoryId));
        }

        // This condition has a literal value, so no argument is added.
        if (recommended) {
            eventSelectionList.add("item.recommended=1");
        }

        // Example: object_id 7, no category_id and recommended true give item_translation.lang=?
        // AND item.id=? AND item.recommended=1, with arguments language and 7. This query overload
        // takes no limit argument.
        Cursor eventCursor = eventSQLiteQueryBuilder.query(sqLiteDatabase, null, Joiner.on(" AND ").join(eventSelectionList), eventSelectionArgsList.toArray(new String[eventSelectionArgsList.size()]), null, null, null);

        if (eventCursor.getCount() > 0) {

            eventList = new ArrayList<>(eventCursor.getCount());

            int columnIndexItemId = TreespotDatabase.getColumnIndex(eventCursor, Columns.ITEM_ID);
            int columnIndexStartDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_START);
            int columnIndexEndDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_END);
            int columnIndexObjectId = TreespotDatabase.getColumnIndex(eventCursor, Columns.OBJECT_ID);
            int columnIndexReview = TreespotDatabase.getColumnIndex(eventCursor, Columns.RENEW);

            int columnIndexId = TreespotDatabase.getColumnIndex(eventCursor, "item.id");
            int columnIndexType = TreespotDatabase.getColumnIndex(eventCursor, "item.type");
            int columnIndexParentId = TreespotDatabase.getColumnIndex(eventCursor, "item.parent_id");
            int columnIndexCategoryId = TreespotDatabase.getColumnIndex(eventCursor, "item.category_id");
            int columnIndexLatitude = TreespotDatabase.getColumnIndex(eventCursor, "item.latitude");
            int columnIndexLongitude = TreespotDatabase.getColumnIndex(eventCursor, "item.longitude");
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(eventCursor, "item.postal_code");
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.post_city_id");
            int columnIndexCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.city_id");
            int columnIndexAddress = TreespotDatabase.getColumnIndex(eventCursor, "item.address");
            int columnIndexUrl = TreespotDatabase.getColumnIndex(eventCursor, "item.www");
            int columnIndexEmail = TreespotDatabase.getColumnIndex(eventCursor, "item.email");
            int columnIndexPhone = TreespotDatabase.getColumnIndex(eventCursor, "item.phone");
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(eventCursor, "item.recommended");
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(eventCursor, "item.date_expire");
            int columnIndexDateModify = TreespotDatabase.getColumnIndex(eventCursor, "item.date_modify");
            int columnIndexDateAdd = TreespotDatabase.getColumnIndex(eventCursor, "item.date_add");

            int columnIndexName = TreespotDatabase.getColumnIndex(eventCursor, "item_translation.name");

            // Each row holds one event joined with its item and translation, so one Event is added
            // per row.
            while (eventCursor.moveToNext()) {

                Item item = new Item(eventCursor.getLong(columnIndexId), eventCursor.getString(columnIndexType), eventCursor.getLong(columnIndexParentId), eventCursor.getLong(columnIndexCategoryId), eventCursor.getDouble(columnIndexLatitude), eventCursor.getDouble(columnIndexLongitude), eventCursor.getString(columnIndexPostalCode), eventCursor.getLong(columnIndexPostCityId), eventCursor.getLong(columnIndexCityId), eventCursor.getString(columnIndexAddress), eventCursor.getString(columnIndexUrl), eventCursor.getString(columnIndexEmail), eventCursor.getString(columnIndexPhone), eventCursor.getInt(columnIndexRecommended), columnIndexDateExpire != -1 ? eventCursor.getString(columnIndexDateExpire) : "", columnIndexDateModify != -1 ? eventCursor.getString(columnIndexDateModify) : "", columnIndexDateAdd != -1 ? eventCursor.getString(columnIndexDateAdd) : "", eventCursor.getString(columnIndexName));

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                Event event = new Event(eventCursor.getLong(columnIndexItemId), item, eventCursor.getString(columnIndexStartDate), eventCursor.getString(columnIndexEndDate), eventCursor.getLong(columnIndexObjectId), eventCursor.getInt(columnIndexReview));
                eventList.add(event);
            }
        }


        // Closed in the same order as in the other loaders, cursor first, then database.
        eventCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return eventList;
    }

    /**
     * Static search over translated item names in the current language.
     */
    public static List<Event> loadEventsBySearchQuery(String query) {

        List<Event> eventList = new ArrayList<>();

        SQLiteQueryBuilder eventSQLiteQueryBuilder = new SQLiteQueryBuilder();
        eventSQLiteQueryBuilder.setTables("event JOIN item ON item.id = event.item_id JOIN item_translation ON item_translation.item_id = item.id");

        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().openDatabase();

        // The query is wrapped in % on both sides, so a query of park matches any name containing
        // park. Any % or _ inside query is not escaped and also acts as a LIKE wildcard.
        Cursor eventCursor = eventSQLiteQueryBuilder.query(sqLiteDatabase, null, Joiner.on(" AND ").join("item_translation.name like ?", "item_translation.lang=?"), new String[]{"%" + query + "%", LanguageManager.getLanguage()}, null, null, null, null);

        // A search with no hits returns the empty list created at the start.
        if (eventCursor.getCount() > 0) {

            eventList = new ArrayList<>(eventCursor.getCount());

            int columnIndexItemId = TreespotDatabase.getColumnIndex(eventCursor, Columns.ITEM_ID);
            int columnIndexStartDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_START);
            int columnIndexEndDate = TreespotDatabase.getColumnIndex(eventCursor, Columns.DATE_END);
            int columnIndexObjectId = TreespotDatabase.getColumnIndex(eventCursor, Columns.OBJECT_ID);
            int columnIndexReview = TreespotDatabase.getColumnIndex(eventCursor, Columns.RENEW);

            int columnIndexId = TreespotDatabase.getColumnIndex(eventCursor, "item.id");
            int columnIndexType = TreespotDatabase.getColumnIndex(eventCursor, "item.type");
            int columnIndexParentId = TreespotDatabase.getColumnIndex(eventCursor, "item.parent_id");
            int columnIndexCategoryId = TreespotDatabase.getColumnIndex(eventCursor, "item.category_id");
            int columnIndexLatitude = TreespotDatabase.getColumnIndex(eventCursor, "item.latitude");
            int columnIndexLongitude = TreespotDatabase.getColumnIndex(eventCursor, "item.longitude");
            int columnIndexPostalCode = TreespotDatabase.getColumnIndex(eventCursor, "item.postal_code");
            int columnIndexPostCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.post_city_id");
            int columnIndexCityId = TreespotDatabase.getColumnIndex(eventCursor, "item.city_id");
            int columnIndexAddress = TreespotDatabase.getColumnIndex(eventCursor, "item.address");
            int columnIndexUrl = TreespotDatabase.getColumnIndex(eventCursor, "item.www");
            int columnIndexEmail = TreespotDatabase.getColumnIndex(eventCursor, "item.email");
            int columnIndexPhone = TreespotDatabase.getColumnIndex(eventCursor, "item.phone");
            int columnIndexRecommended = TreespotDatabase.getColumnIndex(eventCursor, "item.recommended");
            int columnIndexDateExpire = TreespotDatabase.getColumnIndex(eventCursor, "item.date_expire");
            int columnIndexDateModify = TreespotDatabase.getColumnIndex(eventCursor, "item.date_modify");
            int columnIndexDateAdd = TreespotDatabase.getColumnIndex(eventCursor, "item.date_add");

            int columnIndexName = TreespotDatabase.getColumnIndex(eventCursor, "item_translation.name");

            while (eventCursor.moveToNext()) {

                Item item = new Item(eventCursor.getLong(columnIndexId), eventCursor.getString(columnIndexType), eventCursor.getLong(columnIndexParentId), eventCursor.getLong(columnIndexCategoryId), eventCursor.getDouble(columnIndexLatitude), eventCursor.getDouble(columnIndexLongitude), eventCursor.getString(columnIndexPostalCode), eventCursor.getLong(columnIndexPostCityId), eventCursor.getLong(columnIndexCityId), eventCursor.getString(columnIndexAddress), eventCursor.getString(columnIndexUrl), eventCursor.getString(columnIndexEmail), eventCursor.getString(columnIndexPhone), eventCursor.getInt(columnIndexRecommended), columnIndexDateExpire != -1 ? eventCursor.getString(columnIndexDateExpire) : "", columnIndexDateModify != -1 ? eventCursor.getString(columnIndexDateModify) : "", columnIndexDateAdd != -1 ? eventCursor.getString(columnIndexDateAdd) : "", eventCursor.getString(columnIndexName));

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                Event event = new Event(eventCursor.getLong(columnIndexItemId), item, eventCursor.getString(columnIndexStartDate), eventCursor.getString(columnIndexEndDate), eventCursor.getLong(columnIndexObjectId), eventCursor.getInt(columnIndexReview));
                eventList.add(event);
            }
        }

        // The cursor and then the database are closed on every call, including searches that found
        // nothing.
        eventCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return eventList;
    }

}

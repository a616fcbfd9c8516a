/*
 * Keeps the planner table, a one-column SQLite table of item ids, and reads the planned entries
 * back as model objects. Membership is checked, added and removed by item id. loadPlaces,
 * loadTrips and loadEvents join the planner to item and item_translation, and to trip or event
 * where needed, then build Item, Trip or Event objects row by row. Each method that touches the
 * database gets it from the DatabaseManager singleton and calls closeDatabase before returning,
 * closing any cursor first. Names come only from translation rows whose lang equals
 * LanguageManager.getLanguage(), and each loaded item costs one extra MultimediaTable query.
 */
package pl.norririo.framework.database.table.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Event;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.Planner;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

/**
 * Holds no instance state, only static constants, so a fresh instance from newInstance can be made
 * for every call.
 */
public class PlannerTable extends DatabaseTable<Planner> {
    public static final String TABLE_NAME = "planner";

    public static PlannerTable newInstance(){
        return new PlannerTable();
    }

    @Override
    public DbModelFactory<Planner> getModelFactory() {
        // A new anonymous factory is built on every call; it leaves all column reading to
        // Planner's cursor constructor.
        return new DbModelFactory<Planner>() {
            @Override
            public Planner fromCursor(Cursor cursor) {
                return new Planner(cursor);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // The key is the table-qualified name planner.item_id, not the bare item_id used in the
        // Sql statements.
        return Columns.ITEM_ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    /**
     * Counts rows whose planner.item_id equals itemId; because item_id is the primary key the
     * count can only be 0 or 1. Example: itemId 42 is bound as the string "42" into
     * planner.item_id=?, and one matching row gives true.
     */
    public boolean isItemInPlanner(long itemId){
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(TABLE_NAME);
        // The null projection selects every column, but only the row count is used.
        final Cursor itemCursor = builder.query(database, null, Where.ITEM_ID_EQUALS, new String[]{ Long.toString(itemId) }, null, null, null);
        final boolean state;
        // Anything other than exactly one row, including an empty result, yields false.
        if (itemCursor.getCount() == 1) {
            state = true;
        } else {
            state = false;
        }
        // The count has already been read, so the cursor can be closed before the database is
        // released.
        itemCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return state;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert; since item_id is INTEGER PRIMARY KEY it
     * aliases the rowid, so adding 42 returns 42. Insert returns -1 on failure, for example when
     * 42 is already in the planner and the primary key rejects the duplicate.
     */
    public long addItemToPlanner(final long itemId){
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        final ContentValues values = new ContentValues(1);
            // The ContentValues key is derived from the qualified Columns.ITEM_ID through
            // DatabaseUtils.extractColumnName rather than passing planner.item_id as is.
            values.put(DatabaseUtils.extractColumnName(Columns.ITEM_ID), itemId);
        final long result = database.insert(TABLE_NAME, null, values);
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Returns the number of rows delete removed, widened to long: 1 when the item was planned, 0
     * when it was not.
     */
    public long removeItemFromPlanner(final long itemId){
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        final long result = database.delete(TABLE_NAME, Where.ITEM_ID_EQUALS, new String[]{ Long.toString(itemId) });
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Returns planned items whose item.type is "object", each with its name in the current
     * language and its multimedia attached; the list is empty when nothing matches.
     */
    public List<Item> loadPlaces(){
        List<Item> places = new ArrayList<Item>();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // The ON clause uses the qualified Columns.ITEM_ID because item_translation also has
            // an item_id column and a bare name would be ambiguous in this join.
            builder.setTables(TABLE_NAME +
                    " JOIN item" +
                    " ON item.id = " + Columns.ITEM_ID +
                    " JOIN item_translation" +
                    " ON item_translation.item_id = item.id");
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // Joiner produces "item.type=? AND item_translation.lang=?", so the arguments must stay in
        // that order: "object" first, then the language code.
        final Cursor itemCursor = builder.query(database, null, Joiner.on(" AND ").join("item.type=?", "item_translation.lang=?"), new String[]{ "object", LanguageManager.getLanguage() }, null, null, null);
            // The list is only replaced, sized to the row count, when there are rows; otherwise
            // the empty list made above is returned.
            if(itemCursor.getCount() > 0){
                places = new ArrayList<Item>(itemCursor.getCount());
                // Indexes are resolved once before the loop by table-qualified names, so each row
                // is read purely by position.
                final int itemIdIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.id");
                final int typeIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.type");
                final int parentIdIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.parent_id");
                final int categoryIdIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.category_id");
                final int latitudeIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.latitude");
                final int longitudeIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.longitude");
                final int postalCodeIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.postal_code");
                final int postCityIdIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.post_city_id");
                final int cityIdIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.city_id");
                final int addressIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.address");
                final int wwwIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.www");
                final int emailIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.email");
                final int phoneIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.phone");
                final int recommendedIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.recommended");
                final int dateExpireIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.date_expire");
                final int dateModifyIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.date_modify");
                // Of the three date columns, only this index is checked below; when it is -1 the
                // item gets an empty string instead of a read.
                final int dateAddIndex = TreespotDatabase.getColumnIndex(itemCursor, "item.date_add");
                final int nameIndex = TreespotDatabase.getColumnIndex(itemCursor, "item_translation.name");
                while (itemCursor.moveToNext()) {
                    // Arguments follow the Item constructor's positional order, so adding or
                    // moving a column means changing both the index lookups and this call.
                    final Item item = new Item(itemCursor.getLong(itemIdIndex),
                                               itemCursor.getString(typeIndex),
                                               itemCursor.getLong(parentIdIndex),
                                               itemCursor.getLong(categoryIdIndex),
                                               itemCursor.getDouble(latitudeIndex),
                                               itemCursor.getDouble(longitudeIndex),
                                               itemCursor.getString(postalCodeIndex),
                                               itemCursor.getLong(postCityIdIndex),
                                               itemCursor.getLong(cityIdIndex),
                                               itemCursor.getString(addressIndex),
                                               itemCursor.getString(wwwIndex),
                                               itemCursor.getString(emailIndex),
                                               itemCursor.getString(phoneIndex),
                                               itemCursor.getInt(recommendedIndex),
                                               itemCursor.getString(dateExpireIndex),
                                               itemCursor.getString(dateModifyIndex),
                                               (dateAddIndex != -1) ? itemCursor.getString(dateAddIndex) : "",
                                               itemCursor.getString(nameIndex));
                    // One multimedia query per row runs while this cursor is still open; twenty
                    // planned places mean twenty extra queries.
                    item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));
                    places.add(item);
                }
            }
        itemCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return places;
    }

    public List<Item> loadArticles(){
        throw new UnsupportedOperationException();
    }

    /**
     * Returns one Trip per joined row. There is no item.type filter here: the inner join with trip
     * already limits the rows to planned items that have a trip record.
     */
    public List<Trip> loadTrips(){
        List<Trip> trips = new ArrayList<Trip>();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // Chain: planner.item_id to trip.item_id, trip.item_id to item.id, then item.id to
            // item_translation.item_id; a planned item with no trip row drops out.
            builder.setTables(
                  TABLE_NAME +
                  " JOIN trip" +
                  " ON trip.item_id = " + Columns.ITEM_ID +
                  " JOIN item" +
                  " ON item.id = trip.item_id" +
                  " JOIN item_translation" +
                  " ON item_translation.item_id = item.id"
            );
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // Only the language is filtered; this overload also takes a limit, and null means no
        // limit.
        final Cursor tripCursor = builder.query(database, null, "item_translation.lang=?", new String[]{ LanguageManager.getLanguage() }, null, null, null, null);
        if(tripCursor.getCount() > 0){
            trips = new ArrayList<Trip>(tripCursor.getCount());
            // trip.item_id is read separately from item.id even though the join makes them equal,
            // and it becomes the Trip's own id.
            final int tripItemIdIndex = TreespotDatabase.getColumnIndex(tripCursor, "trip.item_id");
            final int distanceIndex = TreespotDatabase.getColumnIndex(tripCursor, "trip.distance");
            final int durationIndex = TreespotDatabase.getColumnIndex(tripCursor, "trip.duration");
            final int difficultyIndex = TreespotDatabase.getColumnIndex(tripCursor, "trip.difficulty");
            final int itemIdIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.id");
            final int typeIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.type");
            final int parentIdIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.parent_id");
            final int categoryIdIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.category_id");
            final int latitudeIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.latitude");
            final int longitudeIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.longitude");
            final int postalCodeIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.postal_code");
            final int postCityIdIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.post_city_id");
            final int cityIdIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.city_id");
            final int addressIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.address");
            final int wwwIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.www");
            final int emailIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.email");
            final int phoneIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.phone");
            final int recommendedIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.recommended");
            final int dateExpireIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.date_expire");
            final int dateModifyIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.date_modify");
            final int dateAddIndex = TreespotDatabase.getColumnIndex(tripCursor, "item.date_add");
            final int nameIndex = TreespotDatabase.getColumnIndex(tripCursor, "item_translation.name");
            while (tripCursor.moveToNext()) {
                // Unlike loadPlaces, all three date fields fall back to an empty string when their
                // index is -1.
                final Item item = new Item(tripCursor.getLong(itemIdIndex),
                                           tripCursor.getString(typeIndex),
                                           tripCursor.getLong(parentIdIndex),
                                           tripCursor.getLong(categoryIdIndex),
                                           tripCursor.getDouble(latitudeIndex),
                                           tripCursor.getDouble(longitudeIndex),
                                           tripCursor.getString(postalCodeIndex),
                                           tripCursor.getLong(postCityIdIndex),
                                           tripCursor.getLong(cityIdIndex),
                                           tripCursor.getString(addressIndex),
                                           tripCursor.getString(wwwIndex),
                                           tripCursor.getString(emailIndex),
                                           tripCursor.getString(phoneIndex),
                                           tripCursor.getInt(recommendedIndex),
                                           (dateExpireIndex != -1) ? tripCursor.getString(dateExpireIndex) : "",
                                           (dateModifyIndex != -1) ? tripCursor.getString(dateModifyIndex) : "",
                                           (dateAddIndex != -1) ? tripCursor.getString(dateAddIndex) : "",
                                           tripCursor.getString(nameIndex));
                    item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));
                // Distance is read as float, duration and difficulty as int, and the built Item is
                // attached to the Trip.
                final Trip trip = new Trip(tripCursor.getLong(tripItemIdIndex),
                                           item,
                                           tripCursor.getFloat(distanceIndex),
                                           tripCursor.getInt(durationIndex),
                                           tripCursor.getInt(difficultyIndex));
                trips.add(trip);
            }
        }
        tripCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return trips;
    }

    /**
     * Returns one Event per joined row of planner, event, item and item_translation in the current
     * language; items without an event row are left out by the inner join.
     */
    public List<Event> loadEvents(){
        List<Event> events = new ArrayList<Event>();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(TABLE_NAME +
                    " JOIN event" +
                    " ON event.item_id = " + Columns.ITEM_ID +
                    " JOIN item" +
                    " ON item.id = event.item_id" +
                    " JOIN item_translation" +
                    " ON item_translation.item_id = item.id");
        final SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // As in loadTrips, only the language is filtered and the trailing null is the limit
        // argument.
        final Cursor eventCursor = builder.query(database, null, "item_translation.lang=?", new String[]{ LanguageManager.getLanguage() }, null, null, null, null);
        if(eventCursor.getCount() > 0){
            events = new ArrayList<Event>(eventCursor.getCount());
            // event.item_id supplies the Event's id; date_start and date_end are kept as strings,
            // object_id as long and renew as int.
            final int eventItemIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "event.item_id");
            final int dateStartIndex = TreespotDatabase.getColumnIndex(eventCursor, "event.date_start");
            final int dateEndIndex = TreespotDatabase.getColumnIndex(eventCursor, "event.date_end");
            final int objectIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "event.object_id");
            final int renewIndex = TreespotDatabase.getColumnIndex(eventCursor, "event.renew");
            final int itemIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.id");
            final int typeIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.type");
            final int parentIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.parent_id");
            final int categoryIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.category_id");
            final int latitudeIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.latitude");
            final int longitudeIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.longitude");
            final int postalCodeIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.postal_code");
            final int postCityIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.post_city_id");
            final int cityIdIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.city_id");
            final int addressIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.address");
            final int wwwIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.www");
            final int emailIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.email");
            final int phoneIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.phone");
            final int recommendedIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.recommended");
            final int dateExpireIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.date_expire");
            final int dateModifyIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.date_modify");
            final int dateAddIndex = TreespotDatabase.getColumnIndex(eventCursor, "item.date_add");
            final int nameIndex = TreespotDatabase.getColumnIndex(eventCursor, "item_translation.name");
            while (eventCursor.moveToNext()) {
                // All three item date fields become an empty string when their index is -1.
                final Item item = new Item(eventCursor.getLong(itemIdIndex),
                                           eventCursor.getString(typeIndex),
                                           eventCursor.getLong(parentIdIndex),
                                           eventCursor.getLong(categoryIdIndex),
                                           eventCursor.getDouble(latitudeIndex),
                                           eventCursor.getDouble(longitudeIndex),
                                           eventCursor.getString(postalCodeIndex),
                                           eventCursor.getLong(postCityIdIndex),
                                           eventCursor.getLong(cityIdIndex),
                                           eventCursor.getString(addressIndex),
                                           eventCursor.getString(wwwIndex),
                                           eventCursor.getString(emailIndex),
                                           eventCursor.getString(phoneIndex),
                                           eventCursor.getInt(recommendedIndex),
                                           (dateExpireIndex != -1) ? eventCursor.getString(dateExpireIndex) : "",
                                           (dateModifyIndex != -1) ? eventCursor.getString(dateModifyIndex): "" ,
                                           (dateAddIndex != -1) ? eventCursor.getString(dateAddIndex): "" ,
                                           eventCursor.getString(nameIndex)
                );

                    item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));
                // The Item built above, already carrying its multimedia, is wrapped together with
                // the event-specific columns.
                final Event event = new Event(eventCursor.getLong(eventItemIdIndex),
                                              item,
                                              eventCursor.getString(dateStartIndex),
                                              eventCursor.getString(dateEndIndex),
                                              eventCursor.getLong(objectIdIndex),
                                              eventCursor.getInt(renewIndex));
                events.add(event);
            }
        }
        eventCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return events;
    }
    /**
     * Names are qualified with the table name so they can be used directly in joins and where
     * clauses; ALL holds just the single key column.
     */
    public interface Columns {
        String ITEM_ID = TABLE_NAME + ".item_id";
        String[] ALL = new String[]{ ITEM_ID };
    }
    public interface Sql {
        /**
         * item_id doubles as the rowid, so the table holds each item id at most once.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
                                          "item_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                        " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * Uses bare column names and one placeholder, bound to the item id.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                                         "item_id" +
                        " ) VALUES ( ? )";
    }

    public interface Where {
        /**
         * Expands to planner.item_id=?; the id is always passed through selectionArgs, never
         * concatenated into the SQL.
         */
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    }
}

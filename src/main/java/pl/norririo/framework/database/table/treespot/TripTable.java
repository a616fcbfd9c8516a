/*
 * Maps the trip table, whose item_id shares its id with a row of the item table, and assembles
 * Trip models from it. The list queries join trip with item and with item_translation filtered to
 * LanguageManager's current language. Each row becomes an Item, which gets its multimedia list
 * from MultimediaTable, and the Item is wrapped in a Trip with the distance, duration and
 * difficulty. loadTripById instead reads the trip table alone. Every query opens the database
 * through DatabaseManager and calls closeDatabase after closing its cursor.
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
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

public class TripTable extends DatabaseTable<Trip> {

    public static TripTable newInstance() {
        return new TripTable();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // The primary key is item_id, not a separate id, so one trip row corresponds to one item
        // row.
        return Columns.ITEM_ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    @Override
    public DbModelFactory<Trip> getModelFactory() {
        return new DbModelFactory<Trip>() {
            @Override
            public Trip fromCursor(Cursor c) {
                return new Trip(c);
            }
        };
    }

    /**
     * Lists the trips in a category, using the current language for the name. The check for the
     * item_has_category table picks between two query shapes. The row-to-model loop below is
     * shared by both.
     */
    public List<Trip> loadTripsByCategoryId(long categoryId) {
        List<Trip> tripList = new ArrayList<>();

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        // When the link table exists, a trip matches either through its own item.category_id or
        // through a link row. Without the table, only item.category_id is tested.
        if (DatabaseUtils.hasTable(db, "item_has_category")) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            // A LEFT OUTER JOIN keeps trips that have no link rows at all. Those trips can still
            // match through item.category_id.
            qb.setTables(TABLE_NAME + " JOIN item ON item.id = " + Columns.ITEM_ID + " JOIN item_translation ON "
                    + "item_translation.item_id = item.id LEFT OUTER JOIN item_has_category ON " + Columns.ITEM_ID + " = "
                    + "item_has_category.item_id");

            // The projection is narrowed to item, trip and item_translation columns, and the rows
            // are grouped by trip.item_id. For category 5, a trip with item.category_id 5 and two
            // link rows for category 5 joins into two rows but is returned once.
            cursor = qb.query(db, new String[]{"item.*", "trip.*", "item_translation.*"}, Joiner.on(" AND ").join("(item.category_id=? OR item_has_category.category_id=? )",
                    "item_translation.lang=?"), new String[]{String.valueOf(categoryId), String.valueOf(categoryId), LanguageManager.getLanguage()}, Columns.ITEM_ID, null, null, null);

        } else {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TABLE_NAME + " JOIN item ON item.id = " + Columns.ITEM_ID + " JOIN item_translation ON "
                    + "item_translation.item_id = item.id");

            // With no projection, every column of the three joined tables is returned. No grouping
            // is needed, because no one-to-many link table is joined.
            cursor = qb.query(db, null, Joiner.on(" AND ").join("item.category_id=?",
                    "item_translation.lang=?"), new String[]{String.valueOf(categoryId), LanguageManager.getLanguage()}, null, null, null, null);
        }

        // The indexes are looked up once per query rather than once per row. Columns are looked up
        // by table-qualified name because several joined tables share names such as id.
        if (cursor != null && cursor.getCount() > 0) {
            tripList = new ArrayList<>(cursor.getCount());
            // The item id is read from trip.item_id. This equals item.id through the join
            // condition, so it serves as the id of both the Item and the Trip.
            int tripIdIndex = TreespotDatabase.getColumnIndex(cursor, Columns.ITEM_ID);
            int distanceIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DISTANCE);
            int durationIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DURATION);
            int difficultyIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DIFFICULTY);
            int typeIndex = TreespotDatabase.getColumnIndex(cursor, "item.type");
            int parentIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.parent_id");
            int categoryIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.category_id");
            int latIndex = TreespotDatabase.getColumnIndex(cursor, "item.latitude");
            int lonIndex = TreespotDatabase.getColumnIndex(cursor, "item.longitude");
            int postalCodeIndex = TreespotDatabase.getColumnIndex(cursor, "item.postal_code");
            int postCityIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.post_city_id");
            int cityIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.city_id");
            int addressIndex = TreespotDatabase.getColumnIndex(cursor, "item.address");
            int wwwIndex = TreespotDatabase.getColumnIndex(cursor, "item.www");
            int emailIndex = TreespotDatabase.getColumnIndex(cursor, "item.email");
            int phoneIndex = TreespotDatabase.getColumnIndex(cursor, "item.phone");
            int recommendedIndex = TreespotDatabase.getColumnIndex(cursor, "item.recommended");
            // The three date columns are the only ones whose index is checked for -1. If a date
            // column is not found, the Item gets an empty string for that date instead of a cursor
            // read.
            int dateExpireIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_expire");
            int dateModifyIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_modify");
            int dateAddIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_add");
            int nameIndex = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");

            while (cursor.moveToNext()) {
                Item item = new Item(
                        cursor.getLong(tripIdIndex),
                        cursor.getString(typeIndex),
                        cursor.getLong(parentIdIndex),
                        cursor.getLong(categoryIdIndex),
                        cursor.getDouble(latIndex),
                        cursor.getDouble(lonIndex),
                        cursor.getString(postalCodeIndex),
                        cursor.getLong(postCityIdIndex),
                        cursor.getLong(cityIdIndex),
                        cursor.getString(addressIndex),
                        cursor.getString(wwwIndex),
                        cursor.getString(emailIndex),
                        cursor.getString(phoneIndex),
                        cursor.getInt(recommendedIndex),
                        dateExpireIndex != -1 ? cursor.getString(dateExpireIndex) : "",
                        dateModifyIndex != -1 ? cursor.getString(dateModifyIndex) : "",
                        dateAddIndex != -1 ? cursor.getString(dateAddIndex) : "",
                        cursor.getString(nameIndex));

                // Multimedia is loaded with a separate query for each row, after the Item is
                // built, because it needs the item id.
                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                // Distance, duration and difficulty come from the trip columns of the same joined
                // row as the Item.
                Trip trip = new Trip(
                        cursor.getLong(tripIdIndex),
                        item,
                        cursor.getFloat(distanceIndex),
                        cursor.getInt(durationIndex),
                        cursor.getInt(difficultyIndex));
                tripList.add(trip);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return tripList;
    }

    /**
     * Builds a trip query from optional filters. The language filter is always applied; the object
     * id, category id and recommended flag are ANDed on only when present. The selection strings
     * and their arguments are grown in step, so the placeholders and the values stay aligned.
     */
    public List<Trip> filter(HashMap<String, HashMap<String, Object>> params) {
        List<Trip> tripList = new ArrayList<>();

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME + " JOIN item ON item.id = " + Columns.ITEM_ID + " JOIN item_translation ON "
                + "item_translation.item_id = item.id");

        List<String> selection = Lists.newArrayList("item_translation.lang=?");
        List<String> selectionArgs = Lists.newArrayList(LanguageManager.getLanguage());

        // The filters are read from the inner map stored under the key "selecion". Values must be
        // a Long for the ids and a Boolean for recommended, or the casts fail.
        HashMap<String, Object> selectionParams = params.get("selecion");
        // A missing id becomes -1, which the checks below treat as no filter. An actual id of -1
        // therefore cannot be filtered on.
        Long objectId = Optional.fromNullable((Long) selectionParams.get("object_id")).or(-1L);
        Long categoryId = Optional.fromNullable((Long) selectionParams.get("category_id")).or(-1L);
        Boolean recommended = Optional.fromNullable((Boolean) selectionParams.get("recommended")).or(false);

        // For example, object_id 7 and category_id 3 give "item_translation.lang=? AND item.id=?
        // AND item.category_id=?" with the arguments [lang, "7", "3"].
        if (objectId != -1) {
            selection.add("item.id=?");
            selectionArgs.add(String.valueOf(objectId));
        }
        if (categoryId != -1) {
            selection.add("item.category_id=?");
            selectionArgs.add(String.valueOf(categoryId));
        }
        // Only a true recommended value adds a clause, matching item.recommended = 1. False does
        // not restrict the result to non-recommended items.
        if (recommended) {
            selection.add("item.recommended=?");
            selectionArgs.add("1");
        }

        // The argument array is sized from selection. This is correct because both lists always
        // grow together.
        Cursor cursor = qb.query(db, null, Joiner.on(" AND ").join(selection), selectionArgs.toArray(new String[selection.size()]), null, null, null);

        if (cursor.getCount() > 0) {
            tripList = new ArrayList<>(cursor.getCount());
            int tripIdIndex = TreespotDatabase.getColumnIndex(cursor, Columns.ITEM_ID);
            int distanceIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DISTANCE);
            int durationIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DURATION);
            int difficultyIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DIFFICULTY);
            // Unlike loadTripsByCategoryId, the Item id here is read from item.id. It holds the
            // same value as trip.item_id through the join.
            int objectIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.id");
            int typeIndex = TreespotDatabase.getColumnIndex(cursor, "item.type");
            int parentIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.parent_id");
            int categoryIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.category_id");
            int latIndex = TreespotDatabase.getColumnIndex(cursor, "item.latitude");
            int lonIndex = TreespotDatabase.getColumnIndex(cursor, "item.longitude");
            int postalCodeIndex = TreespotDatabase.getColumnIndex(cursor, "item.postal_code");
            int postCityIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.post_city_id");
            int cityIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.city_id");
            int addressIndex = TreespotDatabase.getColumnIndex(cursor, "item.address");
            int wwwIndex = TreespotDatabase.getColumnIndex(cursor, "item.www");
            int emailIndex = TreespotDatabase.getColumnIndex(cursor, "item.email");
            int phoneIndex = TreespotDatabase.getColumnIndex(cursor, "item.phone");
            int recommendedIndex = TreespotDatabase.getColumnIndex(cursor, "item.recommended");
            int dateExpireIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_expire");
            int dateModifyIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_modify");
            int dateAddIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_add");
            int nameIndex = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");

            while (cursor.moveToNext()) {
                // The Item fields are read in the same order as in loadTripsByCategoryId. Any
                // change to the Item constructor must be made in all three list queries.
                Item item = new Item(
                        cursor.getLong(objectIdIndex),
                        cursor.getString(typeIndex),
                        cursor.getLong(parentIdIndex),
                        cursor.getLong(categoryIdIndex),
                        cursor.getDouble(latIndex),
                        cursor.getDouble(lonIndex),
                        cursor.getString(postalCodeIndex),
                        cursor.getLong(postCityIdIndex),
                        cursor.getLong(cityIdIndex),
                        cursor.getString(addressIndex),
                        cursor.getString(wwwIndex),
                        cursor.getString(emailIndex),
                        cursor.getString(phoneIndex),
                        cursor.getInt(recommendedIndex),
                        dateExpireIndex != -1 ? cursor.getString(dateExpireIndex) : "",
                        dateModifyIndex != -1 ? cursor.getString(dateModifyIndex) : "",
                        dateAddIndex != -1 ? cursor.getString(dateAddIndex) : "",
                        cursor.getString(nameIndex));

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                Trip trip = new Trip(
                        cursor.getLong(tripIdIndex),
                        item,
                        cursor.getFloat(distanceIndex),
                        cursor.getInt(durationIndex),
                        cursor.getInt(difficultyIndex));
                tripList.add(trip);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return tripList;
    }

    /**
     * Reads one trip row by item_id from the trip table alone and builds it with the Trip cursor
     * constructor. The result has no Item built from the joined tables. Returns null when no row
     * matches.
     */
    public Trip loadTripById(long tripId) {
        Trip trip = null;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TripTable.TABLE_NAME);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = qb.query(db, null, TripTable.Where.ITEM_ID_EQUALS, new String[]{String.valueOf(tripId)}, null, null, null);

        // Only the first row is used. The key is unique, so at most one row can match.
        if (cursor.moveToFirst()) {
            trip = new Trip(cursor);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return trip;
    }

    /**
     * Static search over translated names in the current language. The text is wrapped in % on
     * both sides and passed as a bound argument, so a search for "lake" becomes "%lake%" and
     * matches any name that contains it. A % or _ typed by the user acts as a LIKE wildcard.
     */
    public static List<Trip> loadTripsBySearchQuery(String string) {
        List<Trip> tripList = new ArrayList<>();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME + " JOIN item ON item.id = " + Columns.ITEM_ID + " JOIN item_translation ON "
                + "item_translation.item_id = item.id");

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // An empty search string gives "%%", which matches every trip that has a translation in
        // the current language.
        Cursor cursor = qb.query(db, null, Joiner.on(" AND ").join("item_translation.name like ?", "item_translation.lang=?"),
                new String[]{"%" + string + "%", LanguageManager.getLanguage()}, null, null, null, null);

        if (cursor.getCount() > 0) {
            tripList = new ArrayList<>(cursor.getCount());
            int tripIdIndex = TreespotDatabase.getColumnIndex(cursor, Columns.ITEM_ID);
            int distanceIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DISTANCE);
            int durationIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DURATION);
            int difficultyIndex = TreespotDatabase.getColumnIndex(cursor, Columns.DIFFICULTY);
            int objectIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.id");
            int typeIndex = TreespotDatabase.getColumnIndex(cursor, "item.type");
            int parentIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.parent_id");
            int categoryIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.category_id");
            int latIndex = TreespotDatabase.getColumnIndex(cursor, "item.latitude");
            int lonIndex = TreespotDatabase.getColumnIndex(cursor, "item.longitude");
            int postalCodeIndex = TreespotDatabase.getColumnIndex(cursor, "item.postal_code");
            int postCityIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.post_city_id");
            int cityIdIndex = TreespotDatabase.getColumnIndex(cursor, "item.city_id");
            int addressIndex = TreespotDatabase.getColumnIndex(cursor, "item.address");
            int wwwIndex = TreespotDatabase.getColumnIndex(cursor, "item.www");
            int emailIndex = TreespotDatabase.getColumnIndex(cursor, "item.email");
            int phoneIndex = TreespotDatabase.getColumnIndex(cursor, "item.phone");
            int recommendedIndex = TreespotDatabase.getColumnIndex(cursor, "item.recommended");
            int dateExpireIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_expire");
            int dateModifyIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_modify");
            int dateAddIndex = TreespotDatabase.getColumnIndex(cursor, "item.date_add");
            int nameIndex = TreespotDatabase.getColumnIndex(cursor, "item_translation.name");

            while (cursor.moveToNext()) {
                Item item = new Item(cursor.getLong(objectIdIndex),
                        cursor.getString(typeIndex),
                        cursor.getLong(parentIdIndex),
                        cursor.getLong(categoryIdIndex),
                        cursor.getDouble(latIndex),
                        cursor.getDouble(lonIndex),
                        cursor.getString(postalCodeIndex),
                        cursor.getLong(postCityIdIndex),
                        cursor.getLong(cityIdIndex),
                        cursor.getString(addressIndex),
                        cursor.getString(wwwIndex),
                        cursor.getString(emailIndex),
                        cursor.getString(phoneIndex),
                        cursor.getInt(recommendedIndex),
                        dateExpireIndex != -1 ? cursor.getString(dateExpireIndex) : "",
                        dateModifyIndex != -1 ? cursor.getString(dateModifyIndex) : "",
                        dateAddIndex != -1 ? cursor.getString(dateAddIndex) : "",
                        cursor.getString(nameIndex));

                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                Trip trip = new Trip(cursor.getLong(tripIdIndex),
                        item,
                        cursor.getFloat(distanceIndex),
                        cursor.getInt(durationIndex),
                        cursor.getInt(difficultyIndex));
                tripList.add(trip);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return tripList;
    }

    public interface Sql {

        /**
         * Although AUTOINCREMENT is declared, INSERT supplies item_id explicitly, so each trip
         * keeps the id of its item.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( item_id INTEGER PRIMARY KEY AUTOINCREMENT, distance REAL, duration INTEGER, "
                + "difficulty INTEGER )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * The parameter order must match the bind values: item_id, distance, duration, then
         * difficulty.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( item_id, distance, duration, difficulty ) VALUES ( ?, ?, ?, ? )";
    }

    public interface Columns {

        /**
         * These qualified names are also the keys passed to TreespotDatabase.getColumnIndex on
         * joined cursors. Changing them changes which cursor column is read.
         */
        String ITEM_ID = TABLE_NAME + ".item_id";
        String DISTANCE = TABLE_NAME + ".distance";
        String DURATION = TABLE_NAME + ".duration";
        String DIFFICULTY = TABLE_NAME + ".difficulty";

        String[] ALL = {ITEM_ID,
                DISTANCE,
                DURATION,
                DIFFICULTY};

    }

    public interface Where {
        /**
         * Used by loadTripById with the trip id as its single argument.
         */
        String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";

    }

    public static final String TABLE_NAME = "trip";
}

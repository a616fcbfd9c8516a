/*
 * Reads shows from the local SQLite database and maps them into Show and Item objects. Each show
 * row is joined with its genre, the genre's translation in the current app language and its show
 * times, and some loaders also join its item and item translation. Every loader builds an
 * SQLiteQueryBuilder join, opens the database through DatabaseManager and queries with positional
 * arguments. It then resolves column indexes by name once, walks the cursor, and closes the cursor
 * and the database before returning. Three loaders keep only show times later than the current
 * moment, by comparing formatted timestamp strings; the last two apply no time condition. The
 * nested interfaces hold the table-qualified column names used in projections, plus the create,
 * drop and insert statements.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.Show;
import pl.norririo.framework.util.LanguageManager;

/**
 * Holds no instance state, since every field is a constant, so any two instances behave
 * identically and each loader call is independent of earlier ones.
 */
public class ShowTable extends DatabaseTable<Show> {

    /**
     * Used both as the table name reported to DatabaseTable and inside the Sql statements, so
     * renaming it changes the created table and every statement built from it, but not the
     * hand-written join strings, which name the show table literally.
     */
    public static final String TABLE_NAME = "show";

    /**
     * Returns a fresh instance on every call; since the class keeps no state, creating one per
     * query costs only the allocation.
     */
    public static ShowTable newInstance() {
        return new ShowTable();
    }

    @Override
    public DbModelFactory<Show> getModelFactory() {
        // A new anonymous factory is built on each call; it maps whatever row the cursor currently
        // points at by handing the cursor to the Show constructor, so the caller must position the
        // cursor before calling fromCursor.
        return new DbModelFactory<Show>() {
            @Override
            public Show fromCursor(Cursor cursor) {
                return new Show(cursor);
            }
        };
    }

    /**
     * Reports the same constant the Sql statements are built from, so the base class and the DDL
     * agree on one table.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The key is reported table-qualified, as show.item_id, matching the form of every other
     * Columns entry; a caller that needs the bare column name must strip the prefix.
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.ITEM_ID;
    }

    /**
     * Hands out the shared Columns.ALL array itself, whose order is the same as the column order
     * in Sql.CREATE and Sql.INSERT.
     */
    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    /**
     * Here itemId is matched against venue_show_time.venue_item_id, so it selects by venue rather
     * than by show. Inner joins drop any show whose genre has no translation in the current
     * language. Each matching future show time becomes its own Show carrying that time; for
     * example, a venue with two shows, one having three future times and the other two, yields
     * five Show objects.
     */
    public List<Show> loadShowsByItemId(long itemId) {
        List<Show> shows = new ArrayList<>(0);

        // only show times later than now are loaded
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // The current moment is read once, so every row is compared against the same instant for
        // the whole query.
        Date date = new Date();
        // The pattern writes zero-padded fields from year down to second in 24-hour form, so
        // comparing two such strings character by character orders them in time; an hour of 09
        // sorts before 10. This only holds if venue_show_time.time is stored in the same pattern
        // and the same device time zone that SimpleDateFormat uses by default.
        String strDate = simpleDateFormat.format(date);

        // All joins are inner joins, so a row survives only if the show, a show time, a genre
        // translation and the genre itself all exist.
        SQLiteQueryBuilder showQueryBuilder = new SQLiteQueryBuilder();
        showQueryBuilder.setTables("show JOIN venue_show_time ON show.item_id = venue_show_time.show_item_id JOIN"
                + " venue_genre_translation ON venue_genre_translation.venue_genre_id = show.genre_id JOIN" +
                " venue_genre ON venue_genre.id = venue_genre_translation.venue_genre_id");

        // Every path below reaches the matching closeDatabase call after the cursor is closed; the
        // open and the close must stay paired.
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // Each projected column gets an alias, because the lookups further down search for aliased
        // names such as show_item_id, and venue_genre.type would otherwise share the bare name
        // type with show.type. The three selection arguments bind in order to the three
        // placeholders joined with AND.
        Cursor showCursor = showQueryBuilder.query(
                database,
                new String[]{
                        ShowTable.Columns.ITEM_ID + " as show_item_id",
                        ShowTable.Columns.TYPE + " as show_type",
                        ShowTable.Columns.ORIGINAL_TITLE + " as show_original_title",
                        ShowTable.Columns.GENRE_ID + " as show_genre_id",
                        ShowTable.Columns.DIRECTOR + " as show_director",
                        ShowTable.Columns.WRITER + " as show_writer",
                        ShowTable.Columns.CINEMATOGRAPHY + " as show_cinematography",
                        ShowTable.Columns.MUSIC + " as show_music",
                        ShowTable.Columns.AUTHOR + " as show_author",
                        ShowTable.Columns.DESIGN + " as show_design",
                        ShowTable.Columns.CAST + " as show_cast",
                        ShowTable.Columns.COUNTRY + " as show_country",
                        ShowTable.Columns.PRODUCTION_YEAR + " as show_prod_year",
                        ShowTable.Columns.RELEASE_DATE + " as show_release_date",
                        ShowTable.Columns.RELEASE_DATE_PL + " as show_release_date_pl",
                        ShowTable.Columns.DURATION + " as show_duration",
                        ShowTable.Columns.URL + " as show_url",
                        "venue_genre_translation.name as venue_genre_translation_name",
                        "venue_genre.type as venue_genre_type",
                        "venue_show_time.time as venue_time"
                },
                Joiner.on(" AND ").join(
                        "venue_show_time.venue_item_id=?",
                        "venue_genre_translation.lang=?",
                        "venue_show_time.time>?"),
                new String[]{
                        String.valueOf(itemId),
                        LanguageManager.getLanguage(),
                        strDate
                },
                null,
                null,
                null,
                null);

        // An empty result skips the column-index lookups entirely and the method returns the empty
        // list.
        if (showCursor.getCount() > 0) {
            // Indexes are resolved once by alias before the loop, so renaming an alias in the
            // projection requires the same rename here.
            final int showItemId = TreespotDatabase.getColumnIndex(showCursor, "show_item_id");
            final int showType = TreespotDatabase.getColumnIndex(showCursor, "show_type");
            final int showOriginalTitle = TreespotDatabase.getColumnIndex(showCursor, "show_original_title");
            final int showGenreId = TreespotDatabase.getColumnIndex(showCursor, "show_genre_id");
            final int showDirector = TreespotDatabase.getColumnIndex(showCursor, "show_director");
            final int showWriter = TreespotDatabase.getColumnIndex(showCursor, "show_writer");
            final int showCinematography = TreespotDatabase.getColumnIndex(showCursor, "show_cinematography");
            final int showMusic = TreespotDatabase.getColumnIndex(showCursor, "show_music");
            final int showAuthor = TreespotDatabase.getColumnIndex(showCursor, "show_author");
            final int showDesign = TreespotDatabase.getColumnIndex(showCursor, "show_design");
            final int showCast = TreespotDatabase.getColumnIndex(showCursor, "show_cast");
            final int showCountry = TreespotDatabase.getColumnIndex(showCursor, "show_country");
            final int showProdYear = TreespotDatabase.getColumnIndex(showCursor, "show_prod_year");
            final int showReleaseDate = TreespotDatabase.getColumnIndex(showCursor, "show_release_date");
            final int showReleaseDatePl = TreespotDatabase.getColumnIndex(showCursor, "show_release_date_pl");
            final int showDuration = TreespotDatabase.getColumnIndex(showCursor, "show_duration");
            final int showUrl = TreespotDatabase.getColumnIndex(showCursor, "show_url");
            final int venueGenreTranslationName = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_translation_name");
            final int venueGenreType = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_type");
            final int venueTime = TreespotDatabase.getColumnIndex(showCursor, "venue_time");

            // A fresh cursor starts before the first row, so moveToNext visits every row starting
            // with the first.
            while (showCursor.moveToNext()) {
                shows.add(new Show(showCursor.getLong(showItemId),
                                showCursor.getString(showType),
                                showCursor.getString(showOriginalTitle),
                                showCursor.getLong(showGenreId),
                                showCursor.getString(showDirector),
                                showCursor.getString(showWriter),
                                showCursor.getString(showCinematography),
                                showCursor.getString(showMusic),
                                showCursor.getString(showAuthor),
                                showCursor.getString(showDesign),
                                showCursor.getString(showCast),
                                showCursor.getString(showCountry),
                                showCursor.getString(showProdYear),
                                showCursor.getString(showReleaseDate),
                                showCursor.getString(showReleaseDatePl),
                                showCursor.getInt(showDuration),
                                showCursor.getString(showUrl),
                                showCursor.getString(venueGenreTranslationName),
                                showCursor.getString(venueGenreType),
                                showCursor.getString(venueTime))
                );
            }
        }

        // The cursor is closed before the database is released, since it reads from that database.
        showCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return shows;
    }

    /**
     * Here showId is matched against show.item_id, unlike loadShowsByItemId, which matches the
     * venue. The join adds item and item_translation, so a show needs an item translation and a
     * genre translation in the current language and at least one future show time. Otherwise no
     * row matches and the method returns null. Only the first matching row is read, so when
     * several future times exist, which one's row is used is left to SQLite.
     */
    public Show loadShowByItemId(long showId) {
        Show show = null;

        // Same fixed-width timestamp as in loadShowsByItemId, compared as a string against
        // venue_show_time.time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String strDate = simpleDateFormat.format(date);

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The join starts from item_translation and reaches show through item, then adds genre,
        // genre translation and show times; all are inner joins, so a gap in any of them removes
        // the row.
        queryBuilder.setTables("item_translation JOIN item ON item_translation.item_id = item.id " +
                "JOIN show ON item.id = show.item_id JOIN venue_genre_translation ON " +
                "venue_genre_translation.venue_genre_id = show.genre_id JOIN venue_genre ON " +
                "venue_genre.id = venue_genre_translation.venue_genre_id JOIN venue_show_time ON " +
                "show.item_id = venue_show_time.show_item_id");

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // item.type, item_translation.name and venue_genre_translation.name would otherwise clash
        // with show and genre columns of the same bare name, so each item column gets an item_
        // prefix alias. The language is passed twice because the genre translation and the item
        // translation each have their own placeholder, giving four arguments for four placeholders
        // in order.
        Cursor showCursor = queryBuilder.query(
                database,
                new String[]{
                        ShowTable.Columns.ITEM_ID + " as show_item_id",
                        ShowTable.Columns.TYPE + " as show_type",
                        ShowTable.Columns.ORIGINAL_TITLE + " as show_original_title",
                        ShowTable.Columns.GENRE_ID + " as show_genre_id",
                        ShowTable.Columns.DIRECTOR + " as show_director",
                        ShowTable.Columns.WRITER + " as show_writer",
                        ShowTable.Columns.CINEMATOGRAPHY + " as show_cinematography",
                        ShowTable.Columns.MUSIC + " as show_music",
                        ShowTable.Columns.AUTHOR + " as show_author",
                        ShowTable.Columns.DESIGN + " as show_design",
                        ShowTable.Columns.CAST + " as show_cast",
                        ShowTable.Columns.COUNTRY + " as show_country",
                        ShowTable.Columns.PRODUCTION_YEAR + " as show_prod_year",
                        ShowTable.Columns.RELEASE_DATE + " as show_release_date",
                        ShowTable.Columns.RELEASE_DATE_PL + " as show_release_date_pl",
                        ShowTable.Columns.DURATION + " as show_duration",
                        ShowTable.Columns.URL + " as show_url",
                        "venue_genre_translation.name as venue_genre_translation_name",
                        "venue_genre.type as venue_genre_type",
                        "item.id as item_id",
                        "item.type as item_type",
                        "item.parent_id as item_parent_id",
                        "item.category_id as item_category_id",
                        "item.latitude as item_latitude",
                        "item.longitude as item_longitude",
                        "item.postal_code as item_postal_code",
                        "item.post_city_id as item_post_city_id",
                        "item.city_id as item_city_id",
                        "item.address as item_address",
                        "item.www as item_www",
                        "item.email as item_email",
                        "item.phone as item_phone",
                        "item.recommended as item_recommended",
                        "item.date_expire as item_date_expire",
                        "item.date_modify as item_date_modify",
                        "item_translation.name as item_translation_name"
                },
                Joiner.on(" AND ").join(
                        ShowTable.Columns.ITEM_ID + "=?",
                        "venue_genre_translation.lang=?",
                        "item_translation.lang=?",
                        "venue_show_time.time>?"
                ),
                new String[]{
                        String.valueOf(showId),
                        LanguageManager.getLanguage(),
                        LanguageManager.getLanguage(),
                        strDate
                },
                null,
                null,
                null,
                null);

        // When no row matches, show stays null and that null is returned after cleanup.
        if (showCursor.getCount() > 0) {
            final int showItemId = TreespotDatabase.getColumnIndex(showCursor, "show_item_id");
            final int showType = TreespotDatabase.getColumnIndex(showCursor, "show_type");
            final int showOriginalTitle = TreespotDatabase.getColumnIndex(showCursor, "show_original_title");
            final int showGenreId = TreespotDatabase.getColumnIndex(showCursor, "show_genre_id");
            final int showDirector = TreespotDatabase.getColumnIndex(showCursor, "show_director");
            final int showWriter = TreespotDatabase.getColumnIndex(showCursor, "show_writer");
            final int showCinematography = TreespotDatabase.getColumnIndex(showCursor, "show_cinematography");
            final int showMusic = TreespotDatabase.getColumnIndex(showCursor, "show_music");
            final int showAuthor = TreespotDatabase.getColumnIndex(showCursor, "show_author");
            final int showDesign = TreespotDatabase.getColumnIndex(showCursor, "show_design");
            final int showCast = TreespotDatabase.getColumnIndex(showCursor, "show_cast");
            final int showCountry = TreespotDatabase.getColumnIndex(showCursor, "show_country");
            final int showProdYear = TreespotDatabase.getColumnIndex(showCursor, "show_prod_year");
            final int showReleaseDate = TreespotDatabase.getColumnIndex(showCursor, "show_release_date");
            final int showReleaseDatePl = TreespotDatabase.getColumnIndex(showCursor, "show_release_date_pl");
            final int showDuration = TreespotDatabase.getColumnIndex(showCursor, "show_duration");
            final int showUrl = TreespotDatabase.getColumnIndex(showCursor, "show_url");
            final int venueGenreTranslationName = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_translation_name");
            final int venueGenreType = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_type");

            // Item columns are looked up by their item_ aliases, separate from the show_ ones, so
            // both objects can be built from the same row.
            final int itemId = TreespotDatabase.getColumnIndex(showCursor, "item_id");
            final int itemType = TreespotDatabase.getColumnIndex(showCursor, "item_type");
            final int itemParentId = TreespotDatabase.getColumnIndex(showCursor, "item_parent_id");
            final int itemCategoryId = TreespotDatabase.getColumnIndex(showCursor, "item_category_id");
            final int itemLatitude = TreespotDatabase.getColumnIndex(showCursor, "item_latitude");
            final int itemLongitude = TreespotDatabase.getColumnIndex(showCursor, "item_longitude");
            final int itemPostalCode = TreespotDatabase.getColumnIndex(showCursor, "item_postal_code");
            final int itemPostCityId = TreespotDatabase.getColumnIndex(showCursor, "item_post_city_id");
            final int itemCityId = TreespotDatabase.getColumnIndex(showCursor, "item_city_id");
            final int itemAddress = TreespotDatabase.getColumnIndex(showCursor, "item_address");
            final int itemWww = TreespotDatabase.getColumnIndex(showCursor, "item_www");
            final int itemEmail = TreespotDatabase.getColumnIndex(showCursor, "item_email");
            final int itemPhone = TreespotDatabase.getColumnIndex(showCursor, "item_phone");
            final int itemRecommended = TreespotDatabase.getColumnIndex(showCursor, "item_recommended");
            final int itemDateExpire = TreespotDatabase.getColumnIndex(showCursor, "item_date_expire");
            final int itemDateModify = TreespotDatabase.getColumnIndex(showCursor, "item_date_modify");
            final int itemTranslationName = TreespotDatabase.getColumnIndex(showCursor, "item_translation_name");

            // moveToFirst reads only the first row; any further rows for other future show times
            // of the same show are ignored.
            if(showCursor.moveToFirst()) {
                // An index of -1 for the expiry or modification date is treated as the column
                // being absent, and an empty string is passed instead of reading the cursor. The
                // other item columns are read without such a check.
                Item item = new Item(showCursor.getLong(itemId),
                        showCursor.getString(itemType),
                        showCursor.getLong(itemParentId),
                        showCursor.getLong(itemCategoryId),
                        showCursor.getDouble(itemLatitude),
                        showCursor.getDouble(itemLongitude),
                        showCursor.getString(itemPostalCode),
                        showCursor.getLong(itemPostCityId),
                        showCursor.getLong(itemCityId),
                        showCursor.getString(itemAddress),
                        showCursor.getString(itemWww),
                        showCursor.getString(itemEmail),
                        showCursor.getString(itemPhone),
                        showCursor.getInt(itemRecommended),
                        itemDateExpire != -1 ? showCursor.getString(itemDateExpire) : "",
                        itemDateModify != -1 ? showCursor.getString(itemDateModify) : "",
                        showCursor.getString(itemTranslationName));

                // Multimedia for the item is loaded while this cursor and database are still open,
                // using the item id just read from the row.
                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));

                // This Show is built with the Item as its last argument instead of a show time, so
                // the returned show carries its item but no venue time.
                show = new Show(showCursor.getLong(showItemId),
                        showCursor.getString(showType),
                        showCursor.getString(showOriginalTitle),
                        showCursor.getLong(showGenreId),
                        showCursor.getString(showDirector),
                        showCursor.getString(showWriter),
                        showCursor.getString(showCinematography),
                        showCursor.getString(showMusic),
                        showCursor.getString(showAuthor),
                        showCursor.getString(showDesign),
                        showCursor.getString(showCast),
                        showCursor.getString(showCountry),
                        showCursor.getString(showProdYear),
                        showCursor.getString(showReleaseDate),
                        showCursor.getString(showReleaseDatePl),
                        showCursor.getInt(showDuration),
                        showCursor.getString(showUrl),
                        showCursor.getString(venueGenreTranslationName),
                        showCursor.getString(venueGenreType),
                        item);
            }
        }

        showCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return show;
    }

    /**
     * The type is fixed to movie and there is no id filter, so every movie with a future show time
     * and translations in the current language is returned, each with its Item and the item's
     * multimedia.
     */
    public List<Show> loadAllMovieTypeShowsWithItems() {
        List<Show> showList = new ArrayList<>(0);

        // Same fixed-width timestamp string as the other time-filtered loaders, so only rows with
        // a later show time pass.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String strDate = simpleDateFormat.format(date);

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Same inner-join chain as loadShowByItemId, with the show-time join condition written in
        // the opposite order.
        queryBuilder.setTables("item_translation JOIN item ON item_translation.item_id = item.id " +
                "JOIN show ON item.id = show.item_id JOIN venue_genre_translation ON " +
                "venue_genre_translation.venue_genre_id = show.genre_id JOIN venue_genre ON " +
                "venue_genre.id = venue_genre_translation.venue_genre_id JOIN venue_show_time ON " +
                "venue_show_time.show_item_id = show.item_id");

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // Grouping by show.item_id collapses the rows that the show-time join produces, one per
        // future time, into one per show. For example, a movie with three future times yields one
        // Show here instead of three. The four arguments bind in order: the literal movie, the
        // genre language, the item language and the current timestamp.
        Cursor showCursor = queryBuilder.query(
                database,
                new String[]{
                        ShowTable.Columns.ITEM_ID + " as show_item_id",
                        ShowTable.Columns.TYPE + " as show_type",
                        ShowTable.Columns.ORIGINAL_TITLE + " as show_original_title",
                        ShowTable.Columns.GENRE_ID + " as show_genre_id",
                        ShowTable.Columns.DIRECTOR + " as show_director",
                        ShowTable.Columns.WRITER + " as show_writer",
                        ShowTable.Columns.CINEMATOGRAPHY + " as show_cinematography",
                        ShowTable.Columns.MUSIC + " as show_music",
                        ShowTable.Columns.AUTHOR + " as show_author",
                        ShowTable.Columns.DESIGN + " as show_design",
                        ShowTable.Columns.CAST + " as show_cast",
                        ShowTable.Columns.COUNTRY + " as show_country",
                        ShowTable.Columns.PRODUCTION_YEAR + " as show_prod_year",
                        ShowTable.Columns.RELEASE_DATE + " as show_release_date",
                        ShowTable.Columns.RELEASE_DATE_PL + " as show_release_date_pl",
                        ShowTable.Columns.DURATION + " as show_duration",
                        ShowTable.Columns.URL + " as show_url",
                        "venue_genre_translation.name as venue_genre_translation_name",
                        "venue_genre.type as venue_genre_type",
                        "item.id as item_id",
                        "item.type as item_type",
                        "item.parent_id as item_parent_id",
                        "item.category_id as item_category_id",
                        "item.latitude as item_latitude",
                        "item.longitude as item_longitude",
                        "item.postal_code as item_postal_code",
                        "item.post_city_id as item_post_city_id",
                        "item.city_id as item_city_id",
                        "item.address as item_address",
                        "item.www as item_www",
                        "item.email as item_email",
                        "item.phone as item_phone",
                        "item.recommended as item_recommended",
                        "item.date_expire as item_date_expire",
                        "item.date_modify as item_date_modify",
                        "item_translation.name as item_translation_name"
                },
                Joiner.on(" AND ").join(
                        ShowTable.Columns.TYPE + "=?",
                        "venue_genre_translation.lang=?",
                        "item_translation.lang=?",
                        "venue_show_time.time>?"),
                new String[]{
                        "movie",
                        LanguageManager.getLanguage(),
                        LanguageManager.getLanguage(),
                        strDate
                },
                ShowTable.Columns.ITEM_ID,
                null,
                null,
                null);

        // With no matching rows, the lookups are skipped and the empty list is returned.
        if (showCursor.getCount() > 0) {
            final int showItemId = TreespotDatabase.getColumnIndex(showCursor, "show_item_id");
            final int showType = TreespotDatabase.getColumnIndex(showCursor, "show_type");
            final int showOriginalTitle = TreespotDatabase.getColumnIndex(showCursor, "show_original_title");
            final int showGenreId = TreespotDatabase.getColumnIndex(showCursor, "show_genre_id");
            final int showDirector = TreespotDatabase.getColumnIndex(showCursor, "show_director");
            final int showWriter = TreespotDatabase.getColumnIndex(showCursor, "show_writer");
            final int showCinematography = TreespotDatabase.getColumnIndex(showCursor, "show_cinematography");
            final int showMusic = TreespotDatabase.getColumnIndex(showCursor, "show_music");
            final int showAuthor = TreespotDatabase.getColumnIndex(showCursor, "show_author");
            final int showDesign = TreespotDatabase.getColumnIndex(showCursor, "show_design");
            final int showCast = TreespotDatabase.getColumnIndex(showCursor, "show_cast");
            final int showCountry = TreespotDatabase.getColumnIndex(showCursor, "show_country");
            final int showProdYear = TreespotDatabase.getColumnIndex(showCursor, "show_prod_year");
            final int showReleaseDate = TreespotDatabase.getColumnIndex(showCursor, "show_release_date");
            final int showReleaseDatePl = TreespotDatabase.getColumnIndex(showCursor, "show_release_date_pl");
            final int showDuration = TreespotDatabase.getColumnIndex(showCursor, "show_duration");
            final int showUrl = TreespotDatabase.getColumnIndex(showCursor, "show_url");
            final int venueGenreTranslationName = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_translation_name");
            final int venueGenreType = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_type");

            final int itemId = TreespotDatabase.getColumnIndex(showCursor, "item_id");
            final int itemType = TreespotDatabase.getColumnIndex(showCursor, "item_type");
            final int itemParentId = TreespotDatabase.getColumnIndex(showCursor, "item_parent_id");
            final int itemCategoryId = TreespotDatabase.getColumnIndex(showCursor, "item_category_id");
            final int itemLatitude = TreespotDatabase.getColumnIndex(showCursor, "item_latitude");
            final int itemLongitude = TreespotDatabase.getColumnIndex(showCursor, "item_longitude");
            final int itemPostalCode = TreespotDatabase.getColumnIndex(showCursor, "item_postal_code");
            final int itemPostCityId = TreespotDatabase.getColumnIndex(showCursor, "item_post_city_id");
            final int itemCityId = TreespotDatabase.getColumnIndex(showCursor, "item_city_id");
            final int itemAddress = TreespotDatabase.getColumnIndex(showCursor, "item_address");
            final int itemWww = TreespotDatabase.getColumnIndex(showCursor, "item_www");
            final int itemEmail = TreespotDatabase.getColumnIndex(showCursor, "item_email");
            final int itemPhone = TreespotDatabase.getColumnIndex(showCursor, "item_phone");
            final int itemRecommended = TreespotDatabase.getColumnIndex(showCursor, "item_recommended");
            final int itemDateExpire = TreespotDatabase.getColumnIndex(showCursor, "item_date_expire");
            final int itemDateModify = TreespotDatabase.getColumnIndex(showCursor, "item_date_modify");
            final int itemTranslationName = TreespotDatabase.getColumnIndex(showCursor, "item_translation_name");

            // One Item and one Show are built per grouped row, so the list holds one entry per
            // distinct show.
            while (showCursor.moveToNext()) {
                Item item = new Item(showCursor.getLong(itemId),
                        showCursor.getString(itemType),
                        showCursor.getLong(itemParentId),
                        showCursor.getLong(itemCategoryId),
                        showCursor.getDouble(itemLatitude),
                        showCursor.getDouble(itemLongitude),
                        showCursor.getString(itemPostalCode),
                        showCursor.getLong(itemPostCityId),
                        showCursor.getLong(itemCityId),
                        showCursor.getString(itemAddress),
                        showCursor.getString(itemWww),
                        showCursor.getString(itemEmail),
                        showCursor.getString(itemPhone),
                        showCursor.getInt(itemRecommended),
                        itemDateExpire != -1 ? showCursor.getString(itemDateExpire) : "",
                        itemDateModify != -1 ? showCursor.getString(itemDateModify) : "",
                        showCursor.getString(itemTranslationName));

                // The multimedia load runs once per show row, inside the loop and before the
                // cursor is closed, so its cost grows with the number of movies returned.
                item.setMultimedias(MultimediaTable.newInstance().loadMultimediasByItemId(item.getId()));
                // As in loadShowByItemId, the Show receives its Item rather than a show time.
                showList.add(new Show(showCursor.getLong(showItemId),
                        showCursor.getString(showType),
                        showCursor.getString(showOriginalTitle),
                        showCursor.getLong(showGenreId),
                        showCursor.getString(showDirector),
                        showCursor.getString(showWriter),
                        showCursor.getString(showCinematography),
                        showCursor.getString(showMusic),
                        showCursor.getString(showAuthor),
                        showCursor.getString(showDesign),
                        showCursor.getString(showCast),
                        showCursor.getString(showCountry),
                        showCursor.getString(showProdYear),
                        showCursor.getString(showReleaseDate),
                        showCursor.getString(showReleaseDatePl),
                        showCursor.getInt(showDuration),
                        showCursor.getString(showUrl),
                        showCursor.getString(venueGenreTranslationName),
                        showCursor.getString(venueGenreType),
                        item));

            }
        }

        showCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return showList;
    }

    /**
     * itemId is matched against show.item_id and type against show.type, with no time condition,
     * so past show times are returned as well. Each matching show-time row becomes a separate
     * Show.
     */
    public List<Show> loadShowsByItemIdWithType(long itemId, String type) {
        List<Show> shows = new ArrayList<>(0);

        // The inner joins still require a genre, a genre translation in the current language and
        // at least one show time, whether past or future.
        SQLiteQueryBuilder showQueryBuilder = new SQLiteQueryBuilder();
        // Here venue_show_time is joined on show_item_id = show.item_id, as in the time-filtered
        // loaders above.
        showQueryBuilder.setTables("show JOIN venue_genre_translation ON venue_genre_translation.venue_genre_id = show.genre_id " +
                "JOIN venue_genre ON venue_genre.id = venue_genre_translation.venue_genre_id JOIN venue_show_time ON venue_show_time.show_item_id = show.item_id");

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // The projection selects every column of all joined tables, plus aliases for the show and
        // genre types, whose bare names clash. The other lookups use table-qualified names.
        Cursor showCursor = showQueryBuilder.query(
                database,
                new String[]{"*", ShowTable.Columns.TYPE + " as show_type", "venue_genre.type as venue_genre_type"},
                Joiner.on(" AND ").join(
                        ShowTable.Columns.ITEM_ID + "=?",
                        ShowTable.Columns.TYPE + "=?",
                        "venue_genre_translation.lang=?"),
                new String[]{
                        String.valueOf(itemId),
                        type,
                        LanguageManager.getLanguage()
                },
                null,
                null,
                null,
                null);

        // When nothing matches, no lookups run and the empty list comes back.
        if(showCursor.getCount() > 0) {
            // Unlike the aliased loaders above, most lookups here pass the table-qualified Columns
            // names, relying on TreespotDatabase.getColumnIndex to resolve them against the star
            // projection.
            final int showItemId = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.ITEM_ID);
            final int showType = TreespotDatabase.getColumnIndex(showCursor, "show_type");
            final int showOriginalTitle = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.ORIGINAL_TITLE);
            final int showGenreId = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.GENRE_ID);
            final int showDirector = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.DIRECTOR);
            final int showWriter = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.WRITER);
            final int showCinematography = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.CINEMATOGRAPHY);
            final int showMusic = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.MUSIC);
            final int showAuthor = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.AUTHOR);
            final int showDesign = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.DESIGN);
            final int showCast = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.CAST);
            final int showCountry = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.COUNTRY);
            final int showProdYear = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.PRODUCTION_YEAR);
            final int showReleaseDate = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.RELEASE_DATE);
            final int showReleaseDatePl = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.RELEASE_DATE_PL);
            final int showDuration = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.DURATION);
            final int showUrl = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.URL);
            // The genre name and the show time are looked up by qualified names; only show_type
            // and venue_genre_type are looked up by alias.
            final int venueGenreTranslationName = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_translation.name");
            final int venueGenreType = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_type");
            final int venueTime = TreespotDatabase.getColumnIndex(showCursor, "venue_show_time.time");

            // Each row, one per show time, adds a Show carrying that row's time.
            while (showCursor.moveToNext()) {
                shows.add(new Show(showCursor.getLong(showItemId),
                        showCursor.getString(showType),
                        showCursor.getString(showOriginalTitle),
                        showCursor.getLong(showGenreId),
                        showCursor.getString(showDirector),
                        showCursor.getString(showWriter),
                        showCursor.getString(showCinematography),
                        showCursor.getString(showMusic),
                        showCursor.getString(showAuthor),
                        showCursor.getString(showDesign),
                        showCursor.getString(showCast),
                        showCursor.getString(showCountry),
                        showCursor.getString(showProdYear),
                        showCursor.getString(showReleaseDate),
                        showCursor.getString(showReleaseDatePl),
                        showCursor.getInt(showDuration),
                        showCursor.getString(showUrl),
                        showCursor.getString(venueGenreTranslationName),
                        showCursor.getString(venueGenreType),
                        showCursor.getString(venueTime))
                );
            }
        }
        // The cursor is closed first, then the database handle is released.
        showCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return shows;
    }

    /**
     * Despite the name, the query applies no time condition and no type filter. It returns one
     * Show per show-time row of the show whose item_id is given, provided its genre has a
     * translation in the current language.
     */
    public List<Show> loadShowByDate(long itemId) {
        List<Show> shows = new ArrayList<>(0);

        SQLiteQueryBuilder showQueryBuilder = new SQLiteQueryBuilder();
        // Same inner-join chain as loadShowsByItemIdWithType, so a show without any show time is
        // never returned.
        showQueryBuilder.setTables("show JOIN venue_genre_translation ON venue_genre_translation.venue_genre_id = show.genre_id " +
                "JOIN venue_genre ON venue_genre.id = venue_genre_translation.venue_genre_id JOIN venue_show_time ON venue_show_time.show_item_id = show.item_id");

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        // Two placeholders, show.item_id and the genre translation language, bound in that order.
        // The star projection is extended with aliases for the two type columns whose bare names
        // clash.
        Cursor showCursor = showQueryBuilder.query(
                database,
                new String[]{"*", ShowTable.Columns.TYPE + " as show_type", "venue_genre.type as venue_genre_type"},
                Joiner.on(" AND ").join(
                        ShowTable.Columns.ITEM_ID + "=?",
                        "venue_genre_translation.lang=?"),
                new String[]{
                        String.valueOf(itemId),
                        LanguageManager.getLanguage()
                },
                null,
                null,
                null,
                null);

        // An empty cursor leaves the list empty and skips the lookups.
        if(showCursor.getCount() > 0) {
            final int showItemId = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.ITEM_ID);
            final int showType = TreespotDatabase.getColumnIndex(showCursor, "show_type");
            final int showOriginalTitle = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.ORIGINAL_TITLE);
            final int showGenreId = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.GENRE_ID);
            final int showDirector = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.DIRECTOR);
            final int showWriter = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.WRITER);
            final int showCinematography = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.CINEMATOGRAPHY);
            final int showMusic = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.MUSIC);
            final int showAuthor = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.AUTHOR);
            final int showDesign = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.DESIGN);
            final int showCast = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.CAST);
            final int showCountry = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.COUNTRY);
            final int showProdYear = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.PRODUCTION_YEAR);
            final int showReleaseDate = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.RELEASE_DATE);
            final int showReleaseDatePl = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.RELEASE_DATE_PL);
            final int showDuration = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.DURATION);
            final int showUrl = TreespotDatabase.getColumnIndex(showCursor, ShowTable.Columns.URL);
            final int venueGenreTranslationName = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_translation.name");
            final int venueGenreType = TreespotDatabase.getColumnIndex(showCursor, "venue_genre_type");
            final int venueTime = TreespotDatabase.getColumnIndex(showCursor, "venue_show_time.time");

            // Every row becomes a Show carrying its own show time, so a show with four times, past
            // or future, produces four entries.
            while (showCursor.moveToNext()) {
                shows.add(new Show(showCursor.getLong(showItemId),
                        showCursor.getString(showType),
                        showCursor.getString(showOriginalTitle),
                        showCursor.getLong(showGenreId),
                        showCursor.getString(showDirector),
                        showCursor.getString(showWriter),
                        showCursor.getString(showCinematography),
                        showCursor.getString(showMusic),
                        showCursor.getString(showAuthor),
                        showCursor.getString(showDesign),
                        showCursor.getString(showCast),
                        showCursor.getString(showCountry),
                        showCursor.getString(showProdYear),
                        showCursor.getString(showReleaseDate),
                        showCursor.getString(showReleaseDatePl),
                        showCursor.getInt(showDuration),
                        showCursor.getString(showUrl),
                        showCursor.getString(venueGenreTranslationName),
                        showCursor.getString(venueGenreType),
                        showCursor.getString(venueTime))
                );
            }
        }
        showCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return shows;
    }

    /**
     * Each fragment carries one ? placeholder, so whoever uses one must supply exactly one
     * matching argument for it, in order.
     */
    public interface Where {
        /**
         * Qualified with the table name so it stays unambiguous when show is joined with
         * venue_genre or item, which also have a type column.
         */
        String TYPE_EQUALS = "show.type=?";
        String ITEM_ID_EQUALS = "show.item_id=?";
    }

    /**
     * Every name is prefixed with show., so these names can be used directly in the multi-table
     * joins above without clashing with same-named columns of joined tables.
     */
    public interface Columns {
        /**
         * The loaders alias this column, since venue_genre.type and item.type share its bare name.
         */
        String TYPE = "show.type";
        String ORIGINAL_TITLE = "show.original_title";
        String GENRE_ID = "show.genre_id";
        String DIRECTOR = "show.director";
        String WRITER = "show.writer";
        String CINEMATOGRAPHY = "show.cinematography";
        String MUSIC = "show.music";
        String AUTHOR = "show.author";
        String DESIGN = "show.design";
        String CAST = "show.cast";
        String COUNTRY = "show.country";
        String PRODUCTION_YEAR = "show.production_year";
        String RELEASE_DATE = "show.release_date";
        String RELEASE_DATE_PL = "show.release_date_pl";
        String DURATION = "show.duration";
        String URL = "show.url";
        /**
         * The primary key; in the loaders it is the value joined to venue_show_time.show_item_id
         * and to item.id.
         */
        String ITEM_ID = "show.item_id";

        /**
         * Holds 17 names in the same order as the columns in Sql.CREATE and Sql.INSERT, starting
         * with the key; adding a column means updating all three together.
         */
        String[] ALL = {
                ITEM_ID,
                TYPE,
                ORIGINAL_TITLE,
                GENRE_ID,
                DIRECTOR,
                WRITER,
                CINEMATOGRAPHY,
                MUSIC,
                AUTHOR,
                DESIGN,
                CAST,
                COUNTRY,
                PRODUCTION_YEAR,
                RELEASE_DATE,
                RELEASE_DATE_PL,
                DURATION,
                URL
        };
    }

    /**
     * Statements use bare column names because each touches only the show table; their order
     * matches Columns.ALL.
     */
    public interface Sql {
        /**
         * item_id is the integer primary key. Since Sql.INSERT always binds it explicitly, the
         * stored key is the one supplied, and SQLite generates a value only when null is bound.
         * duration is declared INTEGER to match the getInt reads in the loaders.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
                "item_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type TEXT, " +
                "original_title TEXT, " +
                "genre_id INTEGER, " +
                "director TEXT, " +
                "writer TEXT, " +
                "cinematography TEXT, " +
                "music TEXT, " +
                "author TEXT, " +
                "design TEXT, " +
                "cast TEXT, " +
                "country TEXT, " +
                "production_year TEXT, " +
                "release_date TEXT, " +
                "release_date_pl TEXT, " +
                "duration INTEGER, " +
                "url TEXT )";

        /**
         * IF EXISTS lets the drop run on a database where the table was never created, without
         * raising an error.
         */
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Seventeen placeholders, bound positionally in the listed column order; a caller binding
         * values in any other order writes them to the wrong columns.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
                "item_id, " +
                "type, " +
                "original_title, " +
                "genre_id, " +
                "director, " +
                "writer, " +
                "cinematography, " +
                "music, " +
                "author, " +
                "design, " +
                "cast, " +
                "country, " +
                "production_year, " +
                "release_date, " +
                "release_date_pl, " +
                "duration, " +
                "url ) VALUES ( " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " +
                ")";
    }
}

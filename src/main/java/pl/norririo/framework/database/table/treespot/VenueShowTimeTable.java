/*
 * Maps the venue_show_time SQLite table, which links a show item to a venue item with a time
 * stored as text, and reads upcoming showings from it. The three load methods follow the same
 * path. Each formats the current moment as yyyy-MM-dd HH:mm:ss, joins this table to item on the
 * venue id, and filters by the given ids plus a time greater than that string. It then builds a
 * VenueShowTime from each row and closes the cursor and the DatabaseManager connection. Each
 * method opens and releases its own connection, so the calls do not depend on each other.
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
import pl.norririo.framework.model.treespot.VenueShowTime;

public class VenueShowTimeTable extends DatabaseTable<VenueShowTime> {
    public static final String TABLE_NAME = "venue_show_time";

    public static VenueShowTimeTable newInstance() {
        return new VenueShowTimeTable();
    }

    @Override
    public DbModelFactory<VenueShowTime> getModelFactory() {
        return new DbModelFactory<VenueShowTime>() {
            @Override
            public VenueShowTime fromCursor(Cursor c) {
                return new VenueShowTime(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        // Returns null because rows are keyed by the pair (show_item_id, venue_item_id) from
        // Sql.CREATE, so one show has at most one time per venue.
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public interface Where {

        String SHOW_ITEM_ID_EQUALS = Columns.SHOW_ITEM_ID + "=?";

        String VENUE_ITEM_ID_EQUALS = Columns.VENUE_ITEM_ID + "=?";

        /**
         * This compares text, not a date type. The stored time orders correctly against the bound
         * value only when both use the same yyyy-MM-dd HH:mm:ss layout, where string order matches
         * time order.
         */
        String TIME_GREATER_THAN = Columns.TIME + ">?";
    }

    public interface Sql {
        String DROP = "DROP TABLE IF EXISTS " + VenueShowTimeTable.TABLE_NAME;
        String CREATE =
                "CREATE TABLE " + VenueShowTimeTable.TABLE_NAME + " ( "
                        + "show_item_id INTEGER NOT NULL, "
                        + "venue_item_id INTEGER NOT NULL, "
                        + "time TEXT, "
                        + "PRIMARY KEY ( show_item_id, venue_item_id )"
                        + " )";

        String INSERT =
                "INSERT INTO " + VenueShowTimeTable.TABLE_NAME + " ( " +
                        "show_item_id, " +
                        "venue_item_id, " +
                        "time ) " +
                        "VALUES ( ?, ?, ? )";
    }

    /**
     * Returns the showings at the given venue whose time lies after now; the list is empty, not
     * null, when nothing matches.
     */
    public List<VenueShowTime> loadVenueShowTimeListByVenueId(final long itemId) {
        List<VenueShowTime> venueShowTimeList = new ArrayList<>(0);

        // The pattern uses local time and fixed-width fields, so the string compares correctly
        // with stored times written the same way. A row whose time equals this string exactly is
        // excluded, because the test is strictly greater.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(new Date());

        SQLiteQueryBuilder showQueryBuilder = new SQLiteQueryBuilder();
        // The inner join to item keeps only rows whose venue_item_id exists as item.id. With a
        // null projection the cursor carries every column of both tables, which is why columns are
        // looked up by their qualified names below.
        showQueryBuilder.setTables(
                TABLE_NAME + " JOIN " +
                "item" + " ON " +
                Columns.VENUE_ITEM_ID + " = " + "item.id"
        );

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

		// Two placeholders are bound in order, the venue id and then the current time string;
		// Joiner only joins the WHERE fragments with AND.
		Cursor venueShowTimeCursor =
                showQueryBuilder.query(
                        database,
                        null,
                        Joiner.on(" AND ").join(
                                VenueShowTimeTable.Where.VENUE_ITEM_ID_EQUALS,
                                VenueShowTimeTable.Where.TIME_GREATER_THAN
                        ),
                        new String[] {
                                String.valueOf(itemId),
                                strDate
                        },
                        null,
                        null,
                        null,
                        null
                );

        // When the result is empty, the index lookups are skipped and the list stays in its
        // initial empty state.
        if ( venueShowTimeCursor.getCount() > 0 ) {
            int showItemIdIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.SHOW_ITEM_ID );
            int venueItemIdIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.VENUE_ITEM_ID );
            int timeIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.TIME );

            // Each row yields the show id, venue id and time text. A fresh cursor sits before the
            // first row, so moveToNext alone walks every row.
            while ( venueShowTimeCursor.moveToNext() ) {
                venueShowTimeList.add( new VenueShowTime (
                        venueShowTimeCursor.getLong( showItemIdIndex ),
                        venueShowTimeCursor.getLong( venueItemIdIndex ),
                        venueShowTimeCursor.getString( timeIndex )
                ));
            }
        }
        // The cursor is closed before the connection is released, so it never outlives the
        // database it reads from.
        venueShowTimeCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return venueShowTimeList;
    }

    /**
     * Runs the same query as the venue variant but filters on show_item_id, giving every future
     * venue and time for one show.
     */
    public List<VenueShowTime> loadVenueShowTimeListByShowId(final long itemId) {
        List<VenueShowTime> venueShowTimeList = new ArrayList<>(0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(new Date());

        SQLiteQueryBuilder showQueryBuilder = new SQLiteQueryBuilder();
        showQueryBuilder.setTables(
                TABLE_NAME + " JOIN " +
                "item" + " ON " +
                Columns.VENUE_ITEM_ID + " = " + "item.id"
        );

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

		Cursor venueShowTimeCursor =
                showQueryBuilder.query(
                        database,
                        null,
                        Joiner.on(" AND ").join(
                                VenueShowTimeTable.Where.SHOW_ITEM_ID_EQUALS,
                                VenueShowTimeTable.Where.TIME_GREATER_THAN
                        ),
                        new String[] {
                                String.valueOf(itemId),
                                strDate
                        },
                        null,
                        null,
                        null,
                        null
                );

        if ( venueShowTimeCursor.getCount() > 0 ) {
            int showItemIdIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.SHOW_ITEM_ID );
            int venueItemIdIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.VENUE_ITEM_ID );
            int timeIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.TIME );

            while ( venueShowTimeCursor.moveToNext() ) {
                venueShowTimeList.add( new VenueShowTime (
                        venueShowTimeCursor.getLong( showItemIdIndex ),
                        venueShowTimeCursor.getLong( venueItemIdIndex ),
                        venueShowTimeCursor.getString( timeIndex )
                ));
            }
        }
        venueShowTimeCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return venueShowTimeList;
    }

    /**
     * Narrows the query to one show at one venue. Because that pair is the primary key, the result
     * holds at most one row, and it is empty when that showing is not in the future.
     */
    public List<VenueShowTime> loadVenueShowTimeListByShowAndVenueId( final long showId, final long venueId ) {
        List<VenueShowTime> venueShowTimeList = new ArrayList<>(0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(new Date());

        SQLiteQueryBuilder showQueryBuilder = new SQLiteQueryBuilder();
        showQueryBuilder.setTables(
                TABLE_NAME + " JOIN " +
                "item" + " ON " +
                Columns.VENUE_ITEM_ID + " = " + "item.id"
        );

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

		Cursor venueShowTimeCursor =
                showQueryBuilder.query(
                        database,
                        null,
                        Joiner.on(" AND ").join(
                                VenueShowTimeTable.Where.SHOW_ITEM_ID_EQUALS,
                                VenueShowTimeTable.Where.VENUE_ITEM_ID_EQUALS,
                                VenueShowTimeTable.Where.TIME_GREATER_THAN
                        ),
                        new String[] {
                                String.valueOf(showId),
                                String.valueOf(venueId),
                                strDate
                        },
                        null,
                        null,
                        null,
                        null
                );

        if ( venueShowTimeCursor.getCount() > 0 ) {
            int showItemIdIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.SHOW_ITEM_ID );
            int venueItemIdIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.VENUE_ITEM_ID );
            int timeIndex = TreespotDatabase.getColumnIndex( venueShowTimeCursor, Columns.TIME );

            while ( venueShowTimeCursor.moveToNext() ) {
                venueShowTimeList.add( new VenueShowTime (
                        venueShowTimeCursor.getLong( showItemIdIndex ),
                        venueShowTimeCursor.getLong( venueItemIdIndex ),
                        venueShowTimeCursor.getString( timeIndex )
                ));
            }
        }
        venueShowTimeCursor.close();

        DatabaseManager.getInstance().closeDatabase();

        return venueShowTimeList;
    }

    /**
     * Names are prefixed with the table name so they stay unambiguous in the join with item.
     */
    public interface Columns {
        String SHOW_ITEM_ID = "venue_show_time.show_item_id";

        String VENUE_ITEM_ID = "venue_show_time.venue_item_id";

        String TIME = "venue_show_time.time";


        String[] ALL = {
                SHOW_ITEM_ID,
                VENUE_ITEM_ID,
                TIME };
    }
}

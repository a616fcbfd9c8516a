/*
 * Maps the bus_line SQLite table. It holds the schema strings and table-qualified column names,
 * and it plugs the table into the generic DatabaseTable base through the factory and name getters.
 * It also adds queries that reach bus lines through joins. The join queries chain bus_line to
 * bus_direction, bus_direction_stop and bus_stop, and the grouped variants go on to bus_type and
 * bus_stop_group. They read cursor rows by column index and build BusLine objects by hand. Each
 * hand-written query takes the database from the shared DatabaseManager and calls closeDatabase
 * after closing its cursor, so each openDatabase call has a matching closeDatabase.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusLine;
import pl.norririo.framework.model.publictransport.BusStopGroup;
import pl.norririo.framework.model.publictransport.BusType;

/**
 * The database table representing bus lines.
 * <p/>
 * The table contains the following columns:
 * <ul>
 * <li>id</li>
 * <li>name</li>
 * <li>type_id</li>
 * <li>comment</li>
 * </ul>
 * <p/>
 * The following statements are used for maintaining the database:
 * <ul>
 * <li>create</li>
 * <li>insert</li>
 * <li>drop the table</li>
 * </ul>
 *
 */
public class BusLineTable extends DatabaseTable<BusLine> {

    /**
     * The SQL statements for this table.
     *
     */
    public interface Sql {

        /**
         * IF EXISTS lets a drop before a fresh create succeed even when the table was never built.
         */
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * id is the AUTOINCREMENT primary key. type_id holds a bus_type id, as the joins below
         * match it against bus_type.id.
         */
        String CREATE = "CREATE TABLE "
                + TABLE_NAME
                + " ( "
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", "
                + "name"
                + " TEXT"
                + ", "
                + "type_id" + " INTEGER"
                + ", "
                + "comment"
                + " TEXT "
                + ")";

        /**
         * The four placeholders bind in the column order id, name, type_id, comment, so callers
         * must supply their arguments in exactly that order. The id is listed explicitly, so the
         * caller provides it.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ("
                + "id" + ", "
                + "name" + ", "
                + "type_id" + ","
                + "comment" + ")"
                + "VALUES" + " (?,?,?,?)";
    }

    /**
     * The name of the database table containing bus line.
     */
    public static final String TABLE_NAME = "bus_line";

    /**
     * The names of the columns for the database table containing bus line.
     */
    public interface Columns {

        /**
         * Each name is prefixed with the table name, e.g. bus_line.id. This keeps it unambiguous
         * in the join queries below, where bus_direction, bus_stop and bus_stop_group also have an
         * id column.
         */
        String ID = TABLE_NAME + ".id";
        String NAME = TABLE_NAME + ".name";
        String TYPE_ID = TABLE_NAME + ".type_id";
        String COMMENT = TABLE_NAME + ".comment";

        /**
         * The projection of all four columns. getAllColumns returns it, and
         * loadBusLinesByBusStopGroupId(long) passes it to its join query.
         */
        String ALL[] = new String[]{
                ID,
                NAME,
                TYPE_ID,
                COMMENT
        };
    }

    /**
     * The selection statements for the database table containing bus line.
     */
    public interface Where {

        /**
         * Selection fragments with one ? placeholder each, to be paired with a single selection
         * argument.
         */
        String ID_EQUALS = Columns.ID + "=?";
        String TYPE_ID_EQUALS = Columns.TYPE_ID + "=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelFactory<BusLine> getModelFactory() {
        // Returns a new factory on each call. The factory turns the cursor's current row into a
        // BusLine through the BusLine(Cursor) constructor.
        return new DbModelFactory<BusLine>() {
            @Override
            public BusLine fromCursor(Cursor cursor) {
                return new BusLine(cursor);
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    /**
     * Looks up one line by the primary key column that getPrimaryKeyColumnName reports, through
     * the base class.
     */
    public BusLine loadBusLineById(long busLineId) {
        return super.loadByPk(busLineId);
    }

    public static BusLineTable newInstance() {
        return new BusLineTable();
    }

    /**
     * Hands the base helper four things: the type_id column, the bus_type table and its id column,
     * and the bus_type.bus column that busFieldValue is matched against. Lines are therefore
     * chosen by a field of their type, not by the type id itself.
     */
    public List<BusLine> loadBusLineByBusInBusTypeId(long busFieldValue) {
        return super
                .loadAllWhereColumnValueInRelatedTableEquals(Columns.TYPE_ID, "bus_type", "bus_type.id",
                        "bus_type.bus", busFieldValue);
    }

    /**
     * Matches bus_line.type_id directly against the given id, unlike the method above, which goes
     * through bus_type.
     */
    public List<BusLine> loadBusLinesByBusTypeId(long busTypeId) {
        return loadAllWhereColumnValueEquals(Columns.TYPE_ID, busTypeId);
    }

    /**
     * Finds each line serving any stop of one stop group. It walks from line to direction to
     * direction-stop to stop and filters on bus_stop.group_id, so the argument is compared with a
     * group id.
     */
    public List<BusLine> loadBusLinesByBusStopGroupId(long busStopId) {
        List<BusLine> busLines = new ArrayList<BusLine>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables(BusLineTable.TABLE_NAME
                + " JOIN "
                + "bus_direction"
                + " ON "
                + BusLineTable.Columns.ID
                + " = "
                + "bus_direction.bus_line_id"
                + " JOIN "
                + "bus_direction_stop"
                + " ON "
                + "bus_direction.id"
                + " = "
                + "bus_direction_stop.bus_direction_id"
                + " JOIN "
                + BusStopTable.TABLE_NAME
                + " ON "
                + "bus_direction_stop.bus_stop_id"
                + " = "
                + BusStopTable.Columns.ID
        );

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // The only filter is on the stop's group. The argument is bound as text, e.g. 7 becomes
        // "7", to fill this single placeholder.
        String where = BusStopTable.Columns.GROUP_ID + "=?";

        // Grouping by bus_line.id collapses the many joined rows per line into one. For example, a
        // line whose two directions each stop at two stops of the group produces four joined rows
        // but only one result row.
        Cursor cursor = queryBuilder.query(db,
                Columns.ALL,
                where,
                new String[]{String.valueOf(busStopId)},
                BusLineTable.Columns.ID,
                null,
                null,
                null);


        // Column indices are looked up once by qualified name before the loop. On an empty cursor
        // this block is skipped, and the empty list created at the top is returned.
        if (cursor.getCount() > 0) {

            busLines = new ArrayList<BusLine>(cursor.getCount());

            int busLineIdIndex = TreespotDatabase.getColumnIndex(
                    cursor,
                    BusLineTable.Columns.ID);


            int busLineNameIndex = TreespotDatabase.getColumnIndex(cursor,
                    BusLineTable.Columns.NAME);

            int busLineTypeIndex = TreespotDatabase.getColumnIndex(cursor,
                    BusLineTable.Columns.TYPE_ID);

            int busLineCommentIndex = TreespotDatabase.getColumnIndex(cursor,
                    BusLineTable.Columns.COMMENT);

            while (cursor.moveToNext()) {


                BusLine bl = new BusLine(cursor.getLong(busLineIdIndex)
                        , cursor.getString(busLineNameIndex)
                        , cursor.getLong(busLineTypeIndex),
                        cursor.getString(busLineCommentIndex));

                busLines.add(bl);
            }
        }
        // The cursor is closed first, then the database handle taken above is released, which
        // pairs with the earlier openDatabase call.
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return busLines == null ? new ArrayList<BusLine>(0) : busLines;
    }


    /**
     * Builds, for all groups at once, a map from each bus stop group to the lines serving it, with
     * each line's BusType attached. The query has no selection. It joins bus_type, bus_line,
     * bus_direction, bus_direction_stop, bus_stop and bus_stop_group, and groups by line id and
     * group id so that each line-group pair comes back once.
     */
    public HashMap<BusStopGroup, List<BusLine>> loadBusLinesByBusStopGroupId() {
        HashMap<BusStopGroup, List<BusLine>> ret = new HashMap<>();
        List<BusLine> busLines = new ArrayList<BusLine>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables("bus_type"
                + " JOIN "
                + BusLineTable.TABLE_NAME
                + " ON "
                + "bus_type.id"
                + " = "
                + BusLineTable.Columns.TYPE_ID
                + " JOIN "
                + "bus_direction"
                + " ON "
                + BusLineTable.Columns.ID
                + " = "
                + "bus_direction.bus_line_id"

                + " JOIN "
                + "bus_direction_stop"
                + " ON "
                + "bus_direction.id"
                + " = "
                + "bus_direction_stop.bus_direction_id"
                + " JOIN "
                + BusStopTable.TABLE_NAME
                + " ON "
                + "bus_direction_stop.bus_stop_id"
                + " = "
                + BusStopTable.Columns.ID

                + " JOIN "
                + BusStopGroupTable.TABLE_NAME
                + " ON "
                + BusStopTable.Columns.GROUP_ID
                + " = "
                + BusStopGroupTable.Columns.ID);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // Every column gets an alias because bus_line.id, bus_type.id and bus_stop_group.id would
        // otherwise all appear as id in the cursor, and the three name columns as name. Index
        // lookup by name could not tell them apart.
        Cursor cursor = queryBuilder.query(db,
                new String[]{
                        BusLineTable.Columns.ID+" as line_id",
                        BusLineTable.Columns.NAME+" as line_name",
                        BusLineTable.Columns.TYPE_ID +" as line_type",
                        BusLineTable.Columns.COMMENT+" as line_comment",
                        "bus_type.id"+" as bustype_id " ,
                        "bus_type.parent_id"+" as bustype_parentid ",
                        "bus_type.name"+" as bustype_name ",
                        "bus_type.bus"+" as bustype_bus ",
                        "bus_type.nightly"+" as bustype_nightly ",
                        BusStopGroupTable.Columns.ID+" as stop_id"   ,
                        BusStopGroupTable.Columns.NAME+" as stop_name"   ,
                        BusStopGroupTable.Columns.LAT+" as stop_lat"   ,
                        BusStopGroupTable.Columns.LON+" as stop_lon"
                },
                null,
                null,
                BusLineTable.Columns.ID + ", " + BusStopGroupTable.Columns.ID,
                null,
                null,
                null);


        if (cursor.getCount() > 0) {

            busLines = new ArrayList<BusLine>(cursor.getCount());

            int busLineIdIndex = TreespotDatabase.getColumnIndex(
                    cursor,
                    "line_id");


            int busLineNameIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_name");

            int busLineTypeIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_type");

            int busLineCommentIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_comment");

            int busTypeId = TreespotDatabase.getColumnIndex(cursor,
                    "bustype_id");
            int busTypeParentId = TreespotDatabase.getColumnIndex(cursor,
                    "bustype_parentid");
            int busTypeName = TreespotDatabase.getColumnIndex(cursor,
                    "bustype_name");
            int busTypeBus = TreespotDatabase.getColumnIndex(cursor,
                    "bustype_bus");

            int busTypeNightly = TreespotDatabase.getColumnIndex(cursor,
                    "bustype_nightly");

            int busStopGroupId = TreespotDatabase.getColumnIndex(cursor,
                    "stop_id");

            int busStopGroupName = TreespotDatabase.getColumnIndex(cursor,
                   "stop_name");

            int busStopGroupLat = TreespotDatabase.getColumnIndex(cursor,
                  "stop_lat");
            int busStopGroupLon = TreespotDatabase.getColumnIndex(cursor,
                  "stop_lon");




            // A new BusStopGroup is built from every row. Rows with the same group id share one
            // list only as far as BusStopGroup's equality and hash code treat them as the same
            // HashMap key.
            while (cursor.moveToNext()) {

                BusStopGroup busStopGroup = new BusStopGroup(cursor.getLong(busStopGroupId),cursor.getString(busStopGroupName),
                        cursor.getDouble(busStopGroupLat),cursor.getDouble(busStopGroupLon));
                long busStopGroupIdValue=cursor.getLong(busStopGroupId);
                // For a key not seen before, a new list is stored under it; later rows for an
                // equal key append to that list. In both branches the line gets a BusType built
                // from the same row.
                if(ret.containsKey(busStopGroup)) {

                    BusLine bl = new BusLine(cursor.getLong(busLineIdIndex)
                            , cursor.getString(busLineNameIndex)
                            , cursor.getLong(busLineTypeIndex),
                            cursor.getString(busLineCommentIndex));

                    // The BusType comes from the joined bus_type row, so each BusLine object
                    // carries its own BusType instance even when several lines share a type.
                    BusType busType = new BusType(cursor.getLong(busTypeId),cursor.getLong(busTypeParentId),cursor.getString(busTypeName),
                            cursor.getInt(busTypeBus),cursor.getInt(busTypeNightly));
                    bl.setBusType(busType);
                    ret.get(busStopGroup).add(bl);
                } else {

                    busLines = new ArrayList<BusLine>(1);
                    BusLine bl = new BusLine(cursor.getLong(busLineIdIndex)
                            , cursor.getString(busLineNameIndex)
                            , cursor.getLong(busLineTypeIndex),
                            cursor.getString(busLineCommentIndex));

                    BusType busType = new BusType(cursor.getLong(busTypeId),cursor.getLong(busTypeParentId),cursor.getString(busTypeName),
                            cursor.getInt(busTypeBus),cursor.getInt(busTypeNightly));
                    bl.setBusType(busType);
                    busLines.add(bl);
                    ret.put(busStopGroup,busLines);

                }

            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        // Groups that no line reaches through the joins never become keys, and an empty cursor
        // gives an empty map.
        return ret;
    }

    /**
     * Lists every bus stop group through BusStopGroupTable's loadAll and maps each one to null. No
     * lines are loaded, so callers get null, not a list, as every value.
     */
    public HashMap<BusStopGroup, List<BusLine>> loadBusStopGrups() {
        List<BusStopGroup> busStopGroups=BusStopGroupTable.newInstance().loadAll();
        HashMap<BusStopGroup,List<BusLine>> ret = new HashMap<BusStopGroup, List<BusLine>>();
        for(BusStopGroup busStopGroup : busStopGroups ) {

            ret.put( busStopGroup , null);
        }
        return ret;
    }



    /**
     * Works like the no-argument grouping method, but without bus_type and limited to the given
     * groups. Every group in the list is first mapped to an empty list, and then only rows whose
     * group is already a key are added. Listed groups that no line reaches keep their empty list,
     * while rows for groups outside the list are read and dropped.
     */
    public HashMap<BusStopGroup, List<BusLine>> loadBusLinesByBusStopGroupList(List<BusStopGroup> busStopGroupList) {

        HashMap<BusStopGroup, List<BusLine>> ret = new HashMap<>();
        List<BusLine> busLines = new ArrayList<BusLine>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(
              BusLineTable.TABLE_NAME
                        + " JOIN "
                        + "bus_direction"
                        + " ON "
                        + BusLineTable.Columns.ID
                        + " = "
                        + "bus_direction.bus_line_id"
                        + " JOIN "
                        + "bus_direction_stop"
                        + " ON "
                        + "bus_direction.id"
                        + " = "
                        + "bus_direction_stop.bus_direction_id"
                        + " JOIN "
                        + BusStopTable.TABLE_NAME
                        + " ON "
                        + "bus_direction_stop.bus_stop_id"
                        + " = "
                        + BusStopTable.Columns.ID
                        + " JOIN "
                        + BusStopGroupTable.TABLE_NAME
                        + " ON "
                        + BusStopTable.Columns.GROUP_ID
                        + " = "
                        + BusStopGroupTable.Columns.ID);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        // No selection is given, so the query reads every line-group pair in the database, and the
        // filtering happens in Java against the pre-filled map. Grouping by line id and group id
        // keeps each pair to one row.
        Cursor cursor = queryBuilder.query(db,
                new String[]{
                        BusLineTable.Columns.ID + " as line_id",
                        BusLineTable.Columns.NAME + " as line_name",
                        BusLineTable.Columns.TYPE_ID + " as line_type",
                        BusLineTable.Columns.COMMENT + " as line_comment",
                        BusStopGroupTable.Columns.ID + " as stop_id",
                        BusStopGroupTable.Columns.NAME + " as stop_name",
                        BusStopGroupTable.Columns.LAT + " as stop_lat",
                        BusStopGroupTable.Columns.LON + " as stop_lon"
                },
                null,
                null,
                BusLineTable.Columns.ID + ", " + BusStopGroupTable.Columns.ID,
                null,
                null,
                null);

        // The keys must be in place before the cursor loop, because the loop only appends to
        // existing keys. Without this step nothing would be collected.
        for (BusStopGroup busStopGroup : busStopGroupList) {
                List<BusLine> busLinesList = new ArrayList<BusLine>(1);
                ret.put(busStopGroup, busLinesList);
        }
        if (cursor.getCount() > 0) {
            busLines = new ArrayList<BusLine>(cursor.getCount());

            int busLineIdIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_id");
            int busLineNameIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_name");
            int busLineTypeIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_type");
            int busLineCommentIndex = TreespotDatabase.getColumnIndex(cursor,
                    "line_comment");

            int busStopGroupId = TreespotDatabase.getColumnIndex(cursor,
                    "stop_id");
            int busStopGroupName = TreespotDatabase.getColumnIndex(cursor,
                    "stop_name");
            int busStopGroupLat = TreespotDatabase.getColumnIndex(cursor,
                    "stop_lat");
            int busStopGroupLon = TreespotDatabase.getColumnIndex(cursor,
                    "stop_lon");

            while (cursor.moveToNext()) {
                BusStopGroup busStopGroup = new BusStopGroup(
                        cursor.getLong(busStopGroupId),
                        cursor.getString(busStopGroupName),
                        cursor.getDouble(busStopGroupLat),
                        cursor.getDouble(busStopGroupLon));
                long busStopGroupIdValue = cursor.getLong(busStopGroupId);
                // Matching relies on BusStopGroup equality and hash code between the groups passed
                // in and the ones built from each row.
                if (ret.containsKey(busStopGroup)) {

                    BusLine bl = new BusLine(cursor.getLong(busLineIdIndex),
                            cursor.getString(busLineNameIndex),
                            cursor.getLong(busLineTypeIndex),
                            cursor.getString(busLineCommentIndex));
                    ret.get(busStopGroup).add(bl);
                }
            }
        }

        // Closes the cursor, then releases the handle from openDatabase, as the other join queries
        // do.
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return ret;
    }
}

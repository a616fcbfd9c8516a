/*
 * Maps the bus_day_period SQLite table to BusDayPeriod objects. It gives the base DatabaseTable
 * the table name, the key column, the column list and a factory that builds one model per cursor
 * row. The Sql strings create, drop and fill the table. The one query here fetches every period
 * row whose bus_day_id matches a given day.
 */
package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;

import java.util.List;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusDayPeriod;

public class BusDayPeriodTable extends DatabaseTable<BusDayPeriod> {

    public static final String TABLE_NAME = "bus_day_period";

    public static BusDayPeriodTable newInstance() {
        return new BusDayPeriodTable();
    }

    @Override
    public DbModelFactory<BusDayPeriod> getModelFactory() {
        // Each call makes a new factory. The factory reads whatever row the cursor is on and does
        // not move it, so the caller positions the cursor first.
        return new DbModelFactory<BusDayPeriod>() {
            @Override
            public BusDayPeriod fromCursor(Cursor c) {
                return new BusDayPeriod(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return Columns.ID;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    public List<BusDayPeriod> loadBusDayPeriodsByBusDayId(long busDayId) {
        // Filters on the qualified bus_day_id column, e.g. busDayId 3 selects the rows where
        // bus_day_period.bus_day_id = 3.
        return loadAllWhereColumnValueEquals(Columns.BUS_DAY_ID, busDayId);
    }

    public interface Sql {

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, bus_day_id INTEGER, month_start INTEGER, day_start INTEGER, month_finish INTEGER, day_finish INTEGER, day_mask TEXT, night INTEGER )";

        /**
         * The placeholders bind in the listed column order, id first and night eighth, so values
         * must be supplied in that order.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " (id, bus_day_id,month_start,day_start,month_finish,day_finish,day_mask,night)VALUES (?,?,?,?,?,?,?,?)";

    }

    public interface Columns {
        String ID = BusDayPeriodTable.TABLE_NAME + ".id";
        String BUS_DAY_ID = BusDayPeriodTable.TABLE_NAME + ".bus_day_id";
        String MONTH_START = BusDayPeriodTable.TABLE_NAME + ".month_start";
        String DAY_START = BusDayPeriodTable.TABLE_NAME + ".day_start";
        String MONTH_FINISH = BusDayPeriodTable.TABLE_NAME + ".month_finish";
        String DAY_FINISH = BusDayPeriodTable.TABLE_NAME + ".day_finish";
        String DAY_MASK = BusDayPeriodTable.TABLE_NAME + ".day_mask";
        String NIGHT = BusDayPeriodTable.TABLE_NAME + ".night";
        /**
         * This order sets the projection order of loaded cursors, not the column order of the
         * CREATE statement.
         */
        String[] ALL = {ID, BUS_DAY_ID, DAY_START, DAY_FINISH, MONTH_START, MONTH_FINISH, DAY_MASK, NIGHT};
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
        String BUS_DAY_ID_EQUALS = Columns.BUS_DAY_ID + "=?";
    }
}

/*
 * Declares the open_time_period table for an item's periods: its CREATE, DROP and INSERT
 * statements, table-qualified column names and an id condition. It also supplies the factory that
 * turns a cursor row into an OpenTimePeriod. The class defines no queries of its own; it only
 * supplies the table name, columns, key and factory through the overridden DatabaseTable methods.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.OpenTimePeriod;

public class OpenTimePeriodTable extends DatabaseTable<OpenTimePeriod> {
  public static final String TABLE_NAME = "open_time_period";

  public static OpenTimePeriodTable newInstance() {
    return new OpenTimePeriodTable();
  }

  public interface Sql {
    String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
      "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "item_id INTEGER, " +
      "date_start TEXT, " +
      "date_finish TEXT, " +
      "month_start INTEGER, " +
      "day_start INTEGER, " +
      "month_finish INTEGER, " +
      "day_finish INTEGER, " +
      "exact INTEGER" +
      " )";

    /**
     * The nine placeholders bind in the same order as the column list, id first, so callers pass
     * values in that order. A non-null id is stored as given.
     */
    String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
      "id, " +
      "item_id, " +
      "date_start, " +
      "date_finish, " +
      "month_start, " +
      "day_start, " +
      "month_finish, " +
      "day_finish, " +
      "exact" +
      " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ? )";
  }

  public interface Columns {
    String ID = TABLE_NAME + ".id";
    String ITEM_ID = TABLE_NAME + ".item_id";
    String DATE_START = TABLE_NAME + ".date_start";
    String DATE_FINISH = TABLE_NAME + ".date_finish";
    String MONTH_START = TABLE_NAME + ".month_start";
    String DAY_START = TABLE_NAME + ".day_start";
    String MONTH_FINISH = TABLE_NAME + ".month_finish";
    String DAY_FINISH = TABLE_NAME + ".day_finish";
    String EXACT = TABLE_NAME + ".exact";

    /**
     * Same order as the CREATE statement and the INSERT column list.
     */
    String[] ALL = { ID, ITEM_ID, DATE_START, DATE_FINISH, MONTH_START, DAY_START, MONTH_FINISH, DAY_FINISH, EXACT };
  }

  public interface Where {
    String ID_EQUALS = Columns.ID + "=?";
  }

  @Override
  public DbModelFactory<OpenTimePeriod> getModelFactory() {
    return new DbModelFactory<OpenTimePeriod>() {

      @Override
      public OpenTimePeriod fromCursor(Cursor c) {
        return new OpenTimePeriod(c);
      }
    };
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public String getPrimaryKeyColumnName() {
    // A single-column id key, unlike the translation tables, whose keys span two columns.
    return Columns.ID;
  }

  @Override
  public String[] getAllColumns() {
    return Columns.ALL;
  }

}

/*
 * Declares the open_time table, whose rows carry an open_time_period_id, a day, and open and close
 * values. Alongside the table it supplies the SQL strings, qualified column names, an id condition
 * and an OpenTime row factory; it defines no queries of its own.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.OpenTime;

public class OpenTimeTable extends DatabaseTable<OpenTime> {
  public static final String TABLE_NAME = "open_time";

  public static OpenTimeTable newInstance() {
    return new OpenTimeTable();
  }

  public interface Sql {
    String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
      "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "open_time_period_id INTEGER, " +
      "day INTEGER, " +
      "open INTEGER, " +
      "close INTEGER" +
      " )";

    /**
     * Five placeholders in column order, starting with id; a non-null id is stored instead of a
     * generated one.
     */
    String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
      "id, " +
      "open_time_period_id, " +
      "day, " +
      "open, " +
      "close" +
      " ) VALUES ( ?, ?, ?, ?, ? )";
  }

  public interface Columns {
    String ID = TABLE_NAME + ".id";
    String OPEN_TIME_PERIOD_ID = TABLE_NAME + ".open_time_period_id";
    String DAY = TABLE_NAME + ".day";
    String OPEN = TABLE_NAME + ".open";
    String CLOSE = TABLE_NAME + ".close";

    String[] ALL = { ID, OPEN_TIME_PERIOD_ID, DAY, OPEN, CLOSE };
  }

  public interface Where {
    /**
     * Qualified with the table name, so it stays unambiguous if open_time is joined with another
     * table that also has an id column.
     */
    String ID_EQUALS = Columns.ID + "=?";
  }

  @Override
  public DbModelFactory<OpenTime> getModelFactory() {
    return new DbModelFactory<OpenTime>() {

      @Override
      public OpenTime fromCursor(Cursor c) {
        return new OpenTime(c);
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

}

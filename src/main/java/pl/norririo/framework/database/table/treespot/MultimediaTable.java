/*
 * Maps the multimedia table, whose rows attach typed media entries to an item, and loads one
 * item's entries in display order. loadMultimediasByItemId checks whether multimedia_translation
 * exists; if it does, it joins that table and keeps only entries in the current language or with
 * no translation. It then builds Multimedia objects from the cursor by column index. The Type
 * constants are the codes kept in the type column.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Multimedia;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

public class MultimediaTable extends DatabaseTable<Multimedia> {

  public static final String TABLE_NAME = "multimedia";

  public static MultimediaTable newInstance() {
    return new MultimediaTable();
  }

  public interface Sql {
    String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
      "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "item_id INTEGER, " +
      "type INTEGER, " +
      "ordinary INTEGER, " +
      "author TEXT, " +
      "data TEXT" +
      " )";

    /**
     * The id is bound explicitly, so a non-null id supplied with the data is stored as given
     * instead of a generated one.
     */
    String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
      "id, " +
      "item_id, " +
      "type, " +
      "ordinary, " +
      "author, " +
      "data" +
      " ) VALUES ( ?, ?, ?, ?, ?, ? )";
  }

  public interface Columns {
    String ID = TABLE_NAME + ".id";
    String ITEM_ID = TABLE_NAME + ".item_id";
    String TYPE = TABLE_NAME + ".type";
    String ORDINARY = TABLE_NAME + ".ordinary";
    String AUTHOR = TABLE_NAME + ".author";
    String DATA = TABLE_NAME + ".data";

    String[] ALL = { ID, ITEM_ID, TYPE, ORDINARY, AUTHOR, DATA };
  }

  public interface Where {
    String ID_EQUALS = Columns.ID + "=?";
    String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
  }

  public interface Type {
    int IMAGE = 1;
    int MOVIE = 2;
    int SOUND = 3;
    int PANORAMA = 4;
    int OTHER = 5;
    int PDF = 6;
    int YOUTUBE = 7;
    int OLD_PHOTO = 8;
  }

  @Override
  public DbModelFactory<Multimedia> getModelFactory() {
    return new DbModelFactory<Multimedia>() {

      @Override
      public Multimedia fromCursor(Cursor c) {
        return new Multimedia(c);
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

  public List<Multimedia> loadMultimediasByItemId(long itemId) {
    SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
    SQLiteQueryBuilder multimediaQueryBuilder = new SQLiteQueryBuilder();
    String having = null;
    String groupBy = null;
    String tables = getTableName();
    // The join and the language filter are added only when the translation table exists, so the
    // same query also runs against a database without it.
    boolean hasTable_multimedia_translation = DatabaseUtils.hasTable(database, MultimediaTranslationTable.TABLE_NAME);
    if (hasTable_multimedia_translation) {
      // keep rows translated into the current language and rows without any translation
      tables += " LEFT OUTER JOIN " +
        MultimediaTranslationTable.TABLE_NAME + " ON " +
        MultimediaTranslationTable.Columns.MULTIMEDIA_ID + " = " + Columns.ID;
      // Example with current language pl: an entry translated into pl and en passes, because its
      // pl row gives 1. An entry with no translation joins as one row with a NULL lang and passes.
      // An entry translated only into en gives MAX(0) and is dropped.
      having = "MAX(" + MultimediaTranslationTable.Columns.LANG + " = '" + LanguageManager.getCurrentLanguage() + "' OR " + MultimediaTranslationTable.Columns.LANG + " IS NULL)";
      // Grouping by id collapses a media item's several translation rows into one result row.
      // HAVING keeps it when any of those rows passes the test, not only the row SQLite picks.
      groupBy = Columns.ID;
    }
    multimediaQueryBuilder.setTables(tables);

    List<String> selection = Lists.newArrayList(Where.ITEM_ID_EQUALS);
    List<String> selectionArgs = Lists.newArrayList(String.valueOf(itemId));
    List<Multimedia> multimedias = new ArrayList<Multimedia>();
    // A null projection returns every column of the joined tables, so the title column is present
    // whenever the join is. Rows come back sorted by ordinary in ascending order.
    Cursor multimediasCursor = multimediaQueryBuilder.query(database, null, Joiner.on(" AND ").join(selection), selectionArgs.toArray(new String[selectionArgs.size()]), groupBy, having, Columns.ORDINARY + " ASC");
    // With no matching rows, the empty list created above is returned, never null.
    if (multimediasCursor.getCount() > 0) {
      multimedias = new ArrayList<Multimedia>(multimediasCursor.getCount());

      int idIndex = TreespotDatabase.getColumnIndex(multimediasCursor, Columns.ID);
      int itemIdIndex = TreespotDatabase.getColumnIndex(multimediasCursor, Columns.ITEM_ID);
      int typeIndex = TreespotDatabase.getColumnIndex(multimediasCursor, Columns.TYPE);
      int ordinaryIndex = TreespotDatabase.getColumnIndex(multimediasCursor, Columns.ORDINARY);
      int authorIndex = TreespotDatabase.getColumnIndex(multimediasCursor, Columns.AUTHOR);
      int dataIndex = TreespotDatabase.getColumnIndex(multimediasCursor, Columns.DATA);
      // Without the join the title column is absent. The code treats an index of -1 as an absent
      // column and uses an empty string, as it does for author and data.
      int titleIndex = TreespotDatabase.getColumnIndex(multimediasCursor, MultimediaTranslationTable.Columns.TITLE);

      // The cursor starts before the first row, so moveToNext visits each row once.
      while (multimediasCursor.moveToNext()) {
        Multimedia multimedia = new Multimedia(
          multimediasCursor.getLong(idIndex),
          multimediasCursor.getLong(itemIdIndex),
          multimediasCursor.getInt(typeIndex),
          multimediasCursor.getInt(ordinaryIndex),
          authorIndex != -1 ? multimediasCursor.getString(authorIndex) : "",
          dataIndex != -1 ? multimediasCursor.getString(dataIndex) : "",
          titleIndex != -1 ? multimediasCursor.getString(titleIndex) : "");
        // In a grouped query, the title read through the join can come from any translation row of
        // the group. So when the table exists, loadMultimediaTranslationTitle is also called on
        // each model.
        if (hasTable_multimedia_translation) {
          multimedia.loadMultimediaTranslationTitle();
        }
        multimedias.add(multimedia);
      }
    }

    multimediasCursor.close();
    // Pairs with the openDatabase call at the start of the method; the cursor reading from that
    // connection is closed first.
    DatabaseManager.getInstance().closeDatabase();

    return multimedias;
  }

}

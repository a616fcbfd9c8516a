/*
 * Maps the page table, which stores named content pages by slug and language, and loads the page
 * for a slug in the app's language. loadBySlug combines the slug and language conditions and reads
 * every column. It passes the first matching row to the Page constructor.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Joiner;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.Page;
import pl.norririo.framework.util.LanguageManager;

public class PageTable extends DatabaseTable<Page> {
  public static final String TABLE_NAME = "page";

  public static PageTable newInstance() {
    return new PageTable();
  }

  public interface Sql {
    String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Nothing in the schema makes slug and lang unique together, so several rows may match one
     * lookup.
     */
    String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
      "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "slug TEXT, " +
      "lang TEXT, " +
      "name TEXT, " +
      "content TEXT, " +
      "images TEXT" +
      " )";

    String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
      "id, " +
      "slug, " +
      "lang, " +
      "name, " +
      "content, " +
      "images" +
      " ) VALUES ( ?, ?, ?, ?, ?, ? )";
  }

  public interface Columns {
    String ID = TABLE_NAME + ".id";
    String SLUG = TABLE_NAME + ".slug";
    String LANG = TABLE_NAME + ".lang";
    String NAME = TABLE_NAME + ".name";
    String CONTENT = TABLE_NAME + ".content";
    String IMAGES = TABLE_NAME + ".images";

    String[] ALL = { ID, SLUG, LANG, NAME, CONTENT, IMAGES };
  }

  public interface Where {
    String ID_EQUALS = Columns.ID + "=?";
    String SLUG_EQUALS = Columns.SLUG + "=?";
    String LANG_EQUALS = Columns.LANG + "=?";
  }

  @Override
  public DbModelFactory<Page> getModelFactory() {
    return new DbModelFactory<Page>() {

      @Override
      public Page fromCursor(Cursor c) {
        return new Page(c);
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

  public Page loadBySlug(String slug) {
    // Stays null when no page exists for the slug in the current language. Callers must handle
    // null, unlike the translation loaders, which fall back to an empty string.
    Page page = null;

    SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

    String selection = Joiner.on(" AND ").join(Where.SLUG_EQUALS, Where.LANG_EQUALS);
    String selectionArgs[] = new String[] { slug, LanguageManager.getLanguage() };

    // Columns.ALL requests every column, in CREATE order, for the Page constructor.
    Cursor pageCursor = database.query(getTableName(), Columns.ALL, selection, selectionArgs, null, null, null);
    if (pageCursor.getCount() > 0) {
      // Only the first matching row is used; any further rows for the same slug and language are
      // ignored.
      pageCursor.moveToFirst();
      page = new Page(pageCursor);
    }

    pageCursor.close();
    // Closes the connection opened at the start, after the cursor.
    DatabaseManager.getInstance().closeDatabase();

    return page;
  }
}

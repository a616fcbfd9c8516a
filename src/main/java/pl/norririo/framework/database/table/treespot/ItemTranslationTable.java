/*
 * Maps the item_translation table, which keeps a name, description and tags per item and language,
 * and reads one item's description in the app's language. The Sql strings create, drop and fill
 * the table. Columns holds table-qualified names, and its ALL array follows the CREATE order.
 * loadItemDescriptionByItemId joins two of the Where conditions and binds the item id and the
 * language to them.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Joiner;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemTranslation;
import pl.norririo.framework.util.LanguageManager;

public class ItemTranslationTable extends DatabaseTable<ItemTranslation> {
  public static final String TABLE_NAME = "item_translation";

  public static ItemTranslationTable newInstance() {
    return new ItemTranslationTable();
  }

  public interface Sql {
    String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * The composite key allows at most one translation per item and language, so a lookup by both
     * values returns zero rows or one.
     */
    String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
      "item_id INTEGER NOT NULL, " +
      "lang TEXT NOT NULL, " +
      "name TEXT, " +
      "description TEXT, " +
      "tags TEXT" +
      ", PRIMARY KEY ( item_id, lang )" + " )";

    String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
      "item_id, " +
      "lang, " +
      "name, " +
      "description, " +
      "tags" +
      " ) VALUES ( ?, ?, ?, ?, ? )";
  }

  public interface Columns {
    String ITEM_ID = TABLE_NAME + ".item_id";
    String LANG = TABLE_NAME + ".lang";
    String NAME = TABLE_NAME + ".name";
    String DESCRIPTION = TABLE_NAME + ".description";
    String TAGS = TABLE_NAME + ".tags";

    String[] ALL = { ITEM_ID, LANG, NAME, DESCRIPTION, TAGS };
  }

  public interface Where {
    String ITEM_ID_EQUALS = Columns.ITEM_ID + "=?";
    String LANG_EQUALS = Columns.LANG + "=?";
    String NAME_IS_LIKE = Columns.NAME + " like ?";
  }

  @Override
  public DbModelFactory<ItemTranslation> getModelFactory() {
    return new DbModelFactory<ItemTranslation>() {

      @Override
      public ItemTranslation fromCursor(Cursor c) {
        return new ItemTranslation(c);
      }
    };
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public String getPrimaryKeyColumnName() {
    // The key spans item_id and lang, so there is no single column to name here.
    return null;
  }

  @Override
  public String[] getAllColumns() {
    return Columns.ALL;
  }

  public String loadItemDescriptionByItemId(long itemId) {

    String description = "";

    SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

    String[] columns = new String[] { Columns.DESCRIPTION };
    // Yields "item_translation.item_id=? AND item_translation.lang=?", whose placeholders the two
    // selectionArgs below fill in order.
    String selection = Joiner.on(" AND ").join(Where.ITEM_ID_EQUALS, Where.LANG_EQUALS);
    // Example: itemId 42 becomes the argument "42", and the language string from LanguageManager
    // is the second argument.
    String selectionArgs[] = new String[] { String.valueOf(itemId), LanguageManager.getLanguage() };

    Cursor descriptionCursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, null);

    // With no translation for the current language, the empty string set above is returned.
    if (descriptionCursor.getCount() > 0) {
      descriptionCursor.moveToFirst();
      description = descriptionCursor.getString(0);
    }

    descriptionCursor.close();

    return description;
  }
}

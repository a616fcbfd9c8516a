/*
 * Maps the multimedia_translation table, which holds a title per media entry and language, and
 * looks up one entry's title in the app's language. MultimediaTable joins this table on
 * multimedia_id when it exists. loadMultimediaTranslationTitleByMultimediaId combines the Where
 * conditions with the id and the language as arguments.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Joiner;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.MultimediaTranslation;
import pl.norririo.framework.util.LanguageManager;

public class MultimediaTranslationTable extends DatabaseTable<MultimediaTranslation> {
  public static final String TABLE_NAME = "multimedia_translation";

  public static MultimediaTranslationTable newInstance() {
    return new MultimediaTranslationTable();
  }

  public interface Sql {
    String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Unlike item_translation, lang has no NOT NULL here. The key is the pair of multimedia_id and
     * lang.
     */
    String CREATE = "CREATE TABLE " + TABLE_NAME + " ( " +
      "multimedia_id INTEGER NOT NULL, " +
      "lang TEXT, " +
      "title TEXT" +
      ", PRIMARY KEY ( multimedia_id, lang )" + " )";

    String INSERT = "INSERT INTO " + TABLE_NAME + " ( " +
      "multimedia_id, " +
      "lang, " +
      "title" +
      " ) VALUES ( ?, ?, ? )";

  }

  public interface Columns {
    String MULTIMEDIA_ID = TABLE_NAME + ".multimedia_id";
    String LANG = TABLE_NAME + ".lang";
    String TITLE = TABLE_NAME + ".title";

    String[] ALL = { MULTIMEDIA_ID, LANG, TITLE };
  }

  public interface Where {
    String MULTIMEDIA_ID_EQUALS = Columns.MULTIMEDIA_ID + "=?";
    String LANG_EQUALS = Columns.LANG + "=?";
  }

  @Override
  public DbModelFactory<MultimediaTranslation> getModelFactory() {
    return new DbModelFactory<MultimediaTranslation>() {

      @Override
      public MultimediaTranslation fromCursor(Cursor c) {
        return new MultimediaTranslation(c);
      }
    };
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public String getPrimaryKeyColumnName() {
    // The key covers two columns, so no single primary key column is named.
    return null;
  }

  @Override
  public String[] getAllColumns() {
    return Columns.ALL;
  }

  public String loadMultimediaTranslationTitleByMultimediaId(long multimediaId) {

    String translatedTitle = "";

    SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

    String[] columns = new String[] { Columns.TITLE };
    String selection = Joiner.on(" AND ").join(Where.MULTIMEDIA_ID_EQUALS, Where.LANG_EQUALS);
    // Example: multimediaId 7 becomes the argument "7", matched against multimedia_id, with the
    // language string as the second argument.
    String selectionArgs[] = new String[] { String.valueOf(multimediaId), LanguageManager.getLanguage() };

    Cursor translationCursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, null);

    // A missing translation leaves the empty title. The composite key lets at most one row match
    // for a given id and language, so the first row is the result.
    if (translationCursor.getCount() > 0) {
      translationCursor.moveToFirst();
      translatedTitle = translationCursor.getString(0);
    }

    translationCursor.close();

    return translatedTitle;
  }
}

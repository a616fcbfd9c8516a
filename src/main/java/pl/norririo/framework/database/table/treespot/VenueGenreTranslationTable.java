/*
 * Describes the venue_genre_translation SQLite table, which holds one localized name per venue
 * genre and language, for the shared DatabaseTable base. It supplies the table name, a
 * cursor-to-model factory, table-qualified column names, WHERE fragments with ? placeholders, and
 * the create, drop and insert statements. The INSERT's three placeholders bind in order:
 * venue_genre_id, lang, name.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.VenueGenreTranslation;

public class VenueGenreTranslationTable extends DatabaseTable<VenueGenreTranslation> {
    public static final String TABLE_NAME = "venue_genre_translation";

    public static VenueGenreTranslationTable newInstance() {
        return new VenueGenreTranslationTable();
    }

    @Override
    public DbModelFactory<VenueGenreTranslation> getModelFactory() {
        // Each call builds a new anonymous factory, and the factory turns each cursor row into a
        // VenueGenreTranslation through its Cursor constructor, so the row must carry the columns
        // that constructor reads.
        return new DbModelFactory<VenueGenreTranslation>() {
            @Override
            public VenueGenreTranslation fromCursor(Cursor c) {
                return new VenueGenreTranslation(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns null because no single column identifies a row: the key is the pair (venue_genre_id,
     * lang) declared in Sql.CREATE, so each genre holds at most one name per language.
     */
    @Override
    public String getPrimaryKeyColumnName() {
        return null;
    }

    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }

    /**
     * Each fragment uses the table-qualified column name, so it stays unambiguous when this table
     * is joined, and each needs one bound argument.
     */
    public interface Where {

        String VENUE_GENRE_ID_EQUALS = Columns.VENUE_GENRE_ID + "=?";

        String LANG_EQUALS = Columns.LANG + "=?";
    }

    public interface Sql {
        String DROP = "DROP TABLE IF EXISTS " + VenueGenreTranslationTable.TABLE_NAME;
        String CREATE =
                "CREATE TABLE " + VenueGenreTranslationTable.TABLE_NAME + " ( "
                        + "venue_genre_id INTEGER NOT NULL, "
                        + "lang TEXT NOT NULL, "
                        + "name TEXT, "
                        + "PRIMARY KEY ( venue_genre_id, lang)"
                        + " )";

        String INSERT =
                "INSERT INTO " + VenueGenreTranslationTable.TABLE_NAME + " ( " +
                        "venue_genre_id, " +
                        "lang, " +
                        "name ) " +
                        "VALUES ( ?, ?, ? )";
    }

    public interface Columns {

        String VENUE_GENRE_ID = "venue_genre_translation.venue_genre_id";

        String LANG = "venue_genre_translation.lang";

        String NAME = "venue_genre_translation.name";


        String[] ALL = {
                VENUE_GENRE_ID,
                LANG,
                NAME };
    }
}

/*
 * Maps the venue_genre table of id and type text to VenueGenre models through the row factory and
 * the metadata overrides used by the inherited table code. It adds no queries of its own beyond
 * what DatabaseTable provides.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.VenueGenre;

public class VenueGenreTable extends DatabaseTable<VenueGenre> {

    public static VenueGenreTable newInstance() {
        return new VenueGenreTable();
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

    @Override
    public DbModelFactory<VenueGenre> getModelFactory() {
        return new DbModelFactory<VenueGenre>() {
            @Override
            public VenueGenre fromCursor(Cursor c) {
                return new VenueGenre(c);
            }
        };
    }

    public interface Sql {

        /**
         * The INSERT gives the id explicitly, so stored ids follow the supplied data rather than
         * the autoincrement sequence.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( id, type ) VALUES ( ?, ? )";
    }

    public interface Columns {

        /**
         * The column names are table-qualified, so they stay unambiguous when this table is
         * joined.
         */
        String ID = TABLE_NAME + ".id";
        String TYPE = TABLE_NAME + ".type";

        String[] ALL = {ID,
                TYPE};

    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
    }

    public static final String TABLE_NAME = "venue_genre";
}

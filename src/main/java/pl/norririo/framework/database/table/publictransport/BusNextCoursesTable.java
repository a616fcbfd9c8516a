package pl.norririo.framework.database.table.publictransport;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.publictransport.BusNextCourses;

public class BusNextCoursesTable extends DatabaseTable<BusNextCourses> {

    /**
     * The SQL statements for this table.
     *
     */
    public interface Sql {
        /**
         * Both columns are NOT NULL. The id has no PRIMARY KEY or UNIQUE constraint, so the schema
         * accepts several rows with the same id.
         */
        String CREATE = "CREATE TABLE "
                +TABLE_NAME+ " (  "
                +"id"+" integer NOT NULL, "
                +" "
                +"next_courses"+" TEXT NOT NULL) ";

        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Placeholders bind in order: id, then next_courses.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ("+"id"+","+"next_courses"+")" +
                "VALUES (?,?)";

    }


    public static BusNextCoursesTable newInstance() {
        return new BusNextCoursesTable();
    }

    /**
     * The name of the database table containing bus next courses.
     */
    public static final String TABLE_NAME = "bus_next_courses";

    /**
     * The names of the columns for the database table containing bus next courses.
     */
    public interface Columns {

        /**
         * Prefixed with the table name so the names stay unambiguous if this table is joined.
         */
        String ID=TABLE_NAME+".id";
        String NEXT_COURSES=TABLE_NAME+".next_courses";

        String ALL[] =new String[] {
                ID,
                NEXT_COURSES
        };
    }

    /**
     * The selection statements for the database table containing bus next courses.
     */
    public interface Where {
        String ID_EQUALS = BusNextCoursesTable.Columns.ID +"=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbModelFactory<BusNextCourses> getModelFactory() {
        return new DbModelFactory<BusNextCourses>() {
            @Override
            public BusNextCourses fromCursor(Cursor cursor) {
                return new BusNextCourses(cursor);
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

    @Override
    public String getPrimaryKeyColumnName() {
        // Lookups treated as by-primary-key match on id, even though the schema does not enforce
        // uniqueness.
        return Columns.ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAllColumns() {
        return Columns.ALL;
    }
}

/*
 * Describes the table of parameter groups, each with a flag for appearing in every category and a
 * hidden flag, plus schema strings and a cursor factory producing ItemParamGroup. Group names are
 * kept in item_param_group_translation; ItemParamTable reads both flags when deciding which
 * parameters to show and looks each name up separately.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;

import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemParamGroup;

public class ItemParamGroupTable extends DatabaseTable<ItemParamGroup> {

    public static final String TABLE_NAME = "item_param_group";

    public static ItemParamGroupTable newInstance() {
        return new ItemParamGroupTable();
    }

    @Override
    public DbModelFactory<ItemParamGroup> getModelFactory() {
        return new DbModelFactory<ItemParamGroup>() {
            @Override
            public ItemParamGroup fromCursor(Cursor c) {
                return new ItemParamGroup(c);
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

    @Override
    public boolean isTranslated() {
        return true;
    }

    public interface Columns {

        String ID = TABLE_NAME + "." + "id";
        String ALL_CATEGORIES = TABLE_NAME + "." + "all_categories";
        String HIDDEN = TABLE_NAME + "." + "hidden";

        String[] ALL = {
                ID,
                ALL_CATEGORIES,
                HIDDEN
        };
    }

    public interface Sql {
        /**
         * ItemParamTable shows a group's parameters only when hidden = 0 and either all_categories
         * = 1 or the group is linked to the requested category; a NULL hidden fails that
         * comparison as well.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " all_categories INTEGER," +
                " hidden INTEGER )";
        /**
         * The id is bound explicitly, so AUTOINCREMENT assigns one only when id is bound as NULL.
         */
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( id, all_categories, hidden ) VALUES ( ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
    }
}

/*
 * Describes the item_param table and loads an item's displayable parameters grouped for
 * presentation. loadItemParamsByItemIdAndCategoryId runs the four-branch UNION in sItemParamQuery
 * over the float, int and string value tables, then walks the rows in group order, querying
 * item_param_group_translation for a name whenever the group id changes. Each row becomes an
 * ItemParam whose type is the query's numeric code from Type and whose value is formatted by that
 * code; groups go into an insertion-ordered map.
 */
package pl.norririo.framework.database.table.treespot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.database.table.DatabaseTable;
import pl.norririo.framework.model.treespot.ItemParam;
import pl.norririo.framework.model.treespot.ItemParamGroup;
import pl.norririo.framework.util.LanguageManager;

public class ItemParamTable extends DatabaseTable<ItemParam> {

    public static final String TABLE_NAME = "item_param";
    /**
     * Result columns: 0 param id, 1 name, 2 raw value, 3 type, 4 enum option name ('' elsewhere),
     * 5 unit, 6 group id. The float branch uses 0. The int branch skips 'enum' types, turns
     * 'int' into 1 and every other type into 4. The string branch uses 2 and the enum
     * branch 3. Because g.hidden = 0 is in WHERE after a LEFT JOIN, parameters without a group are
     * dropped. UNION removes duplicate rows produced by several category links. ORDER BY keeps
     * each group's rows contiguous, which the loader relies on.
     */
    private static String sItemParamQuery = "SELECT ip.item_param_id, ipt.name, ip.value, 0, '', ipp.unit, ipp.item_param_group_id" +
            " FROM item_has_item_param_float ip" +
            " JOIN item_param_translation ipt ON ipt.item_param_id=ip.item_param_id" +
            " AND ip.item_id=?" +
            " AND ipt.lang=?" +
            " JOIN item_param ipp ON ipp.id=ip.item_param_id" +
            " LEFT OUTER JOIN item_param_group g ON ipp.item_param_group_id=g.id" +
            " LEFT OUTER JOIN item_category_has_item_param_group cg ON cg.item_param_group_id=g.id" +
            " WHERE ipp.hidden<>1" +
            " AND g.hidden = 0 " +
            " AND (g.all_categories = 1 OR cg.item_category_id = ?)" +
            " UNION" +
            " SELECT ip.item_param_id, ipt.name,ip.value, case when ipp.type='int' then 1 else 4 end,'', ipp.unit, ipp.item_param_group_id " +
            " FROM item_has_item_param_int ip" +
            " JOIN item_param ipp ON ipp.id=ip.item_param_id" +
            " JOIN item_param_translation ipt ON ipt.item_param_id=ip.item_param_id" +
            " AND ip.item_id=?" +
            " AND ipt.lang=?" +
            " LEFT OUTER JOIN item_param_group g ON ipp.item_param_group_id=g.id" +
            " LEFT OUTER JOIN item_category_has_item_param_group cg ON cg.item_param_group_id=g.id" +
            " WHERE ipp.hidden=0 AND ipp.type IS NOT 'enum'" +
            " AND g.hidden = 0 " +
            " AND (g.all_categories = 1 OR cg.item_category_id = ?)" +
            " UNION" +
            " SELECT ip.item_param_id, ipt.name,ip.value, 2, '', ipp.unit, ipp.item_param_group_id" +
            " FROM item_has_item_param_string ip" +
            " JOIN item_param_translation ipt ON ipt.item_param_id=ip.item_param_id" +
            " AND ip.item_id=?" +
            " AND ip.lang=?" +
            " AND ipt.lang=?" +
            " JOIN item_param ipp ON ipp.id=ip.item_param_id" +
            " LEFT OUTER JOIN item_param_group g ON ipp.item_param_group_id=g.id" +
            " LEFT OUTER JOIN item_category_has_item_param_group cg ON cg.item_param_group_id=g.id" +
            " WHERE ipp.hidden<>1" +
            " AND g.hidden = 0 " +
            " AND (g.all_categories = 1 OR cg.item_category_id = ?)" +
            " UNION" +
            " SELECT ip.item_param_id, ipt.name,ip.value, 3, (SELECT ipet.name FROM item_param_enum ipe JOIN item_param_enum_translation ipet ON ipet.item_param_enum_id=ipe.id AND ipet.lang=? WHERE ipe.id=ip.value) , ipp.unit, ipp.item_param_group_id" +
            " FROM item_has_item_param_int ip" +
            " JOIN item_param ipp ON ipp.id=ip.item_param_id and ipp.type='enum'" +
            " JOIN item_param_translation ipt ON ipt.item_param_id=ip.item_param_id" +
            " AND ip.item_id=?" +
            " AND ipt.lang=?" +
            " LEFT OUTER JOIN item_param_group g ON ipp.item_param_group_id=g.id" +
            " LEFT OUTER JOIN item_category_has_item_param_group cg ON cg.item_param_group_id=g.id" +
            " WHERE ipp.hidden<>1" +
            " AND g.hidden = 0 " +
            " AND (g.all_categories = 1 OR cg.item_category_id = ?)" +
            " ORDER BY ipp.item_param_group_id";

    public static ItemParamTable newInstance() {
        return new ItemParamTable();
    }

    @Override
    public DbModelFactory<ItemParam> getModelFactory() {
        return new DbModelFactory<ItemParam>() {
            @Override
            public ItemParam fromCursor(Cursor c) {
                return new ItemParam(c);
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

    public interface Columns {

        String ID = TABLE_NAME + "." + "id";
        String TYPE = TABLE_NAME + "." + "type";
        String ITEM_PARAM_GROUP_ID = TABLE_NAME + "." + "item_param_group_id";
        String HIDDEN = TABLE_NAME + "." + "hidden";
        String UNIT = TABLE_NAME + "." + "unit";

        String[] ALL = {
                ID,
                TYPE,
                ITEM_PARAM_GROUP_ID,
                HIDDEN,
                UNIT
        };
    }

    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
    }

    public interface Sql {
        /**
         * type holds text such as 'int' or 'enum' that the query maps to the Type codes; a NULL
         * hidden excludes the parameter in every branch, since both hidden=0 and hidden<>1 are
         * then not true.
         */
        String CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                " id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " type TEXT," +
                " item_param_group_id INTEGER," +
                " hidden INTEGER," +
                " unit TEXT )";
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( id, type, item_param_group_id, hidden, unit ) VALUES ( ?, ?, ?, ?, ? )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Compared against column 3 of the query, the integer literal each branch selects, read back
     * through getString as its decimal text, e.g. 0 reads as "0"; not the text in the type column.
     */
    public interface Type {
        String ItemParamTypeEnum = "3";
        String ItemParamTypeFloat = "0";
        String ItemParamTypeInt = "1";
        String ItemParamTypeString = "2";
        String ItemParamTypeBoolean = "4";
    }

    /**
     * Returns an empty map when the query yields no rows; groups appear in the ORDER BY group-id
     * order kept by the LinkedHashMap, and parameters keep cursor order within a group.
     */
    public Map<ItemParamGroup, List<ItemParam>> loadItemParamsByItemIdAndCategoryId(long itemId, long itemCategoryId) {

        Map<ItemParamGroup, List<ItemParam>> paramMap = new LinkedHashMap<>();

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String itemIdString = String.valueOf(itemId);
        String itemCategoryIdString = String.valueOf(itemCategoryId);
        String currentLanguage = LanguageManager.getLanguage();
        // Fourteen arguments in placeholder order: float branch item, language, category; int
        // branch the same; string branch item, value language, translation language, category;
        // enum branch subquery language, item, language, category. Moving a placeholder in the
        // query means reordering this array.
        Cursor c = db.rawQuery(sItemParamQuery, new String[]{itemIdString, currentLanguage, itemCategoryIdString,
                itemIdString, currentLanguage, itemCategoryIdString, itemIdString, currentLanguage, currentLanguage, itemCategoryIdString,
                currentLanguage, itemIdString, currentLanguage, itemCategoryIdString});

        if (c.getCount() > 0) {

            //first position
            ItemParamGroup paramGroup = new ItemParamGroup();
            List<ItemParam> paramList = new ArrayList<>();
            // 0 means no group started yet; a row whose group id is 0 never triggers a lookup.
            long prevItemParamGroupId = 0;

            //items
            while (c.moveToNext()) {

                long itemParamGroupId = c.getLong(6);
                // Example: group ids 5, 5, 7 look up 5 (nothing stored yet), reuse it for the
                // second row, then at 7 store group 5 with two parameters and open a fresh list;
                // group 7 is stored after the loop.
                if (prevItemParamGroupId != itemParamGroupId) {
                    Cursor grc = db.rawQuery("SELECT item_param_group_translation.name FROM item_param_group_translation WHERE item_param_group_translation.lang =? AND item_param_group_translation.item_param_group_id =? ", new String[]{currentLanguage, String.valueOf(itemParamGroupId)});
                    // Without a name in this language prevItemParamGroupId stays put, so the row
                    // joins the current list and the lookup repeats for each further row of that
                    // group.
                    if (grc.getCount() > 0) {
                        if (prevItemParamGroupId != 0) {
                            paramMap.put(paramGroup, paramList);
                            paramList = new ArrayList<>();
                        }
                        paramGroup = new ItemParamGroup();
                        grc.moveToFirst();
                        paramGroup.setId(itemParamGroupId);
                        paramGroup.setName(grc.getString(0));

                        prevItemParamGroupId = itemParamGroupId;
                    }
                    grc.close();
                }
                long itemParamId = c.getLong(0);
                String type = c.getString(3);
                String itemParamName = c.getString(1);
                String itemParamUnit = c.getString(5);

                ItemParam param = new ItemParam();
                param.setId(itemParamId);
                param.setName(itemParamName);
                param.setType(type);
                param.setUnit(itemParamUnit);

                // Boolean and int read column 2 as an int; enum takes the option name from column
                // 4; float is formatted to two decimals in the default locale, e.g. 3.14159 gives
                // "3.14" or "3,14"; string is used as stored. A code outside Type drops the row.
                if (Type.ItemParamTypeBoolean.equals(type)) {
                    param.setValue(String.valueOf(c.getInt(2)));
                    paramList.add(param);
                } else if (Type.ItemParamTypeEnum.equals(type)) {
                    param.setValue(c.getString(4));
                    paramList.add(param);
                } else if (Type.ItemParamTypeFloat.equals(type)) {
                    param.setValue(String.format("%.2f", c.getFloat(2)));
                    paramList.add(param);
                } else if (Type.ItemParamTypeInt.equals(type)) {
                    param.setValue(String.valueOf(c.getInt(2)));
                    paramList.add(param);
                } else if (Type.ItemParamTypeString.equals(type)) {
                    param.setValue(c.getString(2));
                    paramList.add(param);
                }
            }
            // Stores the last open group, which the loop itself never stores because it only does
            // so on a group switch.
            paramMap.put(paramGroup, paramList);
        }
        c.close();
        return paramMap;
    }
}

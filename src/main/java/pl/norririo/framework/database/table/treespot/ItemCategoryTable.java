/*
 * Reads hierarchical item categories, joined with their names in the current language, from the
 * item_category table, and holds its schema SQL and column constants. The two type-based loaders
 * share one flow: query root rows (no parent), then, for each root, query its direct children
 * through a second query that links through the item_category_has_parent table when that table
 * exists and through parent_id otherwise. Optional columns (public_app, sequence) are probed on
 * each call, so the same code runs against schemas with or without them. Every loader opens the
 * database through DatabaseManager and closes it only after its cursors are closed.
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
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

public class ItemCategoryTable extends DatabaseTable<ItemCategory> {
    public static final String TABLE_NAME = "item_category";

    public static ItemCategoryTable newInstance() {
        return new ItemCategoryTable();
    }

    /**
     * Builds ItemCategory objects straight from a cursor row; used by the generic loading in the
     * base class.
     */
    @Override
    public DbModelFactory<ItemCategory> getModelFactory() {
        return new DbModelFactory<ItemCategory>() {
            @Override
            public ItemCategory fromCursor(Cursor c) {
                return new ItemCategory(c);
            }
        };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumnName() {
        return ItemCategoryTable.Columns.ID;
    }

    /**
     * Returns a single star projection rather than Columns.ALL, so a query using this list selects
     * every column of all joined tables.
     */
    @Override
    public String[] getAllColumns() {
        return new String[]{" * "};
    }

    /**
     * Returns the root categories of the given type, each carrying its direct children as a list;
     * a root with no matching children gets an empty list. Only rows with a translation in the
     * current language are returned, because the inner JOIN plus the lang filter drops the rest.
     */
    public List<ItemCategory> loadItemCategoriesByType(String type) {
        List<ItemCategory> itemCategories = new ArrayList<>();
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

        SQLiteQueryBuilder itemQueryBuilder = new SQLiteQueryBuilder();
        itemQueryBuilder.setTables(TABLE_NAME
                + " JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                + " ON "
                + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID);

        // Clause order must line up with clauseValues: PARENT_IS_NULL has no placeholder, so the
        // first value binds to type. Example with public_app present: where =
        // "item_category.parent_id IS NULL AND item_category.type=? AND
        // item_category_translation.lang=? AND item_category.public_app=?", args = [type, lang,
        // "1"].
        List<String> clause = Lists.newArrayList(Where.PARENT_IS_NULL, Where.TYPE_EQUALS, ItemCategoryTranslationTable.Where.LANG_EQUALS);
        List<String> clauseValues = Lists.newArrayList(type, LanguageManager.getLanguage());
        // Schema probes run once per call and steer the later choices: whether to filter on
        // public_app, which table links children to parents, and whether sequence can be used for
        // ordering.
        boolean isPublicApp = DatabaseUtils.hasColumn(database, TABLE_NAME, Columns.PUBLIC_APP);
        boolean isItemCategoryParent = DatabaseUtils.hasTable(database, "item_category_has_parent");
        boolean hasSequence = DatabaseUtils.hasColumn(database, TABLE_NAME, Columns.SEQUENCE);

        // Sorting by sequence is added only when that column exists; otherwise ORDER BY would name
        // a missing column.
        String orderBy = Columns.PARENT_ID + " ASC";
        if(hasSequence){
            orderBy += ", "+Columns.SEQUENCE + " ASC";
        }

        if (isPublicApp) {
            clause.add(Where.PUBLIC_APP_EQUALS);
            clauseValues.add(String.valueOf(1));
        }

        Cursor categoriesCursor = itemQueryBuilder.query(database,
                null,
                Joiner.on(" AND ").join(clause),
                clauseValues.toArray(new String[clauseValues.size()]),
                null,
                null,
                orderBy);

        int indexId = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.ID);
        int indexType = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.TYPE);
        int indexParentId = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.PARENT_ID);
        int indexDateModify = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.DATE_MODIFY);
        // The optional columns are read through an index check below: -1 is treated as absent,
        // giving sequence 0 and public_app 1.
        int indexSequence = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.SEQUENCE);
        int indexPublicApp = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.PUBLIC_APP);
        int indexName = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTranslationTable.Columns.NAME);

        while (categoriesCursor.moveToNext()) {
            ItemCategory itemCategory = new ItemCategory(categoriesCursor.getLong(indexId),
                    categoriesCursor.getString(indexType),
                    categoriesCursor.getLong(indexParentId),
                    categoriesCursor.getString(indexDateModify),
                    indexSequence != -1 ? categoriesCursor.getInt(indexSequence) : 0,
                    indexPublicApp != -1 ? categoriesCursor.getInt(indexPublicApp) : 1,
                    categoriesCursor.getString(indexName));

            // The join is rebuilt on each pass but depends only on isItemCategoryParent, so every
            // child query in one call uses the same tables.
            String table = TABLE_NAME
                    + " JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                    + " ON "
                    + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID;

            // When the link table exists, it drives the parent-child relation: a child is found
            // through item_category_has_parent.parent_id, not through item_category.parent_id, so
            // a category can appear under several parents.
            if (isItemCategoryParent) {
                table = TABLE_NAME
                        + " JOIN " + "item_category_has_parent"
                        + " ON "
                        + "item_category_has_parent.item_category_id" + " = " + Columns.ID
                        + " JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                        + " ON "
                        + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID;
            }

            SQLiteQueryBuilder queryBuilderChild = new SQLiteQueryBuilder();
            queryBuilderChild.setTables(table);

            // Reassigning clause and clauseValues here is harmless for the root query, whose
            // arguments were bound when it ran. For a root with id 5 the args are ["5", type,
            // lang] plus "1" when public_app exists.
            clause = Lists.newArrayList(
                    isItemCategoryParent ? "item_category_has_parent.parent_id=?" : Where.PARENT_ID_EQUALS,
                    Where.TYPE_EQUALS,
                    ItemCategoryTranslationTable.Where.LANG_EQUALS);
            clauseValues = Lists.newArrayList(String.valueOf(itemCategory.getId()), type, LanguageManager.getLanguage());

            if (isPublicApp) {
                clause.add(Where.PUBLIC_APP_EQUALS);
                clauseValues.add(String.valueOf(1));
            }

            // Reuses the root ordering, so children come sorted by parent_id, then sequence when
            // available.
            Cursor categoriesChildCursor = queryBuilderChild.query(database,
                    null,
                    Joiner.on(" AND ").join(clause),
                    clauseValues.toArray(new String[clauseValues.size()]),
                    null,
                    null,
                    orderBy);

            int indexIdChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.ID);
            int indexTypeChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.TYPE);
            int indexParentIdChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.PARENT_ID);
            int indexDateModifyChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.DATE_MODIFY);
            int indexSequenceChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.SEQUENCE);
            int indexPublicAppChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.PUBLIC_APP);
            int indexNameChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTranslationTable.Columns.NAME);

            List<ItemCategory> itemChildCategories = new ArrayList<>();

            while (categoriesChildCursor.moveToNext()) {
                ItemCategory itemCategoryChild = new ItemCategory(categoriesChildCursor.getLong(indexIdChild),
                        categoriesChildCursor.getString(indexTypeChild),
                        categoriesChildCursor.getLong(indexParentIdChild),
                        categoriesChildCursor.getString(indexDateModifyChild),
                        indexSequenceChild != -1 ? categoriesChildCursor.getInt(indexSequenceChild) : 0,
                        indexPublicAppChild != -1 ? categoriesChildCursor.getInt(indexPublicAppChild) : 1,
                        categoriesChildCursor.getString(indexNameChild));

                itemChildCategories.add(itemCategoryChild);
            }
            // Each child cursor is closed inside the loop so cursors don't pile up while the root
            // cursor is still open.
            categoriesChildCursor.close();

            itemCategory.setChildItemCategories(itemChildCategories);
            itemCategories.add(itemCategory);
        }

        categoriesCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return itemCategories;
    }

    /**
     * Uses the same root-then-children queries as loadItemCategoriesByType, but returns a flat
     * list of the children only. Roots are not included, and children appear grouped in the order
     * of their roots. A child linked to two roots through item_category_has_parent appears once
     * per root.
     */
    public List<ItemCategory> loadItemChildCategoriesByType(String type) {
        List<ItemCategory> itemCategories = new ArrayList<>();
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

        SQLiteQueryBuilder itemQueryBuilder = new SQLiteQueryBuilder();
        itemQueryBuilder.setTables(TABLE_NAME
                + " JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                + " ON "
                + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID);

        List<String> clause = Lists.newArrayList(Where.PARENT_IS_NULL, Where.TYPE_EQUALS, ItemCategoryTranslationTable.Where.LANG_EQUALS);
        List<String> clauseValues = Lists.newArrayList(type, LanguageManager.getLanguage());
        boolean isPublicApp = DatabaseUtils.hasColumn(database, TABLE_NAME, Columns.PUBLIC_APP);
        boolean isItemCategoryParent = DatabaseUtils.hasTable(database, "item_category_has_parent");
        boolean hasSequence = DatabaseUtils.hasColumn(database, TABLE_NAME, Columns.SEQUENCE);

        String orderBy = Columns.PARENT_ID + " ASC";
        if(hasSequence){
            orderBy += ", "+Columns.SEQUENCE + " ASC";
        }

        if (isPublicApp) {
            clause.add(Where.PUBLIC_APP_EQUALS);
            clauseValues.add(String.valueOf(1));
        }

        Cursor categoriesCursor = itemQueryBuilder.query(database,
                null,
                Joiner.on(" AND ").join(clause),
                clauseValues.toArray(new String[clauseValues.size()]),
                null,
                null,
                orderBy);

        int indexId = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.ID);
        int indexType = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.TYPE);
        int indexParentId = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.PARENT_ID);
        int indexDateModify = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.DATE_MODIFY);
        int indexSequence = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.SEQUENCE);
        int indexPublicApp = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTable.Columns.PUBLIC_APP);
        int indexName = TreespotDatabase.getColumnIndex(categoriesCursor, ItemCategoryTranslationTable.Columns.NAME);

        while (categoriesCursor.moveToNext()) {
            ItemCategory itemCategory = new ItemCategory(categoriesCursor.getLong(indexId),
                    categoriesCursor.getString(indexType),
                    categoriesCursor.getLong(indexParentId),
                    categoriesCursor.getString(indexDateModify),
                    indexSequence != -1 ? categoriesCursor.getInt(indexSequence) : 0,
                    indexPublicApp != -1 ? categoriesCursor.getInt(indexPublicApp) : 1,
                    categoriesCursor.getString(indexName));

            String table = TABLE_NAME
                    + " JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                    + " ON "
                    + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID;

            if (isItemCategoryParent) {
                table = TABLE_NAME
                        + " JOIN " + "item_category_has_parent"
                        + " ON "
                        + "item_category_has_parent.item_category_id" + " = " + Columns.ID
                        + " JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                        + " ON "
                        + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID;
            }

            SQLiteQueryBuilder queryBuilderChild = new SQLiteQueryBuilder();
            queryBuilderChild.setTables(table);

            clause = Lists.newArrayList(
                    isItemCategoryParent ? "item_category_has_parent.parent_id=?" : Where.PARENT_ID_EQUALS,
                    Where.TYPE_EQUALS,
                    ItemCategoryTranslationTable.Where.LANG_EQUALS);
            clauseValues = Lists.newArrayList(String.valueOf(itemCategory.getId()), type, LanguageManager.getLanguage());

            if (isPublicApp) {
                clause.add(Where.PUBLIC_APP_EQUALS);
                clauseValues.add(String.valueOf(1));
            }

            Cursor categoriesChildCursor = queryBuilderChild.query(database,
                    null,
                    Joiner.on(" AND ").join(clause),
                    clauseValues.toArray(new String[clauseValues.size()]),
                    null,
                    null,
                    orderBy);

            int indexIdChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.ID);
            int indexTypeChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.TYPE);
            int indexParentIdChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.PARENT_ID);
            int indexDateModifyChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.DATE_MODIFY);
            int indexSequenceChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.SEQUENCE);
            int indexPublicAppChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTable.Columns.PUBLIC_APP);
            int indexNameChild = TreespotDatabase.getColumnIndex(categoriesChildCursor, ItemCategoryTranslationTable.Columns.NAME);

            List<ItemCategory> itemChildCategories = new ArrayList<>();

            while (categoriesChildCursor.moveToNext()) {
                ItemCategory itemCategoryChild = new ItemCategory(categoriesChildCursor.getLong(indexIdChild),
                        categoriesChildCursor.getString(indexTypeChild),
                        categoriesChildCursor.getLong(indexParentIdChild),
                        categoriesChildCursor.getString(indexDateModifyChild),
                        indexSequenceChild != -1 ? categoriesChildCursor.getInt(indexSequenceChild) : 0,
                        indexPublicAppChild != -1 ? categoriesChildCursor.getInt(indexPublicAppChild) : 1,
                        categoriesChildCursor.getString(indexNameChild));

                itemChildCategories.add(itemCategoryChild);
                // Each child goes straight into the result, so the output is flat rather than
                // nested.
                itemCategories.add(itemCategoryChild);
            }
            categoriesChildCursor.close();
        }

        categoriesCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return itemCategories;
    }

    /**
     * Returns the category with this id in the current language, or null when no row matches. The
     * lang condition sits in WHERE, so a category with no translation row for that language also
     * yields null despite the LEFT JOIN.
     */
    public ItemCategory loadItemCategoryById(long id) {
        ItemCategory itemCategory = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_NAME
                + " LEFT JOIN " + ItemCategoryTranslationTable.TABLE_NAME
                + " ON "
                + ItemCategoryTranslationTable.Columns.ITEM_CATEGORY_ID + " = " + Columns.ID);

        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

        List<String> clause = Lists.newArrayList(ItemCategoryTable.Where.ID_EQUALS, ItemCategoryTranslationTable.Where.LANG_EQUALS);
        List<String> clauseValues = Lists.newArrayList(String.valueOf(id), LanguageManager.getLanguage());

        Cursor itemCursor = queryBuilder.query(database,
                null,
                Joiner.on(" AND ").join(clause),
                clauseValues.toArray(new String[clauseValues.size()]),
                null,
                null,
                null);

        // Only the first row is used; the (item_category_id, lang) key in the translation table
        // allows at most one row per id and language.
        if (itemCursor.moveToFirst()) {
            itemCategory = new ItemCategory(itemCursor);
        }

        itemCursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return itemCategory;
    }

    /**
     * Matches on item_category.parent_id only. It ignores item_category_has_parent and adds no
     * type, language or public_app filter.
     */
    public List<ItemCategory> loadChildrenItemCategoriesByParentId(long parentId) {
        return loadAllWhereColumnValueEquals(Columns.PARENT_ID, parentId);
    }

    @Override
    public boolean isTranslated() {
        return true;
    }

    /**
     * SQL fragments on qualified columns. Each "=?" consumes one bound argument, while the NULL
     * tests consume none.
     */
    public interface Where {
        String ID_EQUALS = Columns.ID + "=?";
        String PARENT_ID_EQUALS = Columns.PARENT_ID + "=?";
        String TYPE_EQUALS = Columns.TYPE + "=?";
        String PUBLIC_APP_EQUALS = Columns.PUBLIC_APP + "=?";
        String PARENT_IS_NULL = Columns.PARENT_ID + " IS NULL";
        String PARENT_IS_NOT_NULL = Columns.PARENT_ID + " IS NOT NULL";
    }

    /**
     * DDL and an insert template. The six INSERT placeholders follow the column order of CREATE:
     * id, type, parent_id, date_modify, sequence, public_app.
     */
    public interface Sql {
        String CREATE = "CREATE TABLE " + TABLE_NAME + " ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type TEXT, "
                + "parent_id INTEGER, "
                + "date_modify TEXT, "
                + "sequence INTEGER, "
                + "public_app INTEGER"
                + " )";
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        String INSERT = "INSERT INTO " + TABLE_NAME + " ( "
                + "id, "
                + "type, "
                + "parent_id, "
                + "date_modify, "
                + "sequence, "
                + "public_app"
                + " ) VALUES ( ?, ?, ?, ?, ?, ? )";
    }

    /**
     * Names are qualified with the table name so they stay unambiguous in joins; for example
     * item_category.parent_id differs from item_category_has_parent.parent_id.
     */
    public interface Columns {
        String ID = TABLE_NAME + '.' + "id";
        String TYPE = TABLE_NAME + '.' + "type";
        String PARENT_ID = TABLE_NAME + '.' + "parent_id";
        String DATE_MODIFY = TABLE_NAME + '.' + "date_modify";
        String SEQUENCE = TABLE_NAME + '.' + "sequence";
        String PUBLIC_APP = TABLE_NAME + '.' + "public_app";
        String[] ALL = new String[]{ID, TYPE, PARENT_ID, DATE_MODIFY, SEQUENCE, PUBLIC_APP};
    }
}

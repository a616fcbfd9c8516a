package pl.norririo.framework.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.interfaces.DbModelFactory;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.LanguageManager;

/**
 * Every database table must be inherited from this class and implement its abstract methods.
 * For example:
 * when you have 2 database tables: person and book.
 * They have to have: PersonTable and BookTable classes, which inherits from this class.
 * <p/>
 * Every table class must handle operations (CRUD) on table.
 *
 * @param <T> type of DatabaseModel (e.g. Person for PersonTable)
 */
public abstract class DatabaseTable<T extends DatabaseModel> {

    /**
     * Simple string for defining where clauses in queries.
     * For example: column_name = "query parameter"
     */
    private static String SINGLE_WHERE_CLAUSE = "%s =?";

    /**
     * Defines if particular table contains translations.
     *
     * @return true if translated, otherwise false.
     */
    public boolean isTranslated() {
        // Subclasses return true to have reads joined with the translation table and filtered by
        // the current language.
        return false;
    }


    /**
     * Returns name of table defined in subclasses.
     *
     * @return name of database table.
     */
    public abstract String getTableName();

    /**
     * Returns name of primary key in table defined in subclass.
     * Useful for querying
     *
     * @return name of primary key for table.
     */
    public abstract String getPrimaryKeyColumnName();

    /**
     * Returns all columns  names.
     *
     * @return all table columns names.
     */
    public abstract String[] getAllColumns();

    /**
     * Getter for database model factory.
     *
     * @return instance of DbModelFactory for table models.
     */
    @NonNull
    public DbModelFactory<T> getModelFactory() {
        // Subclasses must override this before any load method is used; insert, update and delete
        // never call it.
        throw new UnsupportedOperationException("No model factory");
    }

    /**
     * Loading model by primary key value.
     *
     * @param primaryKeyId primary key value.
     * @return loaded model or null if not found.
     */
    @Nullable
    public T loadByPk(long primaryKeyId) {
        T loadedModel = null;
        // With no primary key column name no query runs and null is returned.
        if (getPrimaryKeyColumnName() != null) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            Cursor modelCursor;
            if (!isTranslated()) {
                queryBuilder.setTables(getTableName());
            } else {
                queryBuilder.setTables(getTranslationJoinString());
            }

            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            if (!isTranslated()) {
                modelCursor = queryBuilder.query(db, null, String.format(SINGLE_WHERE_CLAUSE, getPrimaryKeyColumnName()), new String[]{String.valueOf(primaryKeyId)}, null, null, null);
            } else {
                // The translated lookup needs both the key and the current language to match, so a
                // row with no translation in that language is not found and null is returned.
                modelCursor = queryBuilder.query(db, null, String.format(SINGLE_WHERE_CLAUSE, getPrimaryKeyColumnName()) + " AND " + String.format(SINGLE_WHERE_CLAUSE, getTableName() + "_translation.lang"), new String[]{String.valueOf(primaryKeyId), LanguageManager.getCurrentLanguage()}, null, null, null);
            }
            // Only the first matching row is turned into a model; any further matches are ignored.
            if (modelCursor.moveToFirst()) {
                loadedModel = getModelFactory().fromCursor(modelCursor);
            }
            // The cursor is closed before closeDatabase so that it is no longer reading when the
            // manager releases the database. Every openDatabase in this class is paired with
            // exactly one closeDatabase.
            modelCursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return loadedModel;
    }

    /**
     * Gets and returns query string with table join.
     *
     * @return string with table joins.
     */
    private String getTranslationJoinString() {
        // Builds the join used by translated tables; for a table "poi" with key column "id" it
        // gives "poi JOIN poi_translation ON id = poi_translation.poi_id ". A table that returns
        // true from isTranslated needs a companion table named "<table>_translation" with a
        // "<table>_id" column and a "lang" column.
        return getTableName() + " JOIN " + getTableName() + "_translation ON " + getPrimaryKeyColumnName() + " = " + getTableName() + "_translation." + getTableName() + "_id ";
    }

    /**
     * Loading all models from database.
     *
     * @return list of all models.
     */
    public List<T> loadAll() {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor modelCursor;
        if (!isTranslated()) {
            queryBuilder.setTables(getTableName());
        } else {
            queryBuilder.setTables(getTranslationJoinString());
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if (!isTranslated()) {
            modelCursor = queryBuilder.query(db, null, null, null, null, null, null);
        } else {
            // Translated tables return only the rows for the current language, not every row.
            modelCursor = queryBuilder.query(db, null, String.format(SINGLE_WHERE_CLAUSE, getTableName() + "_translation.lang"), new String[]{LanguageManager.getCurrentLanguage()}, null, null, null);
        }
        // The cursor count is used only to size the list up front.
        List<T> modelList = new ArrayList<>(modelCursor.getCount());
        while (modelCursor.moveToNext()) {
            modelList.add(getModelFactory().fromCursor(modelCursor));
        }
        modelCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return modelList;
    }

    /**
     * Loading model by multiple column values.
     *
     * @param columnsNamesToValuesMap map of column names to their values to load by.
     * @return loaded model, or null if not found.
     */
    public T loadByMultiplePk(HashMap<String, Long> columnsNamesToValuesMap) {
        T loadedModel = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTableName());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] whereArgs = new String[columnsNamesToValuesMap.size()];
        ArrayList<String> listWhereArgs = new ArrayList<>(columnsNamesToValuesMap.size());

        StringBuilder whereQuery = new StringBuilder("");

        boolean isFirst = true;
        // Each column's placeholder and its argument are added in the same pass over keySet, so
        // the order of "?" marks always matches the order of whereArgs, even though HashMap order
        // is not fixed.
        for (String columnName : columnsNamesToValuesMap.keySet()) {
            if (isFirst) {
                whereQuery.append(String.format(SINGLE_WHERE_CLAUSE, columnName));
                isFirst = false;
            } else {
                whereQuery.append(" AND ").append(String.format(SINGLE_WHERE_CLAUSE, columnName));
            }
            // A null map value becomes the text "null" through String.valueOf, not SQL NULL.
            listWhereArgs.add(String.valueOf(columnsNamesToValuesMap.get(columnName)));
        }
        listWhereArgs.toArray(whereArgs);
        // An empty map gives an empty selection and so no WHERE clause at all; only the first row
        // of the result is used.
        Cursor modelCursor = queryBuilder.query(db, getAllColumns(), whereQuery.toString(), whereArgs, null, null, null);
        if (modelCursor.moveToNext()) {
            loadedModel = getModelFactory().fromCursor(modelCursor);
        }
        modelCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return loadedModel;
    }

    /**
     * Loads one model by several column values given as strings. It works the same way as
     * loadByMultiplePk and returns the first matching row, or null.
     */
    public T loadByMultiplePkString(HashMap<String, String> columnsNamesToValuesMap) {
        T loadedModel = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTableName());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] whereArgs = new String[columnsNamesToValuesMap.size()];
        ArrayList<String> listWhereArgs = new ArrayList<>(columnsNamesToValuesMap.size());

        StringBuilder whereQuery = new StringBuilder("");

        boolean isFirst = true;
        for (String columnName : columnsNamesToValuesMap.keySet()) {
            if (isFirst) {
                whereQuery.append(String.format(SINGLE_WHERE_CLAUSE, columnName));
                isFirst = false;
            } else {
                whereQuery.append(" AND ").append(String.format(SINGLE_WHERE_CLAUSE, columnName));
            }
            listWhereArgs.add(String.valueOf(columnsNamesToValuesMap.get(columnName)));
        }
        listWhereArgs.toArray(whereArgs);
        Cursor modelCursor = queryBuilder.query(db, getAllColumns(), whereQuery.toString(), whereArgs, null, null, null);
        if (modelCursor.moveToNext()) {
            loadedModel = getModelFactory().fromCursor(modelCursor);
        }
        modelCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return loadedModel;
    }

    /**
     * Loading models by multiple column values.
     * For example: when you have table with {@code father:son} relationship (owning side is father)
     * two foreign keys should be stored in database: {@code father_id and son_id}
     * Loading {@code Son} (reversed side of relationship) inside of {@code SonTable} class will look like this:
     * <pre>
     * public List<T> loadMySons() {
     *      HashMap<String, String> columnNameToValue = new HashMap<>();
     *      columnNameToValue.put("son_id", this.sonId);
     *      List<T> loadedModels = super.loadByMultipleValues(columnNameToValue);
     *      return loadedModels;
     * }
     * </pre>
     *
     * @param columnsNamesToValuesMap map of column names to their values to load by.
     * @return list of loaded models.
     */
    public List<T> loadByMultipleValues(HashMap<String, String> columnsNamesToValuesMap) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTableName());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        String[] whereArgs = new String[columnsNamesToValuesMap.size()];
        ArrayList<String> listWhereArgs = new ArrayList<>(columnsNamesToValuesMap.size());

        StringBuilder whereQuery = new StringBuilder("");

        boolean isFirst = true;
        for (String columnName : columnsNamesToValuesMap.keySet()) {
            if (isFirst) {
                whereQuery.append(String.format(SINGLE_WHERE_CLAUSE, columnName));
                isFirst = false;
            } else {
                whereQuery.append(" AND ").append(String.format(SINGLE_WHERE_CLAUSE, columnName));
            }
            listWhereArgs.add(String.valueOf(columnsNamesToValuesMap.get(columnName)));
        }
        listWhereArgs.toArray(whereArgs);
        // Every map entry becomes an "= ?" condition joined with AND, so a row must match all of
        // them.
        Cursor modelCursor = queryBuilder.query(db, getAllColumns(), whereQuery.toString(), whereArgs, null, null, null);
        List<T> laodedModels = new ArrayList<>(modelCursor.getCount());
        while (modelCursor.moveToNext()) {
            laodedModels.add(getModelFactory().fromCursor(modelCursor));
        }
        modelCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return laodedModels;
    }

    /**
     * Loading all models satisfying value in column.
     *
     * @param columnName    to look on.
     * @param expectedValue expected value of column.
     * @return list of loaded models.
     */
    public List<T> loadAllWhereColumnValueEquals(String columnName, Object expectedValue) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        if (!isTranslated()) {
            queryBuilder.setTables(getTableName());
        } else {
            queryBuilder.setTables(getTranslationJoinString());
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor modelCursor;
        if (!isTranslated()) {
            // The expected value is bound as its String.valueOf text.
            modelCursor = queryBuilder.query(db, getAllColumns(), String.format(SINGLE_WHERE_CLAUSE, columnName), new String[]{String.valueOf(expectedValue)}, null, null, null);
        } else {
            // On translated tables the current language is added as a second condition.
            modelCursor = queryBuilder.query(db, getAllColumns(), String.format(SINGLE_WHERE_CLAUSE, columnName) + " AND " + String.format(SINGLE_WHERE_CLAUSE, getTableName() + "_translation.lang"), new String[]{String.valueOf(expectedValue), String.valueOf(LanguageManager.getCurrentLanguage())}, null, null, null);
        }
        List<T> models = new ArrayList<>(modelCursor.getCount());
        while (modelCursor.moveToNext()) {
            models.add(getModelFactory().fromCursor(modelCursor));
        }
        modelCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return models;
    }

    /**
     * Loading models of this table filtered by a column of a joined related table.
     *
     * @param foreignKeyName        - name of foreign key in the table to load.
     * @param secondTabelName       - name of table to will be joined.
     * @param secondTablePkName     - name of primary key in second table.
     * @param columnNameToFilterBy  - column name to look on.
     * @param filterByColumnExpectedValue - expected value in column.
     * @return loaded models.
     */
    public List<T> loadAllWhereColumnValueInRelatedTableEquals(String foreignKeyName, String secondTabelName, String secondTablePkName, String columnNameToFilterBy, long filterByColumnExpectedValue) {
        List<T> loadedModels = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // A LEFT JOIN keeps rows of this table that have no related row, but a filter on a column
        // of the second table still drops them, because their joined columns are NULL.
        queryBuilder.setTables(getTableName() + " LEFT JOIN " + secondTabelName + " ON " + foreignKeyName + "=" + secondTablePkName);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor modelsCursor = queryBuilder.query(db, getAllColumns(), String.format(SINGLE_WHERE_CLAUSE, columnNameToFilterBy), new String[]{String.valueOf(filterByColumnExpectedValue)}, null, null, null);
        if (modelsCursor.getCount() > 0) {
            loadedModels = new ArrayList<>(modelsCursor.getCount());
            while (modelsCursor.moveToNext()) {
                loadedModels.add(getModelFactory().fromCursor(modelsCursor));
            }
        }
        modelsCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        // Callers always get a list, which is empty rather than null when nothing matches.
        return loadedModels == null ? new ArrayList<T>(0) : loadedModels;
    }

    /**
     * Loading models of this table filtered by a column of a joined related table.
     *
     * @param foreignKeyName        - name of foreign key in the table to load.
     * @param secondTabelName       - name of table to will be joined.
     * @param secondTablePkName     - name of primary key in second table.
     * @param columnNameToFilterBy  - column name to look on.
     * @param filterByColumnExpectedValue - expected value in column.
     * @param columnNameToOrderBy   - order by clause for the query.
     * @return loaded models.
     */
    public List<T> loadAllWhereColumnValueInRelatedTableEquals(String foreignKeyName, String secondTabelName, String secondTablePkName, String columnNameToFilterBy, long filterByColumnExpectedValue, String columnNameToOrderBy) {
        List<T> loadedModels = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTableName() + " LEFT JOIN " + secondTabelName + " ON " + foreignKeyName + "=" + secondTablePkName);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // columnNameToOrderBy is passed as the raw ORDER BY text, so it may hold a direction such
        // as "name DESC".
        Cursor modelsCursor = queryBuilder.query(db, getAllColumns(), String.format(SINGLE_WHERE_CLAUSE, columnNameToFilterBy), new String[]{String.valueOf(filterByColumnExpectedValue)}, null, null, columnNameToOrderBy);
        if (modelsCursor.getCount() > 0) {
            loadedModels = new ArrayList<>(modelsCursor.getCount());
            while (modelsCursor.moveToNext()) {
                loadedModels.add(getModelFactory().fromCursor(modelsCursor));
            }
        }
        modelsCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return (loadedModels == null) ? new ArrayList<T>(0) : loadedModels;
    }

    /**
     * Inserts given model into database.
     *
     * @param model model to store in database.
     * @return id of inserted row in database.
     */
    public long insert(T model) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // db.insert returns -1 when the row cannot be inserted, and that value is passed straight
        // back to the caller.
        long insertedId = db.insert(getTableName(), null, model.getContentValues());
        DatabaseManager.getInstance().closeDatabase();
        return insertedId;
    }

    /**
     * Updates given model in database.
     *
     * @param model model to update in database.
     * @return number of updated rows in database.
     */
    public int update(T model) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues cv = model.getContentValues();
        // The row to update is found by the key value read from the model's own ContentValues, so
        // the model must carry its primary key value.
        int modifiedRows = db.update(getTableName(), cv, getPrimaryKeyColumnName() + " = ?",
                new String[]{cv.getAsString(DatabaseUtils.extractColumnName(getPrimaryKeyColumnName()))});
        DatabaseManager.getInstance().closeDatabase();
        return modifiedRows;
    }

    /**
     * Inserts or updates given model in database.
     *
     * @param model model to update or insert.
     * @return number of updated rows, or id of inserted row if nothing was updated.
     */
    public long insertOrUpdate(T model) {
        // Update is tried first and insert runs only when no row was changed. The result is
        // therefore either a row count or a new row id, and the caller cannot tell which one it
        // got.
        long rowAffected = update(model);
        if (rowAffected <= 0) {
            rowAffected = insert(model);
        }
        return rowAffected;
    }

    /**
     * Deletes model from database.
     *
     * @param model model to delete from database.
     * @return number of deleted rows in database.
     */
    public int delete(T model) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // As in update, the row is matched by the key value taken from the model's ContentValues
        // rather than by a separate id.
        int rowAffected = db.delete(getTableName(), getPrimaryKeyColumnName() + " = ? ", new String[]{model.getContentValues().getAsString(DatabaseUtils.extractColumnName(getPrimaryKeyColumnName()))});
        DatabaseManager.getInstance().closeDatabase();
        return rowAffected;
    }
}

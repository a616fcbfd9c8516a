/*
 * Static helpers read and change the planner table: they check whether an item id is in it, add
 * it, or remove it. Each helper opens a connection through DatabaseManager, runs one statement and
 * closes the connection. The handle is kept in a shared static field. mDatabaseManager is only set
 * by initializeInstance, so that must run before any helper. getInstance throws until it has.
 */
package pl.norririo.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import pl.norririo.framework.model.treespot.Planner;

public class DatabaseGateway {
    private static DatabaseGateway instance;
    private static DatabaseManager mDatabaseManager;
    private static SQLiteDatabase mSqLiteDatabase;

    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new DatabaseGateway();
            mDatabaseManager = DatabaseManager.getInstance();
        }
    }

    private static void openDatabase(){
        mSqLiteDatabase = mDatabaseManager.openDatabase();
    }

    private static void closeDatabase(){
        mDatabaseManager.closeDatabase();
    }

    public static synchronized DatabaseGateway getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseGateway.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public static boolean InPlanner(long id){

        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("planner");

        Cursor itemCursor = queryBuilder.query(
                mSqLiteDatabase,
                null,
                "planner.item_id=?",
                new String[]{Long.toString(id)},
                null,
                null,
                null);
        // item_id is the primary key, so the count is 0 or 1.
        boolean res = itemCursor.getCount() == 1;
        itemCursor.close();
        closeDatabase();
        return res;
    }
    public static long addToPlanner(long id){
        openDatabase();
        Planner planner = new Planner();
        planner.setItemId(id);
        // insert returns the new row id, or -1 on failure, such as an id that is already planned,
        // which breaks the primary key.
        long res =  mSqLiteDatabase.insert("planner",
                null,
                planner.getContentValues()
                );
        closeDatabase();
        return res;
    }
    public static long removeFromPlanner(long id){
        openDatabase();
        // The result is the number of deleted rows, 0 or 1 given the primary key.
        long res =  mSqLiteDatabase.delete("planner",
                "planner.item_id=?",
                new String[]{Long.toString(id)});
        closeDatabase();
        return res;
    }
}

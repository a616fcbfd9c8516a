/*
 * An SQLiteOpenHelper holding the app's local tables: bus stop and item planners, and quest and
 * quest-game results. Any version upgrade drops all four tables and recreates them empty, so
 * stored rows are lost. tableExists and columnExists query a connection from DatabaseManager, not
 * necessarily from this helper. getColumnIndex resolves "table.column" aliases against a cursor.
 */
package pl.norririo.framework.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TreespotDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "treespot_database.db";
    private static final int DATABASE_VERSION = 1;

    public TreespotDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets a subclass choose another file name and version; it also opens or creates the file
     * named by this class's DATABASE_NAME, whatever name is passed.
     */
    TreespotDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null );
    }

    /**
     * Static, so a subclass's getName hides this one instead of overriding it.
     */
    public static String getName(){
        return DATABASE_NAME;
    };

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // create all required tables
        db.execSQL("CREATE TABLE bus_stop_planner ( bus_stop_id INTEGER PRIMARY KEY AUTOINCREMENT )");
        // Primary key on item_id keeps at most one planner row per item.
        db.execSQL("CREATE TABLE planner ( item_id INTEGER PRIMARY KEY AUTOINCREMENT )");
        db.execSQL("CREATE TABLE quest_completed ( quest_id INTEGER PRIMARY KEY AUTOINCREMENT, time_started INTEGER, time_finished INTEGER, password_state TEXT, diploma TEXT )");
        db.execSQL("CREATE TABLE quest_game_completed ( quest_game_id INTEGER PRIMARY KEY AUTOINCREMENT, quest_id INTEGER, basic_points INTEGER, bonus_points INTEGER, tasks_skipped INTEGER, marker_shown INTEGER, progress TEXT, time_started INTEGER, time_finished INTEGER)");
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version numbers are ignored; every upgrade rebuilds the schema.
        upgrade(db, oldVersion, newVersion);
    }

    private void dropTablesAndCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS bus_stop_planner");
        db.execSQL("DROP TABLE IF EXISTS planner");
        db.execSQL("DROP TABLE IF EXISTS quest_completed");
        db.execSQL("DROP TABLE IF EXISTS quest_game_completed");
        onCreate(db);
    }

    private void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        dropTablesAndCreate(db);

    }

    public boolean tableExists(String tableName){
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        SQLiteDatabase db = databaseManager.openDatabase();
        // COLLATE NOCASE makes "Planner" match the table "planner"; a count of 1 means it exists.
        Cursor mCursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE", new String[] {tableName});
        boolean result = (mCursor.getCount() == 1);
        mCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }
    public boolean columnExists(String tableName, String columnName){
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        SQLiteDatabase db = databaseManager.openDatabase();
        // PRAGMA arguments cannot be bound, so the table name is quoted as an identifier
        Cursor mCursor = db.rawQuery("PRAGMA table_info(\"" + tableName.replace("\"", "\"\"") + "\")", null);
        boolean result = false;
        // Both sides are lowercased, so the column match is case-insensitive.
        columnName = columnName.toLowerCase();
        if(mCursor.getCount() > 0)
            while(mCursor.moveToNext())
                if(mCursor.getString(1).toLowerCase().equals(columnName)){
                    result = true;
                    break;
                }
        mCursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }
    public static int getColumnIndex(Cursor cursor, String alias) {
        // strip a "table." prefix from the column alias
        int dotIndex = alias.lastIndexOf(46);
        // "planner.item_id" becomes "item_id"; the last dot is used, and a name without a dot is
        // kept. getColumnIndex gives -1 when no column matches.
        String columnName = dotIndex != -1?alias.substring(dotIndex + 1):alias;
        return cursor.getColumnIndex(columnName);
    }
}

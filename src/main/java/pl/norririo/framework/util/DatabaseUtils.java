/*
 * Manages the app's SQLite database file and a temporary copy as byte copies under the database
 * path, and loads table data from update payloads. makeDatabaseCopy writes the live file into the
 * copy. replaceDatabase copies it back and then deletes the copy and its journal, so a copy must
 * exist first. updateTable keeps only incoming columns the table really has, trimming both the
 * column list and every row. Then, in one transaction, it optionally empties the table and inserts
 * or replaces each row with bound values. Small helpers check for columns and tables and strip a
 * qualifier from a column name.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.TreespotDatabaseCopy;
import pl.norririo.framework.model.Update;

public class DatabaseUtils {

    private static final String TAG = DatabaseUtils.class.getName();
    /**
     * Filled with table, column list and placeholders. Example: "trees", "id, name" and "?, ?"
     * give INSERT OR REPLACE INTO trees(id, name) VALUES(?, ?);. A row with a conflicting unique
     * key replaces the existing one.
     */
    static String INSERT_TABLE_SYNTAX = "INSERT OR REPLACE INTO %s(%s) VALUES(%s);";


    //Method to replace database with temp (copy) database
    // and to delete that copy (temp) file and journal
    public static void replaceDatabase(Context context) throws IOException {
        OutputStream os = new FileOutputStream(FileUtils.getDatabasePath(context, TreespotDatabase.getName()));
        Log.d(TAG, "DataBase copy path: " + FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName()));
        InputStream is = new FileInputStream(FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName()));

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of file, which ends the 1 KB copy loop.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        os.flush();
        os.close();
        is.close();

        // Deletion runs only after the copy loop and the closes have finished. Its result is only
        // logged.
        boolean deletedCopyDatabaseFile = deleteTempDatabaseFile(context);

        Log.i(TAG, "Database replaced, copy deleted: " + deletedCopyDatabaseFile);
    }

    public static void makeDatabaseCopy(Context context) throws IOException {

        // Any earlier copy is overwritten.
        OutputStream os = new FileOutputStream(FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName()));
        Log.d(TAG, "DataBase copy path: " + FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName()));
        InputStream is = new FileInputStream(FileUtils.getDatabasePath(context, TreespotDatabase.getName()));

        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        os.flush();
        os.close();
        is.close();
    }

    //Method to clear temp database file
    private static void clearTempDatabaseFile(Context context) throws IOException {
        OutputStream os = new FileOutputStream(FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName()));
        // Truncates the copy to a single zero byte, so its content is gone even if the later
        // delete fails.
        os.write(0);
        os.flush();
        os.close();
    }

    //Method that clears and deletes the temp (copy) database file and its journal. Invoked after replacing the database with it.
    public static boolean deleteTempDatabaseFile(Context context) {
        try {
            clearTempDatabaseFile(context);
        } catch (IOException e) {
            Log.e(TAG, "clearTempDatabaseFile", e);
        }
        File oldDataBaseFile = new File(FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName()));
        File oldDataBaseFileJournal = new File(FileUtils.getDatabasePath(context, TreespotDatabaseCopy.getName() + "-journal"));

        // && short-circuits, so the journal is deleted only if the main file was. A missing
        // journal makes the result false.
        return oldDataBaseFile.delete() && oldDataBaseFileJournal.delete();
    }

    //Method that should delete database file.
    public static boolean deleteDatabaseFile(Context context) {
        File databaseFile = new File(FileUtils.getDatabasePath(context, TreespotDatabase.getName()));
        return databaseFile.delete();
    }


    public static void updateTable(Context context, SQLiteDatabase db, Update update) {
        // Unpacks the Update fields table, structure and data.
        updateTable(context,db, update.table, update.structure, update.data);
    }

    public static void updateTable(Context context, SQLiteDatabase db, String table, List<String> structure, List<List<String>> data) {
        // Erasing the table first is the default.
        updateTable(context,db, table, structure, data, true);
    }

    /**
     * Mutates the caller's structure and data lists. Does nothing if the table does not exist.
     */
    public static void updateTable(Context context, SQLiteDatabase db, String table, List<String> structure, List<List<String>> data,boolean erase) {

        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", new String[]{});
        List<String> tables = new ArrayList<String>();
        while (c.moveToNext()) {
            tables.add(c.getString(0)); //add the item
        }
        c.close();
        Log.i(TAG, "tables: " + tables.toString());

        if(tables.contains(table)) {
            c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            List<String> columns = new ArrayList<String>();

            while (c.moveToNext()) {
                // Names are lower-cased, but the contains check below is case-sensitive: an
                // incoming "Name" is dropped even if the table has "name".
                columns.add(c.getString(1).toLowerCase()); //add the item
            }
            c.close();
            Log.i(TAG, "columns: " + columns.toString());


            ListIterator<String> listIterator = structure.listIterator();

            while (listIterator.hasNext()) {
                // nextIndex is read before next(), so index is the element's current position.
                // After a removal, later positions shift down and stay aligned with the rows.
                // Example: [id, foo, name] without foo drops index 1 from every row, then name is
                // seen at index 1.
                int index = listIterator.nextIndex();
                String element = listIterator.next();
                if (!columns.contains(element)) {
                    listIterator.remove();
                    Log.i(TAG, "ignoring " + element);
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).remove(index);
                    }
                }

            }
            // Groups the delete and the inserts. A failing row is caught inside the loop, skipped,
            // and the rest still commit.
            db.beginTransaction();
            try {
                if(erase) {
                    db.execSQL("DELETE FROM " + table);
                }

                StringBuilder fields = new StringBuilder();
                fields = new StringBuilder(StringUtils.implode(structure, ", "));

                StringBuilder values = null;
                for (int i = 0; i < data.size(); i++) {
                    List<String> dataElement = data.get(i);
                    values = new StringBuilder(StringUtils.duplicateWithDelimiter("?", structure.size() + 1, ", "));

                    try {
                        String s = String.format(INSERT_TABLE_SYNTAX, table, fields.toString(), values.toString());

                        // Row values are bound as arguments rather than concatenated into the SQL.
                        db.execSQL(s, dataElement.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only if no exception escapes the loop. Otherwise endTransaction rolls
                // back everything, including the DELETE.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                Log.d(TAG, "Transaction ended");
            }

        }

    }


    public static boolean hasColumn(SQLiteDatabase database, String table, String column){
        boolean exist = false;

        // LIMIT 0 returns no rows, but the cursor still carries the column names.
        Cursor mCursor = database.rawQuery(
                "SELECT * FROM " +table+ " LIMIT 0", null);
        try
        {
            try {
                // -1 is treated as absent. An exception from the lookup leaves the result false.
                if (TreespotDatabase.getColumnIndex(mCursor, column) != -1) {
                    exist = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        finally
        {
            mCursor.close();
        }
        return exist;
    }

    public static boolean hasTable(SQLiteDatabase database, String table){
        boolean exist = false;

        // Matches any sqlite_master entry with that tbl_name, including indexes and triggers, and
        // binds the name as an argument.
        Cursor mCursor = database.rawQuery("SELECT name FROM sqlite_master WHERE tbl_name=?",new String[]{table});
        exist = mCursor.getCount()>0;
        mCursor.close();
        return exist;
    }

    public static String extractColumnName(String columnName){
        String[] parts = columnName.split("\\.");
        // Example: "trees.name" gives "name" and "a.b.c" gives "b". A name without a dot throws
        // ArrayIndexOutOfBoundsException.
        return parts[1];
    }
}

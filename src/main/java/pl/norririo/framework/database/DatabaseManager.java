/*
 * Holds one writable SQLiteDatabase from a TreespotDatabase helper for the whole process. Callers
 * pair every openDatabase with a closeDatabase. All three entry points are synchronized, so the
 * counter and mDatabase always change together. initializeInstance must have been called once
 * before getInstance, and subclasses reuse the counting by passing in their own helper.
 */
package pl.norririo.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one connection to the TreespotDatabase between all table classes. Opens are counted:
 * the database is opened on the first openDatabase call and closed when the last caller has
 * called closeDatabase, so nested opens keep the connection alive.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final TreespotDatabase mDatabaseHelper;
    /**
     * Number of openDatabase calls not yet matched by a closeDatabase.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    /**
     * Protected so DatabaseCopyManager can supply a different helper while keeping this counting.
     */
    protected DatabaseManager(TreespotDatabase databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    /**
     * Creates the manager once per process; later calls keep the existing one.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(new TreespotDatabase(context.getApplicationContext()));
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Opens the database for writing on the first call and counts every call.
     */
    public synchronized SQLiteDatabase openDatabase() {
        // The increment runs first and every call counts. Even when the count is above 1, the
        // helper is asked again if the held database is missing or was closed.
        if (mOpenCounter.incrementAndGet() == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Closes the database when every openDatabase call has been matched by this one.
     */
    public synchronized void closeDatabase() {
        // Extra closes would drive the count negative. Resetting it to 0 makes the next
        // openDatabase see 1 and reopen. For example, open, close, close leaves 0, not -1, and
        // only the first close that reached zero actually closes the database.
        if (mOpenCounter.decrementAndGet() <= 0) {
            mOpenCounter.set(0);
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}

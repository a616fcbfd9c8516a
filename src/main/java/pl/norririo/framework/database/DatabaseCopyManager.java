/*
 * Reuses DatabaseManager's counted open and close logic but points it at a TreespotDatabaseCopy
 * helper, which must therefore be a TreespotDatabase. initializeInstance must run before
 * getInstance, which otherwise throws IllegalStateException.
 */
package pl.norririo.framework.database;

import android.content.Context;

/**
 * Counted connection to the TreespotDatabaseCopy, the file an update is loaded into before it
 * replaces the database. It keeps its own instance and open counter, apart from DatabaseManager.
 */
public class DatabaseCopyManager extends DatabaseManager {

    /**
     * A static field separate from DatabaseManager.instance, so both singletons can exist at once
     * without sharing a counter or a connection.
     */
    private static DatabaseCopyManager instance;

    private DatabaseCopyManager(TreespotDatabaseCopy databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Creates the manager once per process; later calls keep the existing one.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed to the helper, so the singleton does not keep
            // the caller's Activity alive.
            instance = new DatabaseCopyManager(new TreespotDatabaseCopy(context.getApplicationContext()));
        }
    }

    public static synchronized DatabaseCopyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseCopyManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }
}

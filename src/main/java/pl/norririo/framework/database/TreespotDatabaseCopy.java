/*
 * A second helper with the same schema, stored in its own file through the parent's
 * package-private constructor.
 */
package pl.norririo.framework.database;

import android.content.Context;

public class TreespotDatabaseCopy extends TreespotDatabase {
    private static final String DATABASE_NAME = "treespot_database_copy.db";
    private static final int DATABASE_VERSION = 1;
    public TreespotDatabaseCopy(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Hides the parent's static getName, so this call returns the copy's file name.
     */
    public static String getName(){
        return DATABASE_NAME;
    };
}

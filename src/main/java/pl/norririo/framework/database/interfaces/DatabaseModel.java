package pl.norririo.framework.database.interfaces;

import android.content.ContentValues;

/**
 * Database model interface.
 * Every model which have database table properties must implement it's methods.
 */
public interface DatabaseModel {

    /**
     * Creates ContentValues object with all model values.
     *
     * @return new ContentValues with all model values.
     */
    ContentValues getContentValues();
}

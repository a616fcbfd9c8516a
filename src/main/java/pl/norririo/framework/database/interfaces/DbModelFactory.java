package pl.norririo.framework.database.interfaces;

import android.database.Cursor;

/**
 * Database models factory interface.
 * Every models factory must implement it's methods.
 *
 * @param <T> type of DatabaseModel.
 */
public interface DbModelFactory<T extends DatabaseModel> {

    /**
     * Creates new model from db cursor.
     *
     * @param cursor cursor retrieved from database query.
     * @return new model from cursor.
     */
    T fromCursor(Cursor cursor);
}

/*
 * Maps one planner row between a Cursor and ContentValues. Every path sets the id through
 * setItemId, which fills the field and mValues together.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.util.DatabaseUtils;

/**
 * Row of the planner table: the id of an item the user has planned. The content values use the
 * plain column name, so they can be inserted into the planner table as they are.
 */
public class Planner implements DatabaseModel {

    private long mItemId;

    private ContentValues mValues = new ContentValues();

    /**
     * Leaves mValues empty until setItemId is called, so the content values stay empty if it never
     * is.
     */
    public Planner() {
    }

    public Planner(Cursor cursor) {
        // The cursor must be positioned on a row that contains the planner.item_id column.
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "planner.item_id")));
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long itemId) {
        this.mItemId = itemId;
        // Unlike FilterItem and Region, the key goes through DatabaseUtils.extractColumnName
        // instead of being the qualified string as written.
        mValues.put(DatabaseUtils.extractColumnName("planner.item_id"), itemId);
    }

    public long getItemId() {
        return mItemId;
    }
}

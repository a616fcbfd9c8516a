/*
 * Maps one filter-to-item link row between a Cursor and ContentValues. The Cursor constructor goes
 * through the setters, so fields and mValues are always filled together.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

/**
 * Link row assigning an item to a filter. Setters mirror each id into mValues under "filter_item"
 * column keys for getContentValues().
 */
public class FilterItem implements DatabaseModel {

    private long mFilterId;
    private long mItemId;

    /**
     * Keys keep the table prefix, for example "filter_item.filter_id", unlike Planner, which
     * strips it.
     */
    private ContentValues mValues = new ContentValues();

    public FilterItem(Cursor cursor) {
        // The cursor must already be positioned on a row, and getColumnIndex must resolve both
        // qualified names in it.
        setFilterId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "filter_item.filter_id")));
        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "filter_item.item_id")));
    }

    @Override
    public ContentValues getContentValues() {
        // Returns the field itself, not a copy, so later setter calls show through in the map the
        // caller already holds.
        return mValues;
    }

    public void setFilterId(long filterId) {
        this.mFilterId = filterId;
        mValues.put("filter_item.filter_id", filterId);
    }

    public long getFilterId() {
        return mFilterId;
    }

    public void setItemId(long itemId) {
        this.mItemId = itemId;
        mValues.put("filter_item.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }
}

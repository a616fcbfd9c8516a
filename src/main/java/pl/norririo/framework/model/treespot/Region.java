/*
 * Maps one region row between a Cursor and ContentValues. The constructor goes through the
 * setters, so fields and mValues always stay in step.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;

/**
 * Row of the region table: a region of a country. Its names are in region_translation.
 */
public class Region implements DatabaseModel {

    private long mId;
    private long mCountryId;

    /**
     * Keys keep the "region." prefix, as in FilterItem but unlike Planner.
     */
    private ContentValues mValues = new ContentValues();

    public Region(Cursor cursor) {
        // The cursor must be positioned on a row that exposes both region.id and
        // region.country_id.
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "region.id")));
        setCountryId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "region.country_id")));
    }

    @Override
    public ContentValues getContentValues() {
        // Returns the live map, so later calls to setId or setCountryId show through.
        return mValues;
    }

    public void setId(long id) {
        this.mId = id;
        mValues.put("region.id", id);
    }

    public long getId() {
        return mId;
    }

    public void setCountryId(long countryId) {
        this.mCountryId = countryId;
        mValues.put("region.country_id", countryId);
    }

    public long getCountryId() {
        return mCountryId;
    }
}

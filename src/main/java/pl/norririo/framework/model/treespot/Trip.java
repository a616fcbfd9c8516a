/*
 * Models a trip row keyed by an item id that carries distance, duration and difficulty. A trip can
 * be built from a database cursor, from explicit values or from a Parcel. Each setter updates its
 * field and also records the value under a table-qualified column key in a ContentValues map,
 * which getContentValues hands out for database writes. The load methods fill the linked Item, the
 * trip's object links and the GPX trackpoints by querying ItemTable or TripHasObjectTable, or by
 * parsing a GPX file located through FileUtils. All of this state goes out through writeToParcel
 * and comes back through the private Parcel constructor in the same order.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.database.table.treespot.TripHasObjectTable;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.GpxParser;

public class Trip implements Parcelable, DatabaseModel {

    private long mItemId;
    private Item mItem;
    private float mDistance;
    private int mDuration;
    private int mDifficulty;
    /**
     * Holds the column values gathered by the setters. getContentValues returns this same
     * instance, so a later setter call changes a map a caller already holds.
     */
    private ContentValues mValues = new ContentValues();

    /**
     * Both lists stay null until the matching load method runs or the trip is rebuilt from a
     * Parcel.
     */
    List<TripHasObject> mTripHasObjectList = null;
    List<Trackpoint> mTrackpoints = null;

    public Trip() {

    }

    /**
     * Assigns the fields directly without using the setters, so nothing is put into mValues here.
     */
    public Trip(long itemId, Item item, float distance, int duration, int difficulty) {
        mItemId = itemId;
        mItem = item;
        mDistance = distance;
        mDuration = duration;
        mDifficulty = difficulty;
    }

    /**
     * Reads the four trip columns by their table-qualified names through the setters, so mValues
     * mirrors the row. When the id is positive it also loads the linked Item, which costs one
     * extra query for each trip built this way.
     */
    public Trip(Cursor cursor) {

        setItemId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "trip.item_id")));
        setDistance(cursor.getFloat(TreespotDatabase.getColumnIndex(cursor, "trip.distance")));
        setDuration(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "trip.duration")));
        setDifficulty(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "trip.difficulty")));

        if (getItemId() > 0) {
            Item tripItem = ItemTable.newInstance().loadItemById(getItemId());
            setItem(tripItem);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every field read after the change.
     */
    private Trip(Parcel in) {
        mItemId = in.readLong();
        mItem = in.readParcelable(Item.class.getClassLoader());
        mDistance = in.readFloat();
        mDuration = in.readInt();
        mDifficulty = in.readInt();
        mValues = in.readParcelable(ContentValues.class.getClassLoader());

        // Each list is created empty before reading. A null list written by writeTypedList reads
        // back as this empty list, so a restored trip has empty lists rather than null ones.
        if (mTripHasObjectList == null) mTripHasObjectList = new ArrayList<>();
        in.readTypedList(mTripHasObjectList, TripHasObject.CREATOR);

        if (mTrackpoints == null) mTrackpoints = new ArrayList<>();
        in.readTypedList(mTrackpoints, Trackpoint.CREATOR);
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        mValues.put("trip.item_id", itemId);
    }

    public long getItemId() {
        return mItemId;
    }

    public Item getItem() {
        return mItem;
    }

    public void setItem(Item item) {
        mItem = item;
    }

    public void setDistance(float distance) {
        mDistance = distance;
        mValues.put("trip.distance", distance);
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDuration(int duration) {
        mDuration = duration;
        mValues.put("trip.duration", duration);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDifficulty(int difficulty) {
        mDifficulty = difficulty;
        mValues.put("trip.difficulty", difficulty);
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    /**
     * Falls back to an empty string when no item is attached or the item has no name, so callers
     * never receive null.
     */
    public String getName() {
        String name = "";
        if (mItem != null && mItem.getName() != null) {
            name = mItem.getName();
        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mItemId);
        dest.writeParcelable(mItem, 0);
        dest.writeFloat(mDistance);
        dest.writeInt(mDuration);
        dest.writeInt(mDifficulty);
        dest.writeParcelable(mValues, 0);
        dest.writeTypedList(mTripHasObjectList);
        dest.writeTypedList(mTrackpoints);
    }

    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };


    /**
     * Builds one Trip per row, from the first row to the last. A null or empty cursor gives an
     * empty list. The cursor is not closed and ends positioned past its last row.
     */
    public static List<Trip> getListFromCursor(Cursor cursor) {

        List<Trip> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new Trip(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }

    /**
     * Replaces any earlier list with the links found for this trip's item id. Returns true only
     * when at least one link was found.
     */
    public boolean loadTripHasObjects() {

        mTripHasObjectList =  TripHasObjectTable.newInstance().loadTripHasObjectListByTripId(mItemId);

        if (mTripHasObjectList != null && mTripHasObjectList.size() > 0)
            return true;

        return false;
    }

    public List<TripHasObject> getTripHasObjectList() {
        return mTripHasObjectList;
    }

    /**
     * Parses the GPX file stored for this item id into a fresh trackpoint list. Returns true only
     * when that list holds at least one point.
     */
    public boolean loadTrackpoints(Context context) {

        String pathToGpxFile = FileUtils.getGpxPath(context, getItemId());

        mTrackpoints = new ArrayList<>(Arrays.asList(GpxParser.parse(new File(pathToGpxFile), getItemId(), 0L)));

        if (mTrackpoints != null && mTrackpoints.size() > 0)
            return true;

        return false;
    }

    public List<Trackpoint> getTrackpoints() {
        return mTrackpoints;
    }

    public boolean loadItem() {
        mItem = ItemTable.newInstance().loadItemById(mItemId);
        return true;
    }
}

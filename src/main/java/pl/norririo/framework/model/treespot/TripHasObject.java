/*
 * Models one link between a trip and an object item, holding both ids and a distance, built from a
 * cursor row or a Parcel. Each setter mirrors its value into a ContentValues map under a
 * table-qualified key for database writes. The object's Item is fetched from ItemTable on demand.
 * DISTANCE_COMPARATOR orders links by their distance.
 */
package pl.norririo.framework.model.treespot;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.treespot.ItemTable;

public class TripHasObject implements Parcelable, DatabaseModel {

    private long mTripId;
    private long mObjectId;
    private float mDistance;
    /**
     * Stays null until loadObjectItem or getObjectItem fetches it.
     */
    private Item mObject = null;
    private ContentValues mValues = new ContentValues();


    public TripHasObject() {

    }

    /**
     * Reads the three columns by qualified name through the setters, so mValues holds all of them.
     */
    public TripHasObject(Cursor cursor) {

        setTripId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "trip_has_object.trip_id")));
        setObjectId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "trip_has_object.object_id")));
        setDistance(cursor.getFloat(TreespotDatabase.getColumnIndex(cursor, "trip_has_object.distance")));
    }


    /**
     * The field order must match writeToParcel: trip id, object id, distance, object item, then
     * content values.
     */
    private TripHasObject(Parcel in) {
        mTripId = in.readLong();
        mObjectId = in.readLong();
        mDistance = in.readFloat();
        mObject = in.readParcelable(Item.class.getClassLoader());
        mValues = in.readParcelable(ContentValues.class.getClassLoader());
    }

    @Override
    public ContentValues getContentValues() {
        return mValues;
    }

    public void setTripId(long tripId) {
        mTripId = tripId;
        mValues.put("trip_has_object.trip_id", tripId);
    }

    public long getTripId() {
        return mTripId;
    }

    public void setObjectId(long objectId) {
        mObjectId = objectId;
        mValues.put("trip_has_object.object_id", objectId);
    }

    public long getObjectId() {
        return mObjectId;
    }


    /**
     * Always queries again, replacing any cached item. Reports whether the lookup found an item.
     */
    public boolean loadObjectItem() {
        mObject =  ItemTable.newInstance().loadItemById(mObjectId);

        return mObject == null ? false : true;
    }


    public Item getObjectItem() {
        // Queries only when nothing is cached. If the lookup returns null, every later call
        // queries again.
        if(mObject == null) {
            mObject = ItemTable.newInstance().loadItemById(mObjectId);
        }
        return mObject;
    }

    public void setDistance(float distance) {
        mDistance = distance;
        mValues.put("trip_has_object.distance", distance);
    }

    public float getDistance() {
        return mDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTripId);
        dest.writeLong(mObjectId);
        dest.writeFloat(mDistance);
        dest.writeParcelable(mObject, 0);
        dest.writeParcelable(mValues, 0);
    }

    public static final Parcelable.Creator<TripHasObject> CREATOR = new Parcelable.Creator<TripHasObject>() {

        public TripHasObject createFromParcel(Parcel source) {
            return new TripHasObject(source);
        }

        public TripHasObject[] newArray(int size) {
            return new TripHasObject[size];
        }
    };

    /**
     * Builds one link per row, from first to last. A null or empty cursor gives an empty list, and
     * the cursor is left open.
     */
    public static List<TripHasObject> getListFromCursor(Cursor cursor) {

        List<TripHasObject> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new TripHasObject(cursor));
            } while (cursor.moveToNext());
        }

        return list;
    }


    /**
     * Sorts ascending by distance. ComparisonChain compares the floats with Float.compare, so a
     * link at 1.5 comes before one at 3.0, and equal distances compare as 0.
     */
    public static Comparator<TripHasObject> DISTANCE_COMPARATOR = new Comparator<TripHasObject>() {

        @Override
        public int compare(TripHasObject lhs, TripHasObject rhs) {
            return ComparisonChain.start().compare(lhs.getDistance(), rhs.getDistance()).result();
        }
    };
}

/*
 * Holds one bus stop group row (id, name, coordinates) plus a cached distance from the user and a
 * my-stops flag. Instances come from the field constructor, from a Cursor row whose columns are
 * looked up by table-qualified names such as bus_stop_group.lat, or from a Parcel that restores
 * id, name, coordinates and distance in the order they were written. Distance starts at -1 and
 * changes only through updateAndGetDistance, which measures through GpsService, or through
 * setDistance.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.service.GpsService;

/**
 * One bus stop group
 */
public class BusStopGroup implements Parcelable, DatabaseModel {
    private long mId;
    private String mName;
    private double mLat;
    private double mLon;
    /**
     * Cached distance, where -1 means not yet measured. It is written to the Parcel, so a received
     * copy keeps the last measured value.
     */
    private float distance = -1f;
    private boolean mInMyStops;

    /**
     * Latitude and longitude arrive boxed but are unboxed into primitive fields, so passing null
     * throws NullPointerException.
     */
    public BusStopGroup(long id, String name, Double lat, Double lon) {
        mId = id;
        mName = name;
        mLat = lat;
        mLon = lon;
    }

    public BusStopGroup(Cursor cursor) {
        setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_stop_group.id")));
        setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_stop_group.name")));
        setLatitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "bus_stop_group.lat")));
        setLongitude(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "bus_stop_group.lon")));
    }

    private BusStopGroup(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mLat = in.readDouble();
        mLon = in.readDouble();
        distance = in.readFloat();
    }

    /**
     * Equality rests on the id alone, so two groups with the same id but different names or
     * distances are equal, and a Set keeps one entry per id.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusStopGroup)) {
            return false;
        }
        BusStopGroup busStopGroup = (BusStopGroup) o;
        return mId == busStopGroup.mId;
    }

    @Override
    public int hashCode() {
        return (int) mId;
    }

    /**
     * Measures from the device's last known location. If none is known it returns -1 and leaves
     * the cached distance unchanged, so an earlier measurement can still be read through
     * getDistance.
     */
    public float updateAndGetDistance(Context context) {
        if (getLatitude() != null && getLongitude() != null && GpsService.getLastKnowLocationWithoutDefault(context) != null) {
            distance = GpsService.getDistanceToLocation(context, getLatitude(), getLongitude());
            return distance;
        } else {
            return -1f;
        }
    }

    /**
     * Works like the Context variant but measures from the given location. A null location returns
     * -1 and leaves the cached value untouched.
     */
    public float updateAndGetDistance(Location location) {
        if (getLatitude() != null && getLongitude() != null && location != null) {
            distance = GpsService.getDistanceToLocation(location, getLatitude(), getLongitude());
            return distance;
        } else {
            return -1f;
        }
    }

    public boolean getInMyStops() {
        return mInMyStops;
    }

    public void setInMyStops(boolean inMyStops) {
        this.mInMyStops = inMyStops;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Double getLatitude() {
        return mLat;
    }

    public void setLatitude(Double lat) {
        mLat = lat;
    }

    public Double getLongitude() {
        return mLon;
    }

    public void setLongitude(Double lon) {
        mLon = lon;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeDouble(mLat);
        dest.writeDouble(mLon);
        dest.writeFloat(distance);
    }

    public static final Creator<BusStopGroup> CREATOR = new Creator<BusStopGroup>() {
        public BusStopGroup createFromParcel(Parcel in) {
            return new BusStopGroup(in);
        }

        public BusStopGroup[] newArray(int size) {
            return new BusStopGroup[size];
        }
    };

    /**
     * Throws UnsupportedOperationException, so this model cannot be turned into ContentValues for
     * an insert or update.
     */
    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }
}

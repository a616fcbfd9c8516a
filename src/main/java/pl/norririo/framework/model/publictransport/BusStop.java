/*
 * Models a bus stop with its coordinates, group, on-demand value and street. On demand it loads
 * its BusStopGroup and the BusDirectionStop rows that reference it. It also caches a distance
 * obtained from GpsService, where -1 means none has been computed. The parcel carries the scalars,
 * the loaded group and list, and the cached distance, so a stop keeps its distance across
 * parcelling. getContentValues throws UnsupportedOperationException.
 */
package pl.norririo.framework.model.publictransport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.TreespotDatabase;
import pl.norririo.framework.database.interfaces.DatabaseModel;
import pl.norririo.framework.database.table.publictransport.BusDirectionStopTable;
import pl.norririo.framework.database.table.publictransport.BusStopGroupTable;
import pl.norririo.framework.service.GpsService;

/**
 * Bus stops.
 * <p/>
 * {@link BusStop#mId} entity ID.
 * {@link BusStop#mName} Bus Stop name.
 * {@link BusStop#mLat} latitude.
 * {@link BusStop#mLon} longitude.
 * {@link BusStop#mGroupId} group ID assigned to Bus Stop.
 * {@link BusStop#mOnDemand} on demand flag.
 * {@link BusStop#mStreet} street name.
 */
public class BusStop implements Parcelable, DatabaseModel {

    private long mId;

    private String mName;

    private double mLat;

    private double mLon;

    private long mGroupId;

    private int mOnDemand;

    private String mStreet;

    /**
     * Null until loadBusStopGroup or setBusStopGroup fills it.
     */
    private BusStopGroup mBusStopGroup;

    /**
     * Null after the public constructors until loaded or set; a non-null list after unparcelling.
     */
    private List<BusDirectionStop> mBusDirectionStops;

    /**
     * Distance from gps location
     */
    private float distance = -1;


    /**
     * lat, lon and groupId are boxed types unboxed into primitives, so passing null for any of
     * them throws NullPointerException.
     */
    public BusStop(long id, String name, Double lat, Double lon, Long groupId, int onDemand, String street) {
        this.mId = id;
        this.mName = name;
        this.mLat = lat;
        this.mLon = lon;
        this.mGroupId = groupId;
        this.mOnDemand = onDemand;
        this.mStreet = street;
    }

    public BusStop(Cursor cursor) {
        this.setId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_stop.id")));
        this.setName(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_stop.name")));
        this.setLat(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "bus_stop.lat")));
        this.setLon(cursor.getDouble(TreespotDatabase.getColumnIndex(cursor, "bus_stop.lon")));
        // The group id is read as a long into the primitive field through the boxed setter.
        this.setGroupId(cursor.getLong(TreespotDatabase.getColumnIndex(cursor, "bus_stop.group_id")));
        this.setOnDemand(cursor.getInt(TreespotDatabase.getColumnIndex(cursor, "bus_stop.on_demand")));
        this.setStreet(cursor.getString(TreespotDatabase.getColumnIndex(cursor, "bus_stop.street")));
    }

    private BusStop(Parcel in) {
        this.mId = in.readLong();
        this.mName = in.readString();
        this.mLat = in.readDouble();
        this.mLon = in.readDouble();
        this.mGroupId = in.readLong();
        this.mOnDemand = in.readInt();
        this.mStreet = in.readString();

        this.mBusStopGroup = in.readParcelable(BusStopGroup.class.getClassLoader());

        this.mBusDirectionStops = new ArrayList<BusDirectionStop>();
        in.readTypedList(this.mBusDirectionStops, BusDirectionStop.CREATOR);

        this.distance = in.readFloat();

    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * The primitive is boxed on return, so this getter never yields null; the same holds for
     * getLon and getGroupId.
     */
    public Double getLat() {
        return mLat;
    }

    /**
     * Unboxing into the double field means a null argument throws NullPointerException; setLon and
     * setGroupId behave the same way.
     */
    public void setLat(Double lat) {
        this.mLat = lat;
    }

    public Double getLon() {
        return mLon;
    }

    public void setLon(Double lon) {
        this.mLon = lon;
    }

    public Long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(Long groupId) {
        this.mGroupId = groupId;
    }

    public int getOnDemand() {
        return mOnDemand;
    }

    public void setOnDemand(int onDemand) {
        this.mOnDemand = onDemand;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public BusStopGroup getBusStopGroup() {
        return mBusStopGroup;
    }

    public void setBusStopGroup(BusStopGroup mBusStopGroup) {
        this.mBusStopGroup = mBusStopGroup;
    }

    public List<BusDirectionStop> getBusDirectionStops() {
        return mBusDirectionStops;
    }

    public void setBusDirectionStops(List<BusDirectionStop> mBusDirectionStops) {
        this.mBusDirectionStops = mBusDirectionStops;
    }

    public boolean loadBusStopGroup() {
        // Looks the group up by mGroupId and overwrites the field even when the result is null.
        mBusStopGroup = BusStopGroupTable.newInstance().loadByPk(this.mGroupId);
        return mBusStopGroup != null;
    }

    public boolean loadBusDirectionStops() {
        // Fetches rows by this stop's mId. It returns true only for a non-null, non-empty list,
        // though an empty list is still stored.
        mBusDirectionStops = BusDirectionStopTable.newInstance().loadBusDirectionStopsByStopId(this.mId);
        return mBusDirectionStops != null && mBusDirectionStops.size() > 0;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Update and get distance to this bus stop
     *
     * @param context
     * @return distance, or -1 when it cannot be computed (the stored distance is then left unchanged)
     */
    public float updateAndGetDistance(Context context) {
        float result;
        // A latitude or longitude exactly equal to 0 counts as unset. For example, lat 50.06 with
        // lon 0 skips the GPS query entirely and yields -1.
        if (getLat() != 0 &&
                getLon() != 0 &&
                GpsService.getLastKnowLocationWithoutDefault(context) != null) {
            // Only this branch updates the cached field, so a later getDistance returns the last
            // successfully computed value.
            distance = GpsService.getDistanceToLocation(context, getLat(), getLon());
            result = distance;
        } else {
            result = -1f;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private Parcel constructor exactly: id, name, lat, lon,
        // group id, on-demand, street, group, direction stops, distance.
        dest.writeLong(this.mId);
        dest.writeString(this.mName);
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLon);
        dest.writeLong(this.mGroupId);
        dest.writeInt(this.mOnDemand);
        dest.writeString(this.mStreet);

        dest.writeParcelable(this.mBusStopGroup, flags);
        dest.writeTypedList(this.mBusDirectionStops);
        // The distance is written last, which is where the Parcel constructor reads it back.
        dest.writeFloat(this.distance);
    }

    public ContentValues getContentValues() {
        throw new UnsupportedOperationException();
    }

    public static final Parcelable.Creator<BusStop> CREATOR = new Parcelable.Creator<BusStop>() {
        public BusStop createFromParcel(Parcel source) {
            return new BusStop(source);
        }

        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };
}

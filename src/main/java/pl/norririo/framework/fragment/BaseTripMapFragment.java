/*
 * Shows a trip on an osmdroid map: a current-location overlay, a tap-events overlay, a path line
 * built from the trip's GPX trackpoints, and markers for the trip's located places. initView
 * creates the overlays and doInBackground then fills them and fits the map to the combined bounds,
 * so initView must run first. Tapping a marker hands the matching place to the subclass's
 * initPopup. Tapping empty map removes a shown popup. Location updates are switched on in onResume
 * and off in onPause.
 */
package pl.norririo.framework.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.framework.R;
import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.gps.ObservableGpsMyLocationProvider;
import pl.norririo.framework.map.overlay.MapEventsOverlay;
import pl.norririo.framework.map.overlay.MapEventsReceiver;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.Trackpoint;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.model.treespot.TripHasObject;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.GpxParser;
import pl.norririo.framework.util.MapUtils;

public abstract class BaseTripMapFragment extends BaseProgressFragment implements MapEventsReceiver {

    /**
     * Read from the "trip" fragment argument in onCreate; doInBackground dereferences it, so the
     * argument is required before loading.
     */
    protected Trip mTrip;
    /**
     * Only read here: null skips the removal checks, and initPopup receives it as given.
     */
    protected View mPopupView;
    protected ItemizedIconOverlay<OverlayItem> mItemizedIconOverlay;
    protected MyLocationNewOverlay mMyLocationNewOverlay;
    protected PathOverlay mPathOverlay;
    /**
     * Kept index-aligned with the marker overlay, because both are appended in the same loop; the
     * marker tap handler relies on this to map a tapped index back to its place.
     */
    protected List<Item> mPlacesOnTrip;
    protected Drawable mMarker;
    protected MapView mMapView;
    protected View mLocalizeView;
    protected OnFragmentInteractionListener mOnFragmentInteractionListener;

    /**
     * The bounds start at opposite extremes so the first point replaces both sides. With no
     * located places and no trackpoints they keep these starting values.
     */
    public double mMaxLatitude = -Double.MAX_VALUE;
    public double mMinLatitude = Double.MAX_VALUE;
    public double mMaxLongitude = -Double.MAX_VALUE;
    public double mMinLongitude = Double.MAX_VALUE;

    /**
     * Nothing in this class assigns or calls the listener field.
     */
    public interface OnFragmentInteractionListener {
        public void onPopupSelected(Item poi);
    }

    /**
     * The trip is taken from arguments only when the "trip" key is present, otherwise mTrip stays
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("trip")) {
                mTrip = getArguments().getParcelable("trip");
            }
        }
    }

    /**
     * Builds every overlay before any data is loaded; doInBackground later adds points and markers
     * to the path and marker overlays created here.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMarker = getMarker();
        mMapView = (MapView) mContentView.findViewById(getMapId());
        mMapView.setMultiTouchControls(true);
        mMapView.setTilesScaledToDpi(true);

        // initialize current location overlay
        if (shouldShowMyLocation()) {
            // The observable provider also receives this fragment, while the default branch uses
            // the plain GPS provider.
            if (shouldAllowOfflineNavigation()) {
                ObservableGpsMyLocationProvider observableGpsMyLocationProvider = new ObservableGpsMyLocationProvider(getActivity(), this);
                mMyLocationNewOverlay = new MyLocationNewOverlay(getActivity(), observableGpsMyLocationProvider, mMapView);
            } else {
                mMyLocationNewOverlay = new MyLocationNewOverlay(getActivity(), new GpsMyLocationProvider(getActivity()), mMapView);
            }
            mMapView.getOverlays().add(mMyLocationNewOverlay);

            mLocalizeView = mContentView.findViewById(getLocalizeId());
            if (mLocalizeView != null) {
                mLocalizeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The overlay is created whenever this button listener is set up, so the
                        // error toast is a fallback only.
                        if (mMyLocationNewOverlay != null) {
                            mMyLocationNewOverlay.enableFollowLocation();
                            Toast.makeText(getActivity(), R.string.waiting_for_location, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.no_available_location, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Routes taps on empty map to singleTapConfirmedHelper and longPressHelper.
        mMapView.getOverlays().add(new MapEventsOverlay(getActivity(), this));

        // The subclass returns a color resource id, which is resolved here into the actual color
        // for the line.
        mPathOverlay = new PathOverlay(getResources().getColor(getPathColorResource()), getActivity());
        mPathOverlay.getPaint().setStrokeWidth(getPathStrokeWidth());
        mMapView.getOverlays().add(mPathOverlay);

        // initialize OverlayItems
        mItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(new ArrayList<OverlayItem>(), mMarker, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {

                // Removes an already shown popup first so a view is not added twice when another
                // marker is tapped.
                if (mPopupView != null && mMapView != null) {
                    if (mPopupView.isShown()) {
                        mMapView.removeView(mPopupView);
                    }
                }

                // The index is valid for mPlacesOnTrip because markers and places are appended
                // together in doInBackground.
                initPopup(mPopupView, mPlacesOnTrip.get(index));

                return true;
            }

            @Override
            public boolean onItemLongPress(int index, OverlayItem item) {
                return false;
            }
        }, new DefaultResourceProxyImpl(getActivity()));
        mMapView.getOverlays().add(mItemizedIconOverlay);
    }

    /**
     * Loads the trip's objects and GPX track into the overlays built by initView and widens the
     * bounds with every point, then fits the map and returns the base class result.
     */
    @Override
    public int doInBackground() {

        mTrip.loadTripHasObjects();

        List<TripHasObject> tripHasObjects = mTrip.getTripHasObjectList();

        // A null or empty list leaves mPlacesOnTrip unset, so only the track contributes to the
        // bounds.
        if (tripHasObjects != null && tripHasObjects.size() > 0) {
            mPlacesOnTrip = new ArrayList<Item>(tripHasObjects.size());

            // Sorting by distance before the loop fixes the marker order, and so the index order
            // used by the tap handler.
            Collections.sort(tripHasObjects, TripHasObject.DISTANCE_COMPARATOR);

            for (TripHasObject tripHasObject : tripHasObjects) {

                Item placeOnTrip = tripHasObject.getObjectItem();
                // Objects without an item or without a location are skipped entirely: no marker,
                // no place entry and no effect on the bounds.
                if (placeOnTrip != null && placeOnTrip.hasLocation()) {
                    mPlacesOnTrip.add(placeOnTrip);
                    mItemizedIconOverlay.addItem(new OverlayItem(placeOnTrip.getName(), placeOnTrip.getDescription(), placeOnTrip.getGeoPoint()));

                    mMaxLatitude = Math.max(mMaxLatitude, placeOnTrip.getLatitude());
                    mMinLatitude = Math.min(mMinLatitude, placeOnTrip.getLatitude());
                    mMaxLongitude = Math.max(mMaxLongitude, placeOnTrip.getLongitude());
                    mMinLongitude = Math.min(mMinLongitude, placeOnTrip.getLongitude());
                }
            }
        }

        String pathToGpxFile = FileUtils.getGpxPath(getActivity(), mTrip.getItemId());

        // A null result from the parser means no path points, and the bounds keep only the places.
        Trackpoint[] trackpoints = GpxParser.parse(new File(pathToGpxFile), mTrip.getItemId(), 0L);

        if (trackpoints != null) {

            for (int i = 0; i < trackpoints.length; i++) {
                mPathOverlay.addPoint(new GeoPoint(trackpoints[i].getLatitude(), trackpoints[i].getLongitude()));

                mMaxLatitude = Math.max(mMaxLatitude, trackpoints[i].getLatitude());
                mMinLatitude = Math.min(mMinLatitude, trackpoints[i].getLatitude());
                mMaxLongitude = Math.max(mMaxLongitude, trackpoints[i].getLongitude());
                mMinLongitude = Math.min(mMinLongitude, trackpoints[i].getLongitude());
            }
        }

        // The box is given as north, east, south, west, which matches the max latitude, max
        // longitude, min latitude and min longitude order here.
        MapUtils.fitMap(getActivity(), mMapView, new BoundingBoxE6(mMaxLatitude, mMaxLongitude, mMinLatitude, mMinLongitude));
        MapUtils.fitMap(getActivity(), mMapView, new BoundingBoxE6(mMaxLatitude, mMaxLongitude, mMinLatitude, mMinLongitude));

        return super.doInBackground();
    }

    /**
     * Subclasses override this to hide the location overlay and the localize button;
     * mMyLocationNewOverlay then stays null and onResume and onPause skip it.
     */
    protected boolean shouldShowMyLocation() {
        return true;
    }

    /**
     * When true, initView uses the observable GPS provider instead of the default one.
     */
    protected boolean shouldAllowOfflineNavigation() {
        return false;
    }

    /**
     * A tap on empty map closes an open popup; returning true reports the tap as handled.
     */
    @Override
    public boolean singleTapConfirmedHelper(GeoPoint geoPoint) {

        if (mPopupView != null && mPopupView.isShown()) {
            mMapView.removeView(mPopupView);
        }

        return true;
    }

    @Override
    public boolean longPressHelper(GeoPoint geoPoint) {
        return false;
    }

    /**
     * Called on marker taps with the popup view and the place matching the tapped index.
     */
    public abstract void initPopup(View popupView, Item place);

    /**
     * Resumes location updates with the overlay's existing provider, pairing with
     * disableMyLocation in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMyLocationNewOverlay != null) {
            mMyLocationNewOverlay.enableMyLocation(mMyLocationNewOverlay.getMyLocationProvider());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMyLocationNewOverlay != null) {
            mMyLocationNewOverlay.disableMyLocation();
        }
    }

    /**
     * The subclass supplies view ids inside mContentView; getLocalizeId may point to a missing
     * view, which is tolerated.
     */
    protected abstract int getMapId();

    protected abstract int getLocalizeId();

    protected abstract Drawable getMarker();

    protected abstract int getPathStrokeWidth();

    protected abstract int getPathColorResource();

    protected abstract Drawable getSelectedMarker();
}

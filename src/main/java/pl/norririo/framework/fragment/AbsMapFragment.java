/*
 * Sets up an osmdroid MapView screen whose markers, ids and behaviour come from a subclass.
 * initView finds the map and optional localize/navigate views, inflates an optional popup, and, if
 * enabled, builds a my-location overlay whose fixes are forwarded to onLocationChanged. It also
 * loads two marker drawables. doInBackground fits the map to the box grown through addNewLocation.
 * onLoadFinished applies defaults, lets the subclass fill the map, and then adds the overlays and
 * wires the buttons. GPS tracking runs only between onResume and onPause, and a confirmed tap on
 * the map closes the popup.
 */
package pl.norririo.framework.fragment;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.map.overlay.MapEventsOverlay;
import pl.norririo.framework.map.overlay.MapEventsReceiver;
import pl.norririo.framework.util.MapUtils;

public abstract class AbsMapFragment extends BaseProgressFragment implements MapEventsReceiver {

    // Bounds start inverted so that the first added location sets them
    protected double mMaxLatitude = -Double.MAX_VALUE;

    protected double mMinLatitude = Double.MAX_VALUE;

    protected double mMaxLongitude = -Double.MAX_VALUE;

    protected double mMinLongitude = Double.MAX_VALUE;

    protected MapView mMapView;

    protected View mMapLocalizeView;

    protected View mMapNavigateView;

    protected View mMapPopupView;

    protected MyLocationNewOverlay mMyLocationNewOverlay;

    protected Drawable mMapDefaultMarker;

    protected Drawable mMapSelectedMarker;

    /**
     * These initializers call abstract getters during construction, before any subclass field is
     * set, so overrides must not read subclass instance state.
     */
    protected GeoPoint mDefaultLocation = getDefaultLocation();

    protected int mDefaultZoom = getDefaultZoom();

    protected int mMapViewId = getMapViewId();

    protected int mMapLocalizeViewId = getMapLocalizeViewId();

    protected int mMapNavigateViewId = getMapNavigateViewId();

    /**
     * A value of 0 means no popup; initView checks for it before inflating.
     */
    protected int mMapPopupViewLayoutId = getMapPopupViewLayoutId();

    protected int mMapDefaultMarkerDrawableId = getMapDefaultMarkerDrawableId();

    protected int mMapSelectedMarkerDrawableId = getMapSelectedMarkerDrawableId();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments();
    }

    /**
     * Empty hook run from onCreate, for subclasses to read their arguments.
     */
    protected void handleArguments() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = (MapView) mContentView.findViewById(mMapViewId);
        mMapLocalizeView = mContentView.findViewById(mMapLocalizeViewId);
        mMapNavigateView = mContentView.findViewById(mMapNavigateViewId);
        if (mMapPopupViewLayoutId != 0) {
            // Inflated with mMapView as the parent for layout params but not attached;
            // addMapPopupView attaches it later.
            mMapPopupView = inflater.inflate(mMapPopupViewLayoutId, mMapView, false);
        }
        if (isMapMyLocationEnabled()) {
            // An anonymous provider subclass lets its superclass handle each fix first, then
            // passes it on to this fragment's onLocationChanged hook.
            mMyLocationNewOverlay = new MyLocationNewOverlay(getActivity(), new GpsMyLocationProvider(getActivity()) {

                @Override
                public void onLocationChanged(Location location) {
                    super.onLocationChanged(location);
                    AbsMapFragment.this.onLocationChanged(location);
                }
            }, mMapView);
        }
        // Both markers are loaded up front, and both ids must name drawables, or getDrawable
        // throws Resources.NotFoundException.
        mMapDefaultMarker = getResources().getDrawable(mMapDefaultMarkerDrawableId);
        mMapSelectedMarker = getResources().getDrawable(mMapSelectedMarkerDrawableId);
    }

    @Override
    public int doInBackground() {
        // Bounds are fitted before the superclass work, so only locations added through
        // addNewLocation before this point are counted, for example by a subclass override that
        // adds them and then calls super.
        handleMapBounds();
        return super.doInBackground();
    }

    @Override
    public void onLoadFinished(int result) {
        super.onLoadFinished(result);
        if (mMapView != null) {
            // prepareMap runs before handleMap, so settings made by the subclass in handleMap
            // override these defaults. The overlays are added after handleMap.
            prepareMap();
            handleMap();
            if (isMapMyLocationEnabled()) {
                mMapView.getOverlays().add(mMyLocationNewOverlay);
            }
            // This fragment acts as the MapEventsReceiver, so map taps and long presses reach
            // singleTapConfirmedHelper and longPressHelper.
            mMapView.getOverlays().add(new MapEventsOverlay(getActivity(), this));
        }
        if (mMapLocalizeView != null) {
            handleMapLocalize();
        }
        if (mMapNavigateView != null) {
            handleMapNavigate();
        }
    }

    /**
     * fitMap runs only once all four bounds have left their sentinels, that is, after at least one
     * addNewLocation; with none added the map keeps its current view.
     */
    protected void handleMapBounds() {
        if (mMaxLatitude != -Double.MAX_VALUE && mMaxLongitude != -Double.MAX_VALUE &&
                mMinLatitude != Double.MAX_VALUE && mMinLongitude != Double.MAX_VALUE) {
            MapUtils.fitMap(getActivity(), mMapView, new BoundingBoxE6(mMaxLatitude, mMaxLongitude, mMinLatitude, mMinLongitude));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMyLocationNewOverlay != null) {
            // The overlay exists only when my-location is enabled. GPS updates start here and stop
            // in onPause.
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

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint geoPoint) {
        removeMapPopupView();
        return true;
    }

    @Override
    public boolean longPressHelper(GeoPoint geoPoint) {
        return false;
    }

    /**
     * Empty hook that receives every fix from the my-location provider.
     */
    public void onLocationChanged(Location location) {

    }

    protected void prepareMap() {
        mMapView.setMultiTouchControls(true);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setTilesScaledToDpi(true);
    }

    protected abstract GeoPoint getDefaultLocation();

    protected abstract int getDefaultZoom();

    protected abstract boolean isMapMyLocationEnabled();

    protected void handleMapLocalize() {
        // The button gets a listener only when the overlay exists; otherwise a click on it does
        // nothing.
        if (isMapMyLocationEnabled() && mMyLocationNewOverlay != null) {
            mMapLocalizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMyLocationNewOverlay.enableFollowLocation();
                }
            });
        }
    }

    /**
     * Widens the box to include the point. For example, (52.2, 21.0) followed by (50.0, 19.9)
     * gives latitude 50.0–52.2 and longitude 19.9–21.0. A single point gives a zero-size box.
     */
    protected void addNewLocation(GeoPoint geoPoint) {
        mMaxLatitude = Math.max(mMaxLatitude, geoPoint.getLatitude());
        mMinLatitude = Math.min(mMinLatitude, geoPoint.getLatitude());
        mMaxLongitude = Math.max(mMaxLongitude, geoPoint.getLongitude());
        mMinLongitude = Math.min(mMinLongitude, geoPoint.getLongitude());
    }

    protected void addMapPopupView(GeoPoint geoPoint) {
        if (mMapPopupView != null) {
            // The popup's bottom centre is anchored at geoPoint, and the negated y offset lifts it
            // above the point: an offset of 40 places it 40 above. A view can have only one
            // parent, so calling this while the popup is still attached throws
            // IllegalStateException; removeMapPopupView must run first.
            MapView.LayoutParams mapParams = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, geoPoint,
                    MapView.LayoutParams.BOTTOM_CENTER, 0, -getMapPopupYOffset());
            mMapPopupView.setLayoutParams(mapParams);
            mMapView.addView(mMapPopupView);
        }
    }

    protected void removeMapPopupView() {
        // The isShown guard skips removal when the popup is not currently displayed.
        if (mMapPopupView != null && mMapPopupView.isShown()) {
            mMapView.removeView(mMapPopupView);
        }
    }

    protected abstract void handleMap();

    protected abstract boolean isMapPopupClickable();

    protected abstract int getMapPopupViewLayoutId();

    protected abstract int getMapPopupYOffset();

    protected abstract int getMapViewId();

    protected abstract int getMapLocalizeViewId();

    protected abstract int getMapNavigateViewId();

    protected abstract void handleMapNavigate();

    protected abstract int getMapDefaultMarkerDrawableId();

    protected abstract int getMapSelectedMarkerDrawableId();
}

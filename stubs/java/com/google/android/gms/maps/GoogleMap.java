/*
 * A plain stand-in for GoogleMap of Google Play services maps (com.google.android.gms.maps),
 * written for this project because no package registry serves that library and no map renderer
 * can run here. It draws nothing: it keeps what the code gives it (markers, lines, camera,
 * listeners) so that the code runs and tests can read the state back.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map handed out by {@link SupportMapFragment#getMapAsync(OnMapReadyCallback)}. Camera moves
 * take effect at once (animations jump); the camera-change listener and the map-loaded callback
 * are posted to the main looper, as the library calls them after drawing. Used on the main thread.
 */
public class GoogleMap {

    /** Shows the contents of a marker's info window. */
    public interface InfoWindowAdapter {

        /** Returns the whole window for the marker, or null to use the default frame. */
        View getInfoWindow(Marker marker);

        /** Returns the contents for the default frame, or null for the default contents. */
        View getInfoContents(Marker marker);
    }

    /** Told when the camera has moved. */
    public interface OnCameraChangeListener {

        /** Called after the camera moved. */
        void onCameraChange(CameraPosition position);
    }

    /** Told when a marker is tapped. */
    public interface OnMarkerClickListener {

        /** Returns true when the tap was handled and the default behaviour must not run. */
        boolean onMarkerClick(Marker marker);
    }

    /** Told when an info window is tapped. */
    public interface OnInfoWindowClickListener {

        /** Called with the marker whose window was tapped. */
        void onInfoWindowClick(Marker marker);
    }

    /** Told when a marker is dragged; never called by this stand-in. */
    public interface OnMarkerDragListener {

        /** Called when a drag starts. */
        void onMarkerDragStart(Marker marker);

        /** Called while the marker moves. */
        void onMarkerDrag(Marker marker);

        /** Called when a drag ends. */
        void onMarkerDragEnd(Marker marker);
    }

    /** Told once the map has finished loading. */
    public interface OnMapLoadedCallback {

        /** Called once, on the main thread. */
        void onMapLoaded();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private volatile CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private View mView;
    private boolean mMyLocationEnabled;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMapLoadedCallback mOnMapLoadedCallback;

    /**
     * Creates a map; {@link SupportMapFragment} makes one for its view. The context gives the
     * screen size and the location service.
     */
    public GoogleMap(Context context) {
        mContext = context;
    }

    /** Sets the view whose size the camera uses; null falls back to the screen size. */
    void setView(View view) {
        mView = view;
    }

    /** Returns the settings of the built-in controls. */
    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Turns the my-location layer on or off; see {@link #getMyLocation()}. */
    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is stored, with no permission check, unlike the library, which throws
        // SecurityException when no location permission is granted.
        mMyLocationEnabled = enabled;
    }

    /** Returns whether the my-location layer is on. */
    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Returns the newer of the GPS and network providers' last known locations while the
     * my-location layer is on, else (or without a fix or permission) null.
     */
    public Location getMyLocation() {
        // This stub reads the providers' last known fixes itself, unlike the library, which
        // returns the location its own my-location layer shows.
        if (!mMyLocationEnabled) return null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        if (gps == null) return network;
        if (network == null) return gps;
        return gps.getTime() >= network.getTime() ? gps : network;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            // No such provider, or no location permission.
            return null;
        }
    }

    /** Moves the camera at once and posts the camera-change notification. */
    public void moveCamera(CameraUpdate update) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // While the view is not laid out yet, this stub falls back to the screen size, so
        // newLatLngBounds works before layout; the library throws IllegalStateException there
        // instead, as the map size is still 0.
        int width = mView != null && mView.getWidth() > 0 ? mView.getWidth() : metrics.widthPixels;
        int height = mView != null && mView.getHeight() > 0 ? mView.getHeight() : metrics.heightPixels;
        mCameraPosition = update.apply(mCameraPosition, width, height, metrics.density);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(mCameraPosition);
                }
            }
        });
    }

    /** The same as {@link #moveCamera(CameraUpdate)}: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Returns the current camera. Safe to call from any thread. */
    public CameraPosition getCameraPosition() {
        // This stub reads the volatile field from any thread; the library allows GoogleMap calls
        // only on the main thread and throws an exception elsewhere.
        return mCameraPosition;
    }

    /** Returns what the map shows now, for the current camera and the size of the map's view. */
    public Projection getProjection() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = mView != null && mView.getWidth() > 0 ? mView.getWidth() : metrics.widthPixels;
        int height = mView != null && mView.getHeight() > 0 ? mView.getHeight() : metrics.heightPixels;
        return new Projection(mCameraPosition, width, height, metrics.density);
    }

    /** Adds a marker and returns it. */
    public Marker addMarker(MarkerOptions options) {
        // A null position is accepted as it is, unlike the library, which throws
        // IllegalArgumentException when the options carry no position.
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    /** Adds a line and returns it. */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        return polyline;
    }

    /** Called by {@link Marker#remove()}; not part of the library. */
    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
    }

    /** Called by {@link Polyline#remove()}; not part of the library. */
    public void removePolyline(Polyline polyline) {
        mPolylines.remove(polyline);
    }

    /** Returns a copy of the markers on the map, oldest first. Not part of the library. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** Returns a copy of the lines on the map, oldest first. Not part of the library. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /** Sets the listener for camera moves. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /** Sets the listener for marker taps. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /** Sets the listener for info window taps. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /** Sets what fills the info windows; null for the default window. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** Returns the info window adapter, used by {@link Marker#showInfoWindow()}. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    /**
     * Sets a callback that is posted to the main looper and called once, unless another callback
     * (or null) replaces it first.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mOnMapLoadedCallback = callback;
        if (callback == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnMapLoadedCallback == callback) {
                    mOnMapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            }
        });
    }

    /**
     * Acts as a tap on the marker: the marker-click listener runs, and unless it returns true the
     * camera centres on the marker and its info window opens. Not part of the library; for tests.
     *
     * @return what the listener returned, or false without one
     */
    public boolean performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
        return false;
    }

    /**
     * Acts as a tap on the marker's info window: the info-window-click listener runs. Not part of
     * the library; for tests.
     */
    public void performInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}

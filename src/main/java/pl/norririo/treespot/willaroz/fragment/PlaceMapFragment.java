/*
 * Shows a list of places on a clustered Google Map and frames the camera around them. Two
 * independent events must both finish before markers are added: the background data load
 * (onLoadFinished) and the map becoming ready (onMapReady). Each bumps a shared counter, and
 * whichever arrives second calls onMapAndDataLoaded, in either order. PlaceRenderer records each
 * rendered marker against its cluster item in a shared map. The info window adapter reads that map
 * to fill one reused pop-up view with the place's photo, name, distance and address.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;

public class PlaceMapFragment extends BaseProgressFragment implements OnMapReadyCallback {

    public static final String TAG = PlaceMapFragment.class.getName();

    public static final float MARKER_HEIGHT_IN_DP = 48f;

    /**
     * Created in onMapReady, so it is null until the map is ready; onMapAndDataLoaded depends on
     * the counter to avoid touching it earlier.
     */
    private ClusterManager<PlaceClusterItem> mClusterManager;
    /**
     * Filled from the arguments in onCreate; it stays null if no arguments were given.
     */
    private List<Item> mPlaces;
    private CameraUpdate mCameraUpdate;
    /**
     * One pop-up view inflated once and refilled for every marker whose info window opens, so each
     * open overwrites the previous contents.
     */
    private View popUpContent;

    private boolean mDisablePopupClick;

    private GoogleMap mGoogleMap;
    /**
     * Reaches 2 only after both onLoadFinished and onMapReady have run; the atomic increment keeps
     * the check-and-act to a single caller.
     */
    private AtomicInteger mLoadedCallbackCounter;

    private PlaceRenderer mPlaceRenderer;
    /**
     * Maps each rendered marker back to its item so the info window can find the place behind a
     * clicked marker.
     */
    private HashMap<Marker, PlaceClusterItem> markerPlaceClusterItemHashMap;

    /**
     * Read by PlaceRenderer to choose a per-category marker bitmap, with default_marker as the
     * fallback when a category has no entry.
     */
    private HashMap<Long, Bitmap> categoryIdtoMarkerMap;

    /**
     * Marks a marker whose info window is being redrawn after its photo loaded, so the redraw does
     * not start another image load.
     */
    private Marker mRefreshedMarker;

    public static PlaceMapFragment newInstance(Item place) {
        PlaceMapFragment fragment = new PlaceMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("object", place);
        fragment.setArguments(args);
        return fragment;
    }

    public static PlaceMapFragment newInstance(List<Item> places) {
        PlaceMapFragment fragment = new PlaceMapFragment();
        Bundle args = new Bundle();
        // The cast assumes the caller passed an ArrayList, since Bundle only stores that list
        // type.
        args.putParcelableArrayList("places", (ArrayList<? extends Parcelable>) places);
        fragment.setArguments(args);
        return fragment;
    }

    public static PlaceMapFragment newInstance(List<Item> places, Boolean disablePopupClick) {
        PlaceMapFragment fragment = new PlaceMapFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("places", (ArrayList<? extends Parcelable>) places);
        args.putBoolean("disable_popup_click", disablePopupClick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any load or map callback can increment it.
        mLoadedCallbackCounter = new AtomicInteger(0);
        if (getArguments() != null) {
            // A list passed under "places" takes precedence over a single "object" item.
            mPlaces = getArguments().getParcelableArrayList("places");
            // A single place passed via newInstance(Item)
            if (mPlaces == null && getArguments().containsKey("object")) {
                mPlaces = new ArrayList<>();
                mPlaces.add((Item) getArguments().getParcelable("object"));
            }
            if (getArguments().containsKey("disable_popup_click"))
                mDisablePopupClick = getArguments().getBoolean("disable_popup_click");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View place_localize = mContentView.findViewById(R.id.place_localize);
        place_localize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyLocation();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map is a child fragment of the inflated layout; if it is missing, no map callback
        // ever arrives and the counter never reaches 2.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
            popUpContent = getActivity().getLayoutInflater().inflate(R.layout.layout_cloud, null);
        }
    }

    @Override
    public int doInBackground() {
        // Created lazily and only once, so a repeated background load keeps the cached category
        // bitmaps.
        if (categoryIdtoMarkerMap == null) categoryIdtoMarkerMap = new HashMap<>();
        return super.doInBackground();
    }

    @Override
    public void onLoadFinished(int i) {
        // This is one of two increments; see onMapReady for the other.
        if (mLoadedCallbackCounter.incrementAndGet() == 2) {
            onMapAndDataLoaded();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        // Zoom and my-location buttons are hidden; the layout's own localize button replaces the
        // latter through getMyLocation.
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mClusterManager = new ClusterManager<>(getActivity(), mGoogleMap);
        mPlaceRenderer = new PlaceRenderer(getActivity(), mGoogleMap, mClusterManager);
        mGoogleMap.setMyLocationEnabled(true);
        // Starting view shown until onMapAndDataLoaded supplies the real framing.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.22557, 16.77301), 8));
        mClusterManager.setRenderer(mPlaceRenderer);
        // Camera, marker and info-window events go to the cluster manager so it can re-cluster on
        // zoom and route clicks to its marker collections.
        mGoogleMap.setOnCameraChangeListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);

        mGoogleMap.setOnInfoWindowClickListener(mClusterManager);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());

        // Executed when user clicks on marker
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                // Relies on PlaceRenderer having recorded this marker in onClusterItemRendered.
                final Item place = markerPlaceClusterItemHashMap.get(marker).getPlace();

                if (place != null){
                    final ImageView image = (ImageView) popUpContent.findViewById(R.id.photo);

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A Google Map info window is a static snapshot, so showing the loaded
                            // photo means hiding and re-showing the window. That re-show calls
                            // getInfoContents again, and this check swallows the second call so
                            // the image is not loaded in an endless loop.
                            if (marker.equals(mRefreshedMarker)) {
                                mRefreshedMarker = null;
                                return;
                            }
                            // Items with this id get the bundled trip marker drawable instead of a
                            // downloaded thumbnail.
                            if (place.getId() != -5L) {
                                ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(place.getThumbId(), ScreenUtils.getMaxScreenSize(getActivity())), image, ImageLoaderOptions.DEFAULT, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The window is refreshed only if it is still open when
                                        // the image arrives; a closed one is left alone.
                                        if (marker != null && marker.isInfoWindowShown()) {
                                            mRefreshedMarker = marker;
                                            marker.hideInfoWindow();
                                            marker.showInfoWindow();
                                        }
                                    }
                                });
                            } else {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_trip_marker, image, ImageLoaderOptions.DEFAULT, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (marker != null && marker.isInfoWindowShown()) {
                                            mRefreshedMarker = marker;
                                            marker.hideInfoWindow();
                                            marker.showInfoWindow();
                                        }
                                    }
                                });
                            }
                        }
                    });

                    TextView title = (TextView) popUpContent.findViewById(R.id.title);
                    title.setText(place.getName());

                    // Uses the last known fix without a default; when there is none, the distance
                    // row is hidden.
                    Location location = GpsService.getLastKnowLocationWithoutDefault(getActivity());

                    TextView distance = (TextView) popUpContent.findViewById(R.id.distance);

                    if (location != null) {
                        // The computed distance is also stored on the item, so it outlives this
                        // pop-up.
                        place.setDistanceFromUser(location.distanceTo(place.getLocation()));
                        distance.setText(StringUtils.prepareDistanceString(place.getDistanceFromUser()));
                        distance.setVisibility(View.VISIBLE);
                    } else {
                        distance.setVisibility(View.GONE);
                    }

                    TextView adress = (TextView) popUpContent.findViewById(R.id.adress);
                    if (!TextUtils.isEmpty(place.getAddress())) {
                        adress.setText(place.getAddress());
                        adress.setVisibility(View.VISIBLE);
                    } else {
                        adress.setVisibility(View.GONE);
                    }
                }

                return popUpContent;
            }
        });

        // Second of the two increments; whichever of this and onLoadFinished reaches 2 adds the
        // markers.
        if (mLoadedCallbackCounter.incrementAndGet() == 2) {
            onMapAndDataLoaded();
        }
    }

    private void onMapAndDataLoaded() {
        // A single place is added without the isLatLonValid check and framed at zoom 10. Otherwise
        // only valid coordinates are added and framed. The camera stays put if none are valid,
        // including for an empty list.
        if (mPlaces.size() == 1) {
            Item place = mPlaces.get(0);
            mClusterManager.addItem(new PlaceClusterItem(place));
            mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatitude(), place.getLongitude()), 10);
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean hasPoints = false;
            for (Item place : mPlaces) {
                if (place.isLatLonValid()) {
                    mClusterManager.addItem(new PlaceClusterItem(place));
                    builder.include(new LatLng(place.getLatitude(), place.getLongitude()));
                    hasPoints = true;
                }
            }
            // The marker map is recreated here for the multi-item case, before cluster() renders
            // markers into it; in the single-item case PlaceRenderer creates it lazily instead.
            markerPlaceClusterItemHashMap = new HashMap<Marker, PlaceClusterItem>(mPlaces.size());
            // Padding comes from a dimension resource. With no valid points the update is null and
            // onMapLoaded skips the animation.
            mCameraUpdate = hasPoints ? CameraUpdateFactory.newLatLngBounds(builder.build(), (int)getResources().getDimension(R.dimen.kato_medium_padding)) : null;
        }
        mClusterManager.cluster();
        setContentShown(true);
        wasCreated = true;
        // The camera move waits for the map to finish loading, because a bounds update needs the
        // map's laid-out size.
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mCameraUpdate != null) mGoogleMap.animateCamera(mCameraUpdate);
            }
        });
    }

    /**
     * When user clicks Localize button
     */
    private void getMyLocation() {
        // Does nothing until the map has a location fix. With a fix, it zooms to level 18 on the
        // user's position.
        if (mGoogleMap.getMyLocation() != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mGoogleMap.getMyLocation().getLatitude(),
                    mGoogleMap.getMyLocation().getLongitude()), 18.0f);
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Adapts an Item to the clustering library; the position is rebuilt from the item's latitude
     * and longitude on every call.
     */
    public class PlaceClusterItem implements ClusterItem {
        private Item mPlace;

        public PlaceClusterItem(Item place) {
            mPlace = place;
        }

        @Override
        public LatLng getPosition() {
            return new LatLng(mPlace.getLatitude(), mPlace.getLongitude());
        }

        public Item getPlace() {
            return mPlace;
        }
    }

    /**
     * Draws each place as a single marker and records the marker-to-item link used by the info
     * window adapter.
     */
    public class PlaceRenderer extends DefaultClusterRenderer<PlaceClusterItem> {

        /**
         * Chosen once, from the first item rendered, and then reused as the icon for every later
         * item.
         */
        private BitmapDescriptor mBitmapDescriptor;

        public PlaceRenderer(Context context, GoogleMap map, ClusterManager<PlaceClusterItem> clusterManager) {
            super(context, map, clusterManager);
        }


        @Override
        protected void onBeforeClusterItemRendered(PlaceClusterItem clusterItem, MarkerOptions markerOptions) {
            if (mBitmapDescriptor == null) {
                if (categoryIdtoMarkerMap.containsKey(clusterItem.getPlace().getCategoryId()))
                    mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(categoryIdtoMarkerMap.get(clusterItem.getPlace().getCategoryId()));
                else
                    mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.default_marker);
            }

            markerOptions.title(clusterItem.getPlace().getName());
            markerOptions.position(clusterItem.getPosition());
            markerOptions.icon(mBitmapDescriptor);
            // Anchors the icon a quarter of its width from the left and at its bottom edge, so
            // that point sits on the place's coordinates.
            markerOptions.anchor(0.25f, 1f);
        }


        @Override
        protected void onClusterItemRendered(PlaceClusterItem clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
            // Sized to the place count when created lazily, which happens in the single-item case
            // where onMapAndDataLoaded does not create it.
            if (markerPlaceClusterItemHashMap == null)
                markerPlaceClusterItemHashMap = new HashMap<Marker, PlaceClusterItem>(mPlaces.size());
            markerPlaceClusterItemHashMap.put(marker, clusterItem);
        }
    }
}

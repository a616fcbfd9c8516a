/*
 * Shows one trip on a Google map: the trip's objects become clustered markers, the trackpoints
 * become a red route line, and an altitude profile graph sits in a panel below the map. The trip
 * data loads in doInBackground while the map loads on its own through getMapAsync. onLoadFinished
 * and onMapReady each add one to a shared atomic counter, and whichever brings it to two calls
 * onMapAndDataLoaded, which needs both the map and the data. A view pager lists the objects;
 * choosing a page recenters the map and swaps marker icons, using the item-to-marker map that
 * PlaceRenderer fills as markers are drawn. Touching the profile graph places or moves a marker at
 * the matching trackpoint.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.Trackpoint;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.model.treespot.TripHasObject;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.activity.PlaceDetailActivity;
import pl.norririo.treespot.willaroz.adapter.ObjectOnTripViewPagerAdapter;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;

public class TripMapFragment extends BaseProgressFragment implements OnMapReadyCallback{

    public static final String TAG = PlaceMapFragment.class.getName();

    public static final float MARKER_HEIGHT_IN_DP = 48;

    /**
     * Trip passed in through newInstance and read back in onCreate; doInBackground fills in its
     * objects and trackpoints before anything else reads them.
     */
    private Trip mTrip;

    /**
     * Marker most recently given the focused icon by a pager page change.
     */
    private Marker mfocusedMarker;

    /**
     * Set only while a marker's info window is hidden and shown again after its photo has loaded;
     * a load completion for that same marker during that span does not start another refresh.
     */
    private Marker mImageRefreshedMarker;

    /**
     * Item of the current pager page, starting as the first object; PlaceRenderer draws its marker
     * with the focused icon, and onPageSelected turns its marker back to the default icon before
     * focus moves on.
     */
    private Item mfocusedItem;

    private int mViewPagerPosition = 0;

    /**
     * One inflated cloud view reused for every info window; getInfoContents refills its photo,
     * title, distance and address on each call. Stays null if initView finds no map fragment.
     */
    private View popUpContent;

    private ViewPager mPager;

    private ObjectOnTripViewPagerAdapter mObjectOnTripViewPagerAdapter;

    private GoogleMap mGoogleMap;

    private ClusterManager<PlaceClusterItem> mClusterManager;

    private PlaceRenderer mPlaceRenderer;

    private CameraUpdate mCameraUpdate;

    /**
     * Counts the two readiness callbacks, onLoadFinished and onMapReady; created in onCreate so it
     * exists before either can fire.
     */
    private AtomicInteger mLoadedCallbackCounter;

    /**
     * Objects whose item loaded, in trip order; pager page i shows mObjects.get(i), and the
     * clustered markers are built from this same list.
     */
    private List<Item> mObjects;

    /**
     * Item to marker, filled only by PlaceRenderer.onClusterItemRendered, so it stays null until
     * the first marker is drawn; that is why onPageSelected checks it for null.
     */
    private HashMap<Item,Marker> mItemMarkerHashMap;

    /**
     * Marker to cluster item, used by the info window adapter to find the place behind a tapped
     * marker.
     */
    private HashMap<Marker, PlaceClusterItem> markerPlaceClusterItemHashMap;

    PolylineOptions mPolylineOptions;

    ItemizedIconOverlay<OverlayItem> mockLocationOverlay;

    /**
     * Cast to LinearLayout when the graph or the no-altitude text is added, so the layout must
     * keep this view a LinearLayout.
     */
    private View tripProfileHolder;

    /**
     * Tells the graph listener whether movingMarker already exists: the first touch adds it, and
     * later touches only move it.
     */
    private boolean tempMarkerAdded = false;

    private Marker movingMarker;

    private LineGraphView graphView = null;

    /**
     * Both bounds start at the opposite extreme so the first altitude read in doInBackground
     * replaces each; initGraph turns them into the Y axis range.
     */
    public double maxAltitude = Double.MIN_VALUE;
    public double minAltitude = Double.MAX_VALUE;

    /**
     * Cleared by any trackpoint without an altitude; onMapAndDataLoaded then shows the no-profile
     * text instead of a graph.
     */
    public boolean gpxHasAltitudeInfo=true;

    /**
     * Stores the trip as a Parcelable under the key "trip", the same key onCreate reads back.
     */
    public static TripMapFragment newInstance(Trip trip) {
        TripMapFragment fragment = new TripMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    public TripMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadedCallbackCounter = new AtomicInteger(0);

        if (getArguments() != null) {
            mTrip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trip_map;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map is a child fragment of this layout; getMapAsync calls onMapReady later, in its
        // own time, with no fixed order relative to the data load.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if(mapFragment!=null){
            mapFragment.getMapAsync(this);
            // Inflated with no parent because the map draws this view inside its info window
            // rather than attaching it to this layout.
            popUpContent = getActivity().getLayoutInflater()
                    .inflate(R.layout.layout_cloud, null);
        }
    }

    /**
     * Wires the panel buttons: objects_on_map_layout holds both the pager and the profile holder,
     * and show_profile and show_pager each show one of them and hide the other.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View hideProfile = mContentView.findViewById(R.id.hide_container);
        View showProfile = mContentView.findViewById(R.id.show_profile);
        final View showPager = mContentView.findViewById(R.id.show_pager);

        View localizeView  = mContentView.findViewById(R.id.trip_localize);


        tripProfileHolder = mContentView.findViewById(R.id.trip_profile_holder);
        mPager = (ViewPager) mContentView.findViewById(R.id.objects_on_map_pager);

        // Collapses the container, both panels and this button itself; either show button brings
        // them back.
        hideProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentView.findViewById(R.id.objects_on_map_layout).setVisibility(View.GONE);
                hideProfile.setVisibility(View.GONE);
                tripProfileHolder.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);
            }
        });

        showProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentView.findViewById(R.id.objects_on_map_layout).setVisibility(View.VISIBLE);
                hideProfile.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.GONE);
                tripProfileHolder.setVisibility(View.VISIBLE);
            }
        });

        showPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentView.findViewById(R.id.objects_on_map_layout).setVisibility(View.VISIBLE);
                hideProfile.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.VISIBLE);
                tripProfileHolder.setVisibility(View.GONE);
            }
        });

        localizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyLocation();
            }
        });
    }

    /**
     * Loads the trip's objects and trackpoints, fills mObjects, sets distances and the pager
     * adapter, picks the graph sampling step and scans altitudes, then returns the base class
     * result, which onLoadFinished receives.
     */
    @Override
    public int doInBackground() {

        mTrip.loadTripHasObjects();
        mTrip.loadTrackpoints(getActivity());

        if(mObjects==null)
            mObjects = new ArrayList<>(mTrip.getTripHasObjectList().size());

        for (TripHasObject tripHasObject :
                mTrip.getTripHasObjectList()) {
            // Only objects whose item loads are kept, so pager positions follow mObjects and can
            // differ from positions in the trip's object list.
            if(tripHasObject.loadObjectItem()){
                mObjects.add(tripHasObject.getObjectItem());
            }
        }

        // With no objects the pager, looked up in initView, gets no adapter.
        if(mObjects==null || mObjects.size()==0){
            mContentView.findViewById(R.id.objects_on_map_layout).setVisibility(View.GONE);
        }
        else {

            // Distances are set only when a location is known; otherwise each item keeps whatever
            // distance it already had.
            Location lastKnowLocation = GpsService.getLastKnowLocationWithoutDefault(getActivity());

            if(lastKnowLocation!=null) {
                for (Item item : mObjects) {
                    item.setDistanceFromUser(lastKnowLocation.distanceTo(item.getLocation()));
                }
            }
            mObjectOnTripViewPagerAdapter = new ObjectOnTripViewPagerAdapter(getActivity(), mObjects);
            mPager.setAdapter(mObjectOnTripViewPagerAdapter);


            // Matches the pager's first page, so PlaceRenderer draws this item's marker as focused
            // from the start.
            mfocusedItem = mObjects.get(0);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    mViewPagerPosition = i;

                    Item object = mObjects.get(i);

                    if(mfocusedItem!=null && mItemMarkerHashMap!=null && mItemMarkerHashMap.containsKey(mfocusedItem)){
                        BitmapDescriptor bd = getBitmapDescriptorByItem(mfocusedItem);
                        mItemMarkerHashMap.get(mfocusedItem).setIcon(bd);
                    }

                    if (mGoogleMap != null && object != null && object.isLatLonValid()) {
                        CameraUpdate cameraUpdate=null;
                        // CameraUpdateFactory throws a NullPointerException if Maps has not been
                        // initialized yet; the page change then moves no camera, but the marker
                        // icons are still updated.
                        try{
                            cameraUpdate = CameraUpdateFactory
                                    .newLatLng(new LatLng(object.getLatitude(), object.getLongitude()));
                        }
                        catch (NullPointerException e){
                            Log.e(TAG, "CaperaUpdateFactory is not initialized!" );
                        }

                        if(cameraUpdate!=null) mGoogleMap.animateCamera(cameraUpdate);
                    }

                    if(mItemMarkerHashMap!=null && mItemMarkerHashMap.containsKey(object)) {
                        mItemMarkerHashMap.get(object).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.focused_marker));
                        mfocusedMarker = mItemMarkerHashMap.get(object);
                    }

                    mfocusedItem = object;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // Sets the static sampling step that initGraph and GraphView read, so it must run before
        // the graph is built.
        adjustReductor(mTrip.getTrackpoints().size());

        // For example, altitudes 300 and 450 give minAltitude 300 and maxAltitude 450; a single
        // trackpoint with no altitude clears gpxHasAltitudeInfo for the whole trip.
        for (int i=0; i<mTrip.getTrackpoints().size();i++){
            Double altiInfo = mTrip.getTrackpoints().get(i).getAltitude();
            if(altiInfo!=null){
                maxAltitude = Math.max(maxAltitude, mTrip.getTrackpoints().get(i).getAltitude());
                minAltitude = Math.min(minAltitude, mTrip.getTrackpoints().get(i).getAltitude());
            }
            else{
                gpxHasAltitudeInfo=false;
            }
        }

        return super.doInBackground();
    }

    @Override
    public void onLoadFinished(int resultCode) {
        super.onLoadFinished(resultCode);
        // Both this and onMapReady add one to the counter, and whichever reaches 2 runs
        // onMapAndDataLoaded, which needs both the map and the loaded objects and trackpoints.
        if(mLoadedCallbackCounter.incrementAndGet()==2) {
            onMapAndDataLoaded();
        }
    }

    /**
     * Runs once, after both the map and the data are ready, so mGoogleMap, mClusterManager,
     * mObjects and the trackpoints are all set. It adds markers and the route, works out the
     * bounds to show, hooks up listeners and reveals the content.
     */
    private void onMapAndDataLoaded() {
        // The profile graph or the no-altitude text, whichever of the two callbacks came last.
        if(gpxHasAltitudeInfo) initGraph(mTrip.getTrackpoints());
        else addNoAltitudeInfo();

        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        boolean boundsEmpty = true;

        // Objects with invalid coordinates get no marker and do not widen the bounds, but they
        // still have a pager page.
        for(Item place : mObjects){
            if(place.isLatLonValid()) {
                mClusterManager.addItem(new PlaceClusterItem(place));
                latLngBuilder.include(new LatLng(place.getLatitude(), place.getLongitude()));
                boundsEmpty = false;
            }
        }

        mPolylineOptions = new PolylineOptions();

        // Every trackpoint goes into both the route line and the bounds, in track order, so the
        // line follows the recorded path.
        for (Trackpoint trackpoint : mTrip.getTrackpoints()){
            mPolylineOptions.add(new LatLng(trackpoint.getLatitude(), trackpoint.getLongitude()));
            latLngBuilder.include(new LatLng(trackpoint.getLatitude(), trackpoint.getLongitude()));
            boundsEmpty = false;
        }

        // Route drawn 5 pixels wide in red.
        mPolylineOptions.width(5).color(Color.RED);

        // Created again before cluster() below, so the markers rendered after clustering are
        // recorded in this new map.
        markerPlaceClusterItemHashMap = new HashMap<>(mObjects.size());

        // newLatLngBounds with padding only but no size needs a map that has been laid out. That
        // is why the animation waits for onMapLoaded. If no object and no trackpoint was included,
        // the camera stays on the starting view.
        if(!boundsEmpty) mCameraUpdate = CameraUpdateFactory
                .newLatLngBounds(latLngBuilder.build(), (int) getResources().getDimension(R.dimen.kato_medium_padding));

        if(mPolylineOptions!=null) mGoogleMap.addPolyline(mPolylineOptions);

        // Tapping a marker's info window opens the detail screen for the item behind it.
        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<PlaceClusterItem>() {
            @Override
            public void onClusterItemInfoWindowClick(PlaceClusterItem unitClusterItem) {
                PlaceDetailActivity.start(getActivity(), unitClusterItem.getPlace());
            }
        });

        // Clustering leads the renderer to draw markers, which calls onClusterItemRendered and
        // fills both marker maps.
        mClusterManager.cluster();
        setContentShown(true);
        wasCreated = true;

        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if(mCameraUpdate!=null) mGoogleMap.animateCamera(mCameraUpdate);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;

        mClusterManager = new ClusterManager<>(getActivity(), mGoogleMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.

        mPlaceRenderer = new PlaceRenderer(getActivity(), mGoogleMap, mClusterManager);

        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.22557, 16.77301), 8f));

        mClusterManager.setRenderer(mPlaceRenderer);

        // The cluster manager reclusters on camera changes and passes marker and info window
        // events on to its collections; using its marker manager as the map's adapter lets the
        // collection adapter set below handle item markers.
        mGoogleMap.setOnCameraChangeListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        // The built-in button is hidden; the trip_localize view does the same job through
        // getMyLocation.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.setOnInfoWindowClickListener(mClusterManager);
        mGoogleMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());


        if(mLoadedCallbackCounter.incrementAndGet()==2) {
            onMapAndDataLoaded();
        }

        // Returning null from getInfoWindow keeps the default window frame and fills it with
        // getInfoContents.
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {

                // Finds the place through the map filled by PlaceRenderer.
                final Item place = markerPlaceClusterItemHashMap.get(marker).getPlace();

                if (place != null) {
                    final ImageView image = (ImageView) popUpContent.findViewById(R.id.photo);

                    // Loading image
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(place.getThumbId(),
                                            ScreenUtils.getMaxScreenSize(getActivity())),
                                    image, ImageLoaderOptions.DEFAULT, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            if (marker != null && marker.isInfoWindowShown() && !marker.equals(mImageRefreshedMarker)) {
                                                mImageRefreshedMarker = marker;
                                                marker.hideInfoWindow();
                                                marker.showInfoWindow();
                                                mImageRefreshedMarker = null;
                                            }
                                        }
                                    });
                        }
                    });

                    TextView title = (TextView) popUpContent.findViewById(R.id.title);
                    title.setText(place.getName());

                    // Distance is worked out again each time the window opens, so it follows the
                    // user's current location.
                    Location lastKnowLocation = GpsService.getLastKnowLocationWithoutDefault(getActivity());

                    TextView distance = (TextView) popUpContent.findViewById(R.id.distance);
                    if(lastKnowLocation != null){
                        place.setDistanceFromUser(lastKnowLocation.distanceTo(place.getLocation()));
                        distance.setText(StringUtils.prepareDistanceString(place.getDistanceFromUser()));
                        distance.setVisibility(View.VISIBLE);
                    }
                    else {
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
    }


    /**
     * Returns the default marker icon for any item; onPageSelected and PlaceRenderer both use it
     * for unfocused markers.
     */
    private BitmapDescriptor getBitmapDescriptorByItem(Item item){
        return BitmapDescriptorFactory.fromResource(R.drawable.default_marker);
    }

    /**
     * Builds the altitude profile from every gpxReductorParam-th trackpoint: X is the running
     * straight-line distance between samples in meters, Y is the altitude, and the Y range comes
     * from the scanned minimum and maximum.
     */
    protected void initGraph(List<Trackpoint> gpxTrackpoints) {
        // init series data
        graphView = new LineGraphView(getActivity(), "");//title

        GraphViewStyle graphViewStyle = graphView.getGraphViewStyle();

        // Integer division: 2500 trackpoints with step 6 give 416 samples, at trackpoint indices
        // 0, 6, up to 2490.
        int splits = gpxTrackpoints.size()/GraphView.gpxReductorParam;

        GraphView.GraphViewData[] data = new GraphView.GraphViewData[splits];

        // Adds 10 percent margin above and below: max 450 and min 300 give topBar 495 and
        // bottomBar 270.
        double topBar = Math.round(maxAltitude)+0.1*maxAltitude;

        double bottomBar = Math.round(minAltitude)-0.1*minAltitude;

        // When the lower margin falls below zero, the axis is pinned at 0 instead.
        if(bottomBar>=0) graphView.setManualYAxisBounds(topBar, bottomBar);
        else graphView.setManualYAxisBounds(topBar,0);

        double distPerSample = mTrip.getDistance()/data.length;

        float trackLength = 0;

        for(int i=0; i<splits;i++){

            // The first sample sits at distance 0; each later one adds the distance from the
            // previous sample to this one.
            if(i > 0){
                trackLength+=((float)new GeoPoint(gpxTrackpoints.get(GraphView.gpxReductorParam*(i-1)).getLatitude(), gpxTrackpoints.get(GraphView.gpxReductorParam*(i-1)).getLongitude()).distanceTo(new GeoPoint(gpxTrackpoints.get(GraphView.gpxReductorParam*i).getLatitude(), gpxTrackpoints.get(GraphView.gpxReductorParam*i).getLongitude())));
            }

            if(GraphView.gpxReductorParam*i < gpxTrackpoints.size()) data[i] = new GraphView.GraphViewData(trackLength, gpxTrackpoints.get(GraphView.gpxReductorParam*i).getAltitude());
            else data[i] = new GraphView.GraphViewData(trackLength, gpxTrackpoints.get((GraphView.gpxReductorParam*i)-(GraphView.gpxReductorParam -1)).getAltitude());
        }

        GraphViewSeries exampleSeries = new GraphViewSeries("",
                new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(104,163,52), 3), data);

        // add data
        graphView.addSeries(exampleSeries);

        graphViewStyle.setTextSize(15);
        graphViewStyle.setHorizontalLabelsColor(getResources().getColor(R.color.willa_dark));
        graphViewStyle.setVerticalLabelsColor(getResources().getColor(R.color.willa_dark));

        Paint paint = new Paint();
        paint.setTextSize(graphViewStyle.getTextSize());

        // Four evenly spaced labels from top to bottom: with 495 and 270 they are 495, 420, 345
        // and 270 m.
        String[] vl = new String[4];

        if(bottomBar>=0)
        {
            vl[0] = String.valueOf(Math.round(topBar))+" m";
            vl[1] = String.valueOf(Math.round((topBar-bottomBar)*2/3+bottomBar))+" m";
            vl[2] = String.valueOf(Math.round((topBar-bottomBar)*1/3+bottomBar))+" m";
            vl[3] = String.valueOf(Math.round(bottomBar))+" m";
        }
        else
        {
            vl = new String[4];
            vl[0] = String.valueOf(Math.round(topBar))+" m";
            vl[1] = String.valueOf(Math.round((topBar-bottomBar)*2/3+bottomBar))+" m";
            vl[2] = String.valueOf(Math.round((topBar-bottomBar)*1/3+bottomBar))+" m";
            vl[3] = 0+" m";
        }

        graphView.setVerticalLabels(vl);

        // Start, middle and end of the trip distance, labelled in km.
        String[] hl = new String[3];

        hl[0] = "0 km";
        hl[1] = String.valueOf(mTrip.getDistance()/2.0f)+" km";
        hl[2] = String.valueOf(mTrip.getDistance())+" km";

        // If the three labels together are wider than the screen minus twice the widest vertical
        // label minus 15 pixels, only the start and end labels are kept.
        float space=0;
        for (String s : hl)
            space += paint.measureText(s);

        float verticalLabelWidth= Float.MIN_VALUE;

        for(int i=0; i<vl.length; i++){
            verticalLabelWidth = Math.max(paint.measureText(vl[i]),verticalLabelWidth);
        }

        float screenWidth = ScreenUtils.getScreenWidth(getActivity());

        if(space>screenWidth-(verticalLabelWidth*2)-15){
            hl = new String[2];

            hl[0] = "0 km";
            hl[1] = String.valueOf(mTrip.getDistance())+" km";
        }

        graphView.setHorizontalLabels(hl);

        // Reserves the widest vertical label plus 5 pixels for the Y axis labels.
        graphViewStyle.setVerticalLabelsWidth((int)verticalLabelWidth+5);

        graphView.setPadding(2,0,8,2);

        graphView.setBackgroundColor(Color.rgb(182,232,116));
        graphView.setDrawBackground(true);

        graphViewStyle.setGridColor(Color.argb(255,32,32,32));

        graphView.setGraphViewStyle(graphViewStyle);

        ((LinearLayout)tripProfileHolder).addView(graphView);

        // The graph's position indicator uses the default marker image and is drawn only if the
        // image decodes.
        Bitmap persons = BitmapFactory.decodeResource(getResources(), R.drawable.default_marker);

        if(persons == null){
            Log.v("INDEX", "PERSON BITMAP NULL");
        }
        else{
            graphView.setPersonBitmap(persons);
            graphView.setDrawPerson(true);
        }

        // Negative indices are ignored; an index past the end of the list is stepped back by
        // gpxReductorParam minus one. The first touch adds a marker with the ic_man icon and later
        // touches move that marker.
        graphView.addGraphListener(new GraphView.GraphListener() {
            @Override
            public void trackpointTouched(int index, double value) {
                Log.v("trackpointTouched","index :"+index);
                if(index>=0){
                    if(mTrip.getTrackpoints()!=null){

                        Trackpoint t;
                        if(index<mTrip.getTrackpoints().size()) t = mTrip.getTrackpoints().get(index);
                        else t = mTrip.getTrackpoints().get(index-(GraphView.gpxReductorParam-1));

                        if(tempMarkerAdded)
                        {
                            movingMarker.setPosition(new LatLng(t.getLatitude(),t.getLongitude()));
                        }
                        else{
                            tempMarkerAdded=true;

                            movingMarker = mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(t.getLatitude(),t.getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_man)));

                        }
                    }
                }
            }
        });
    }

    /**
     * Shown in place of the graph when any trackpoint has no altitude: a black centered message
     * that fills the holder.
     */
    protected void addNoAltitudeInfo() {
        TextView tv = new TextView(this.getActivity());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        tv.setText(R.string.no_route_profile);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);

        ((LinearLayout)tripProfileHolder).addView(tv);
    }

    /**
     * Picks the sampling step from the trackpoint count: 2000 or more gives 6, 1000 to 1999 gives
     * 4, fewer gives 1, so 1500 points give 4 and a 375-point graph. The field is static, so the
     * value is shared across all graphs.
     */
    private void adjustReductor(int size){
        if(size>=2000) GraphView.gpxReductorParam = 6;
        if(size<2000 && size>=1000) GraphView.gpxReductorParam = 4;
        if(size<1000) GraphView.gpxReductorParam = 1;
    }

    /**
     * Uses the map's own location layer, enabled in onMapReady; with no fix yet the tap does
     * nothing, otherwise the camera zooms to level 18 on the user.
     */
    private void getMyLocation(){
        if(mGoogleMap.getMyLocation() != null){
            CameraUpdate targetPosition = CameraUpdateFactory
                    .newLatLngZoom(new LatLng(mGoogleMap.getMyLocation().getLatitude(), mGoogleMap.getMyLocation().getLongitude()), 18);

            mGoogleMap.animateCamera(targetPosition);
        }
    }

    /**
     * Wraps an Item for the cluster manager; getPosition builds a new LatLng from the item's
     * coordinates on every call.
     */
    public class PlaceClusterItem implements ClusterItem{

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
     * Chooses each item marker's icon: the focused item gets focused_marker, an item with id -1
     * gets ic_man, and any other item gets the default icon.
     */
    public class PlaceRenderer extends DefaultClusterRenderer<PlaceClusterItem> {

        /**
         * Scratch value overwritten on every render call; it carries nothing from one marker to
         * the next.
         */
        private BitmapDescriptor mBitmapDescriptor;

        public PlaceRenderer(Context context, GoogleMap map, ClusterManager<PlaceClusterItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(PlaceClusterItem item, MarkerOptions markerOptions) {

            if(item.getPlace().equals(mfocusedItem)){
                mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.focused_marker);
            }
            else{
                if(item.getPlace().getId() == -1){
                    mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_man);
                }
                else {
                    mBitmapDescriptor = getBitmapDescriptorByItem(item.getPlace());
                }
            }

            markerOptions.title(item.getPlace().getName());
            markerOptions.position(item.getPosition());
            markerOptions.icon(mBitmapDescriptor);
            // Anchors the icon so that the point a quarter of the way across its bottom edge sits
            // on the item's location.
            markerOptions.anchor(0.25f, 1.0f);
        }

        @Override
        protected void onClusterItemRendered(PlaceClusterItem clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);

            if (markerPlaceClusterItemHashMap == null) markerPlaceClusterItemHashMap = new HashMap<>(mObjects.size());
            if (mItemMarkerHashMap == null) mItemMarkerHashMap = new HashMap<>(mObjects.size());

            markerPlaceClusterItemHashMap.put(marker, clusterItem);
            mItemMarkerHashMap.put(clusterItem.getPlace(),marker);
        }
    }
}

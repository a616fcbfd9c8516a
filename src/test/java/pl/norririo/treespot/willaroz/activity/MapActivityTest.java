/*
 * Checks the map screens that trip and place details open, reaching the map through mapOf and
 * waiting on AppLauncher.waitFor for markers and polylines. The trip tests open trip 201, or trip
 * 202 after emptying its places and track, from TripDetailActivityTest.openTripDetail. They check
 * the track polyline, the focused marker following the card pager, the elevation profile whose
 * touches move a walker marker, and the panel's show and hide buttons. One test writes a long GPX
 * file and reads the graph's series by reflection to compare the profile's last distance with the
 * walked length. The place test walks from the home screen through categories and the place list
 * to place 103. The @After method resets the map-ready delay that one test raises.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The map screens: a trip's map (track, places kept in step with the pager of cards, elevation
 * profile with the walker, toggles) opened from the trip detail, and a place's map opened from the
 * place detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * The first and last points of trip 201's 45-point track.
     */
    private static final LatLng TRACK_START = new LatLng(50.225, 16.7712);
    private static final LatLng TRACK_END = new LatLng(50.2072, 16.8478);

    @After
    public void mapsReadyAtOnce() {
        // The delay is reset after each test, so a test that fails after raising it does not leave
        // later tests waiting for their maps.
        SupportMapFragment.setMapReadyDelay(0);
    }

    @Test
    public void tripMapShowsTheTrackAndKeepsThePlacesInStepWithThePager() {
        MapActivity activity = openTripMap();
        final GoogleMap map = mapOf(activity);
        assertTrue(AppLauncher.waitFor(() -> map.getMarkers().size() == 2));

        // The track is the first polyline, so the point and color checks depend on it being added
        // before any other polyline.
        Polyline track = map.getPolylines().get(0);
        assertEquals(45, track.getPoints().size());
        assertEquals(TRACK_START, track.getPoints().get(0));
        assertEquals(TRACK_END, track.getPoints().get(44));
        assertEquals(Color.RED, track.getColor());
        // The camera must frame the whole track, so both ends must be inside the visible bounds.
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(TRACK_START) && visible.contains(TRACK_END));

        Marker waterfall = marker(map, "Wilczka Waterfall");
        Marker peak = marker(map, "Śnieżnik (1,425 m)");
        // The pager starts on the waterfall card, so its marker has the focused icon and the peak
        // has the default one.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.focused_marker), waterfall.getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.default_marker), peak.getIcon());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.objects_on_map_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving the pager to page 1 swaps the two icons and centers the camera on the peak.
        pager.setCurrentItem(1);
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.default_marker), waterfall.getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.focused_marker), peak.getIcon());
        assertEquals(peak.getPosition(), map.getCameraPosition().target);

        card(pager, "Śnieżnik (1,425 m)").performClick();
        // The peak is place 102 and the waterfall is place 101; a click on a card or on an info
        // window opens that place's detail.
        assertPlaceDetailStarted(102);

        map.performMarkerClick(waterfall);
        // The info window is built on the main thread, so idle runs before its title is read.
        AppLauncher.idle();
        assertEquals("Wilczka Waterfall",
                ((TextView) waterfall.getInfoWindowView().findViewById(R.id.title)).getText().toString());
        map.performInfoWindowClick(waterfall);
        assertPlaceDetailStarted(101);
    }

    @Test
    public void profileComesWithAMapReadyAfterTheDataAndItsTouchMovesTheWalker() {
        // A real map is often ready only after the trip's data has loaded.
        SupportMapFragment.setMapReadyDelay(5000);
        final MapActivity activity = openTripMap();
        // The delay is set back to 0 right after opening, so only this screen's map is late.
        SupportMapFragment.setMapReadyDelay(0);
        // The panel showing means the trip data has loaded, while the map is still not ready.
        assertTrue(AppLauncher.waitFor(
                () -> activity.findViewById(R.id.objects_on_map_layout).isShown()));
        // Moving the main looper 5 s ahead fires the delayed map-ready callback, so markers are
        // added after the data rather than before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        final GoogleMap map = mapOf(activity);
        assertTrue(AppLauncher.waitFor(() -> map.getMarkers().size() == 2));

        // Showing the profile hides the card pager; the graph is the profile holder's first child.
        activity.findViewById(R.id.show_profile).performClick();
        AppLauncher.idle();
        ViewGroup profile = (ViewGroup) activity.findViewById(R.id.trip_profile_holder);
        assertEquals(View.VISIBLE, profile.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.objects_on_map_pager).getVisibility());
        LineGraphView graph = (LineGraphView) profile.getChildAt(0);

        // A touch at x = 0 adds the walker as the third marker (index 2) at the track start.
        touch(graph, 0);
        Marker walker = map.getMarkers().get(2);
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.ic_man), walker.getIcon());
        assertEquals(TRACK_START, walker.getPosition());
        // A touch at the graph's full width moves the same walker to the track end; the count
        // staying at 3 shows the marker is moved and not added again.
        touch(graph, graph.getWidth());
        assertEquals(3, map.getMarkers().size());
        assertEquals(TRACK_END, walker.getPosition());

        // Hiding hides the whole panel, and showing the pager also hides the profile.
        activity.findViewById(R.id.hide_container).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.objects_on_map_layout).getVisibility());
        activity.findViewById(R.id.show_pager).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.objects_on_map_pager).getVisibility());
        assertEquals(View.GONE, profile.getVisibility());
    }

    @Test
    public void profileOfALongTrackEndsAtTheTrackLength() throws Exception {
        TripDetailActivity detail = TripDetailActivityTest.openTripDetail(201);
        // 1,200 points, 10 m apart along a meridian: one graph point stands for four trackpoints.
        StringBuilder gpx = new StringBuilder("<gpx><trk><trkseg>");
        for (int i = 0; i < 1200; i++) {
            // The elevation cycles through 700 to 749 m, so the profile has varied heights.
            gpx.append(String.format(Locale.US, "<trkpt lat=\"%.6f\" lon=\"16.7712\"><ele>%d</ele></trkpt>",
                    50.225 - i * 0.00009, 700 + i % 50));
        }
        // The GPX file is replaced after the detail has opened and before the map is opened, so
        // the map reads the long track.
        Files.write(Paths.get(FileUtils.getGpxPath(detail, 201)),
                gpx.append("</trkseg></trk></gpx>").toString().getBytes(StandardCharsets.UTF_8));
        detail.findViewById(R.id.trip_map).performClick();
        MapActivity activity = AppLauncher.start(MapActivity.class, AppLauncher.nextStarted());
        assertTrue(AppLauncher.waitFor(() -> activity.findViewById(R.id.objects_on_map_layout).isShown()));

        activity.findViewById(R.id.show_profile).performClick();
        AppLauncher.idle();
        GraphView graph = (GraphView) ((ViewGroup) activity.findViewById(R.id.trip_profile_holder)).getChildAt(0);
        // The graph's series are read from its private mSeries field; the X value of the last
        // point is the distance walked.
        Field series = GraphView.class.getDeclaredField("mSeries");
        series.setAccessible(true);
        GraphViewDataInterface[] values = ((List<GraphViewSeries>) series.get(graph)).get(0).getValues();
        // The last point is 1199 steps of 0.00009° south of the first, 0.10791° in all, about 12
        // km; the profile's end may differ by up to 3%.
        double walked = new GeoPoint(50.225, 16.7712).distanceTo(new GeoPoint(50.225 - 1199 * 0.00009, 16.7712));
        assertEquals(walked, values[values.length - 1].getX(), walked * 0.03);
    }

    @Test
    public void tripWithoutPlacesOrTrackKeepsTheStartingViewAndItsPanelButtonsWork() throws Exception {
        TripDetailActivity detail = TripDetailActivityTest.openTripDetail(202);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Trip 202 loses its places and gets a track segment with no points, so no marker or track
        // point can move the camera.
        db.execSQL("DELETE FROM trip_has_object WHERE trip_id = ?", new Object[]{202});
        DatabaseManager.getInstance().closeDatabase();
        Files.write(Paths.get(FileUtils.getGpxPath(detail, 202)),
                "<gpx><trk><trkseg></trkseg></trk></gpx>".getBytes(StandardCharsets.UTF_8));
        detail.findViewById(R.id.trip_map).performClick();
        MapActivity activity = AppLauncher.start(MapActivity.class, AppLauncher.nextStarted());
        final GoogleMap map = mapOf(activity);
        // The empty track is still drawn as one polyline, which signals that the trip data has
        // loaded.
        assertTrue(AppLauncher.waitFor(() -> map.getPolylines().size() == 1));
        AppLauncher.idle();
        // With nothing to frame, the camera stays at its starting point, the same point as the
        // guest house marker in ContactActivityTest.
        assertEquals(new LatLng(50.22557, 16.77301), map.getCameraPosition().target);

        activity.findViewById(R.id.show_profile).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trip_profile_holder).getVisibility());
        activity.findViewById(R.id.hide_container).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.objects_on_map_layout).getVisibility());
    }

    @Test
    public void placeDetailMapShowsThePlaceWithItsInfoWindowAndFindsTheUser() {
        // The user is set at the cave's latitude, 0.0117° of longitude west of it: about 0.0117 ×
        // 111.32 km × cos 50.23° ≈ 0.834 km, the "834 m" the info window shows.
        AppLauncher.setLastKnownLocation(LocationManager.GPS_PROVIDER, 50.2341, 16.83, System.currentTimeMillis());
        AppLauncher.launchToIntro().findViewById(R.id.intro_places).performClick();
        CategoryActivity categories = AppLauncher.start(CategoryActivity.class,
                AppLauncher.nextStarted());
        // Clicks the first category row, which holds the cave in the place list.
        waitForList(categories).performItemClick(null, 0, 0);
        PlaceListActivity places = AppLauncher.start(PlaceListActivity.class,
                AppLauncher.nextStarted());
        ListView list = waitForList(places);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by its adapter id, 103, so the list's order does not matter.
            if (list.getAdapter().getItemId(i) == 103) list.performItemClick(null, i, 103);
        }
        final PlaceDetailActivity detail = AppLauncher.start(PlaceDetailActivity.class,
                AppLauncher.nextStarted());
        // The map view's click listener is only set once the place has loaded, so the test waits
        // for it before clicking.
        assertTrue(AppLauncher.waitFor(() -> detail.findViewById(R.id.place_map).hasOnClickListeners()));
        detail.findViewById(R.id.place_map).performClick();
        MapActivity activity = AppLauncher.start(MapActivity.class,
                AppLauncher.nextStarted());
        final GoogleMap map = mapOf(activity);
        assertTrue(AppLauncher.waitFor(() -> map.getMarkers().size() == 1));

        Marker cave = map.getMarkers().get(0);
        LatLng place = new LatLng(50.2341, 16.8417);
        assertEquals("Bear Cave", cave.getTitle());
        assertEquals(place, cave.getPosition());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.default_marker), cave.getIcon());
        assertEquals(place, map.getCameraPosition().target);
        // A single place is shown centered at zoom 10, and after localize the camera goes to the
        // user at zoom 18.
        assertEquals(10f, map.getCameraPosition().zoom, 0f);

        map.performMarkerClick(cave);
        AppLauncher.idle();
        View window = cave.getInfoWindowView();
        assertEquals("Bear Cave", ((TextView) window.findViewById(R.id.title)).getText().toString());
        assertEquals("834 m", ((TextView) window.findViewById(R.id.distance)).getText().toString());
        assertEquals("Kletno 18", ((TextView) window.findViewById(R.id.adress)).getText().toString());
        // Opened from the place's detail, the window does not open it again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With the queue cleared first, a null here shows that the info window click started
        // nothing.
        map.performInfoWindowClick(cave);
        assertNull(AppLauncher.nextStarted());

        activity.findViewById(R.id.place_localize).performClick();
        assertEquals(new LatLng(50.2341, 16.83), map.getCameraPosition().target);
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
    }

    /**
     * Opens trip 201's detail from the home screen and taps its map view.
     */
    private static MapActivity openTripMap() {
        TripDetailActivityTest.openTripDetail(201).findViewById(R.id.trip_map).performClick();
        // Returns the map screen built from the intent that the trip detail's map view started.
        return AppLauncher.start(MapActivity.class, AppLauncher.nextStarted());
    }

    /**
     * Returns the map that the screen's map fragment hands out.
     */
    static GoogleMap mapOf(MapActivity activity) {
        // The map fragment sits in the child fragment manager of the fragment in
        // R.id.map_container.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.map_container);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The callback runs when the map is ready; a one-element array lets the
                        // anonymous class hand the map back.
                        map[0] = googleMap;
                    }
                });
        AppLauncher.idle();
        // If the map is not ready by the time idle returns, for example while a ready delay is
        // set, this returns null.
        return map[0];
    }

    private static Marker marker(GoogleMap map, String title) {
        // Returns the first marker with exactly this title and fails the test if none has it.
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) return marker;
        }
        throw new AssertionError("no marker " + title);
    }

    private static View card(ViewPager pager, String name) {
        // Only the pager's laid-out pages are searched, so a card the pager has not built yet is
        // reported as missing.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.place_name)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private static void assertPlaceDetailStarted(long placeId) {
        Intent intent = AppLauncher.nextStarted();
        assertEquals(PlaceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(placeId, ((Item) intent.getParcelableExtra("object")).getId());
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Sends only a down event at half the view's height, which the tests use to move the
        // walker to that x.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    private static ListView waitForList(final android.app.Activity activity) {
        assertTrue(AppLauncher.waitFor(() -> {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            // The list is looked up again on each poll, and the wait needs an adapter with at
            // least one row.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }));
        return (ListView) activity.findViewById(android.R.id.list);
    }
}

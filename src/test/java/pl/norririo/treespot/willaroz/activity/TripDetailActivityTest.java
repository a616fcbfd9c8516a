/*
 * Drives the trip detail the way a user reaches it: home screen, trips tile, a tap on the trip's
 * row, then a wait until the detail has filled in. The first test sets a last known location
 * before opening trip 201. It then checks the texts, the planner toggle and the intents that
 * directions, photo and map start, each read in turn with AppLauncher.nextStarted. The second test
 * opens trip 202 with no location and checks that the distance from the user and the way to the
 * beginning are hidden.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.norririo.framework.database.table.treespot.PlannerTable;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The trip detail, opened by a tap on a trip of the list: the trip's facts, the planner toggle,
 * directions to the beginning (only with a known location), the gallery and the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class TripDetailActivityTest {

    @Test
    public void tripDetailShowsTheTripAndOpensItsActions() {
        // Set before the detail opens, so its distance and directions are worked out from 50.22,
        // 16.78.
        AppLauncher.setLastKnownLocation(LocationManager.GPS_PROVIDER, 50.22, 16.78, System.currentTimeMillis());
        TripDetailActivity detail = openTripDetail(201);

        assertEquals("Na Śnieżnik przez Halę pod Śnieżnikiem", text(detail, R.id.trip_name));
        // 838 m is the way from 50.22, 16.78 to the trip's start, 50.225, 16.7712, seen in the
        // directions below: 0.005 degrees of latitude is about 556 m north, 0.0088 degrees of
        // longitude at latitude 50 is about 627 m west, and the root of the sum of their squares
        // is 838.
        assertEquals("838 m", text(detail, R.id.trip_distance_from_user));
        assertEquals("trudna", text(detail, R.id.trip_difficulty));
        // StringUtils keeps the decimal separator of the locale it was first used in.
        assertEquals("6.4 km", text(detail, R.id.trip_distance).replace(',', '.'));
        assertEquals("3 h", text(detail, R.id.trip_duration));
        assertEquals("Międzygórze", text(detail, R.id.trip_address));
        WebView description = (WebView) detail.findViewById(R.id.trip_web_description);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data
                .contains("Klasyczne wejście na Śnieżnik"));

        ImageView planner = (ImageView) detail.findViewById(R.id.trip_planner);
        // One click adds the trip to the planner; the icon then switches to the remove drawable,
        // which is how the toggle shows its state.
        planner.performClick();
        assertTrue(PlannerTable.newInstance().isItemInPlanner(201));
        assertEquals(R.drawable.remove_from_planner,
                shadowOf(planner.getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.trip_navigate_to_beginning).performClick();
        // Each click is followed at once by reading the intent it started, so every intent is
        // matched to its own button.
        Intent directions = AppLauncher.nextStarted();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // daddr is the trip's beginning and saddr the last known location set above.
        assertEquals("http://maps.google.com/maps?daddr=50.225,16.7712&saddr=50.22,16.78",
                directions.getDataString());

        detail.findViewById(R.id.trip_photo).performClick();
        assertEquals(GalleryActivity.class.getName(),
                AppLauncher.nextStarted().getComponent().getClassName());

        detail.findViewById(R.id.trip_map).performClick();
        Intent map = AppLauncher.nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the whole Trip as the parcelable extra trip, not only its id.
        assertEquals(201, ((Trip) map.getParcelableExtra("trip")).getItemId());
    }

    @Test
    public void tripDetailWithoutALocationHidesTheWayToTheBeginning() {
        // No location is set in this test, so the detail has nothing to measure a distance from.
        TripDetailActivity detail = openTripDetail(202);

        assertEquals("Spacer do Ogrodu Bajek i na Igliczną", text(detail, R.id.trip_name));
        assertEquals("łatwa", text(detail, R.id.trip_difficulty));
        assertEquals("2.5 km", text(detail, R.id.trip_distance).replace(',', '.'));
        // This trip has no duration and shows b.d., as its row in the list does.
        assertEquals("b.d.", text(detail, R.id.trip_duration));
        assertEquals(View.GONE, detail.findViewById(R.id.trip_distance_from_user).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.trip_navigate_to_beginning).getVisibility());
    }

    /**
     * Opens the trip list from the home screen, taps the trip's row and returns the detail once
     * it has loaded.
     */
    static TripDetailActivity openTripDetail(long tripId) {
        // Starts from the home screen each time, so the list is opened by the same tile a user
        // taps.
        AppLauncher.launchToIntro().findViewById(R.id.intro_trips).performClick();
        ListView list = TripListActivityTest.waitForTrips(AppLauncher.start(TripListActivity.class,
                AppLauncher.nextStarted()));
        // The list holds two trips whose order depends on whether a location is known, so the row
        // is found by id: if row 0 is not the wanted trip, row 1 is.
        int position = list.getAdapter().getItemId(0) == tripId ? 0 : 1;
        list.performItemClick(null, position, tripId);
        final TripDetailActivity detail = AppLauncher.start(TripDetailActivity.class,
                AppLauncher.nextStarted());
        // The detail fills its views after it starts; an empty name means the trip has not arrived
        // yet, and a false result from waitFor fails the test instead of letting the next asserts
        // read empty views.
        assertTrue(AppLauncher.waitFor(() -> text(detail, R.id.trip_name).length() > 0));
        return detail;
    }

    private static String text(TripDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

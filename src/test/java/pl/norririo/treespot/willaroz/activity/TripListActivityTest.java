/*
 * Opens the trip list from the home screen with the default resources, where the trip names are in
 * English, and reads each row through the list's adapter. Without a location the two trips come in
 * order of name, and a tap on row 1 opens the detail of trip 202. With a location set after the
 * home screen is up, the side menu's entry lists them by distance, and each row shows how far away
 * the trip is. waitForTrips and assertRow hold the waiting and the row checks;
 * TripDetailActivityTest uses waitForTrips too.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.TripListFragment;

/**
 * The trip list, opened from the home screen's trips tile or the side menu: each trip's row, the
 * order (by distance with a known location, else by name) and the tap that opens the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TripListActivityTest {

    @Test
    public void tripsTileListsTripsByNameWithoutALocation() {
        IntroActivity intro = AppLauncher.launchToIntro();
        intro.findViewById(R.id.intro_trips).performClick();
        ListView list = waitForTrips(AppLauncher.start(TripListActivity.class, AppLauncher.nextStarted()));

        // By name: To Śnieżnik comes before Walk, as T sorts before W; with no location both rows
        // hide their distance from the user.
        assertRow(list, 0, "To Śnieżnik via Hala pod Śnieżnikiem", "6.4 km", "3 h", "3", null);
        assertRow(list, 1, "Walk to the Fairy-Tale Garden and Igliczna", "2.5 km", "b.d.", "1", null);

        // The id passed here is 0, yet the detail gets trip 202, so it is the row's position that
        // picks the trip.
        list.performItemClick(null, 1, 0);
        Intent intent = AppLauncher.nextStarted();
        assertEquals(TripDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(202, ((Trip) intent.getParcelableExtra("trip")).getItemId());
    }

    @Test
    public void sideMenuListsTripsByDistanceFromAKnownLocation() {
        IntroActivity intro = AppLauncher.launchToIntro();
        // Set after the home screen is up and before the list opens, so the list finds it when it
        // loads.
        AppLauncher.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, 50.22, 16.78, System.currentTimeMillis());
        // toggle(false) opens the menu without animation, so its entry can be clicked at once.
        intro.getSlidingMenu().toggle(false);
        intro.findViewById(R.id.menu_trips).performClick();
        ListView list = waitForTrips(AppLauncher.start(TripListActivity.class, AppLauncher.nextStarted()));

        // By distance: trip 202 at 748 m comes before trip 201 at 838 m, although its name sorts
        // last.
        assertRow(list, 0, "Walk to the Fairy-Tale Garden and Igliczna", "2.5 km", "b.d.", "1", "748 m");
        assertRow(list, 1, "To Śnieżnik via Hala pod Śnieżnikiem", "6.4 km", "3 h", "3", "838 m");
    }



    /**
     * Waits until the list fragment has loaded the two trips and returns its list.
     */
    static ListView waitForTrips(TripListActivity activity) {
        final TripListFragment fragment = (TripListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.trip_list);
        // Waiting for two rows, not just for an adapter, keeps the callers from reading a list
        // that has not been filled yet.
        assertTrue(AppLauncher.waitFor(() -> fragment.getListAdapter() != null
                && fragment.getListAdapter().getCount() == 2));
        return fragment.getListView();
    }

    /**
     * Checks the row's texts; a null distance from the user means that view is hidden.
     */
    private static void assertRow(ListView list, int position, String name, String length,
            String duration, String difficulty, String distanceFromUser) {
        ListAdapter adapter = list.getAdapter();
        // Builds the row from the adapter with no view to reuse, so the texts are those the
        // adapter sets for this position.
        View row = adapter.getView(position, null, list);
        assertEquals(name, text(row, R.id.trip_name));
        // StringUtils keeps the decimal separator of the locale it was first used in.
        assertEquals(length, text(row, R.id.trip_distance).replace(',', '.'));
        assertEquals(duration, text(row, R.id.trip_duration));
        assertEquals(difficulty, text(row, R.id.trip_difficulty));
        TextView fromUser = (TextView) row.findViewById(R.id.trip_distance_from_user);
        if (distanceFromUser == null) {
            assertEquals(View.GONE, fromUser.getVisibility());
        } else {
            assertEquals(distanceFromUser, fromUser.getText().toString());
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

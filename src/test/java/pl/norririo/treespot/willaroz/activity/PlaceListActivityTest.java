/*
 * Covers PlaceListActivity's order and row contents, and exposes the helpers the detail tests
 * reuse. openPlaces goes through CategoryActivityTest.openCategories and taps the category by its
 * shown name. It then starts the activity from the queued intent and waits until the
 * PlaceListFragment has laid out one row per adapter item. texts reads one column of the visible
 * rows. bearingTo and drawnAngle turn the compass arrow into comparable numbers: the expected
 * bearing from the guest house, and the angle the drawable passes to Canvas.rotate when drawn.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.PlaceListFragment;

/**
 * The places of a category: a tap on a category lists its places, by name without a known
 * location, by distance (with an arrow turned towards each place) with one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class PlaceListActivityTest {

    /** The guest house, where the tests put the device. */
    static final double LATITUDE = 50.22557;
    static final double LONGITUDE = 16.77301;

    @Test
    public void withoutLocationPlacesAreSortedByNameWithoutDistance() {
        PlaceListActivity activity = openPlaces("Przyroda");
        ListView list = listOf(activity);

        assertEquals("Przyroda", activity.getSupportActionBar().getTitle().toString());
        // Ś comes between J and W, as Polish collation orders it. A plain code-point comparison
        // would put Ś after W.
        assertEquals(Arrays.asList("Jaskinia Niedźwiedzia", "Śnieżnik (1425 m n.p.m.)", "Wodospad Wilczki"),
                texts(list, R.id.place_name));
        // The address, or the city where the place has none.
        assertEquals(Arrays.asList("Kletno 18", "Międzygórze", "Międzygórze"), texts(list, R.id.place_address));
        // The distance view is hidden in the rows, not just left empty.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.place_distance_from_user).getVisibility());
        String photoUri = ImageLoader.getInstance().getLoadingUriForView(
                (ImageView) list.getChildAt(0).findViewById(R.id.place_photo));
        assertTrue(photoUri, photoUri.startsWith(Api.getObjectPhotoWithParams(1004, null)));
    }

    @Test
    public void withLocationPlacesAreSortedByDistanceWithArrowsTurnedByBearing() {
        // A stale GPS fix far away and a newer network fix at the guest house: the newer one counts.
        AppLauncher.setLastKnownLocation(LocationManager.GPS_PROVIDER, 50.44, 16.65, 1000L);
        AppLauncher.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, LATITUDE, LONGITUDE, 2000L);

        // The network fix at the guest house is the one the distances and bearings below are
        // measured from.
        ListView list = listOf(openPlaces("Przyroda"));

        assertEquals(Arrays.asList("Wodospad Wilczki", "Jaskinia Niedźwiedzia", "Śnieżnik (1425 m n.p.m.)"),
                texts(list, R.id.place_name));
        // Under a kilometre is shown in whole metres, and longer distances in kilometres with two
        // decimals and the Polish decimal comma.
        assertEquals(Arrays.asList("301 m", "4,99 km", "5,72 km"), texts(list, R.id.place_distance_from_user));
        // Coordinates of the waterfall, the cave and the mountain, in the sorted order asserted
        // above.
        double[][] places = {{50.2262, 16.7689}, {50.2341, 16.8417}, {50.2072, 16.8478}};
        for (int i = 0; i < places.length; i++) {
            TextView distance = (TextView) list.getChildAt(i).findViewById(R.id.place_distance_from_user);
            // Compound drawable index 0 is the left drawable of each distance view. A tolerance of
            // 1 degree allows for rounding in the arrow.
            assertEquals("row " + i, bearingTo(places[i][0], places[i][1]),
                    drawnAngle(distance.getCompoundDrawables()[0]), 1f);
        }
    }

    @Test
    public void aRowReusedAfterAPlaceWithoutANameShowsTheNextName() {
        // The rename comes after one launch and before openPlaces, so the list is built from the
        // changed row.
        CategoryActivityTest.openCategories();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // An empty name sorts first, so the cave becomes position 0.
        db.execSQL("UPDATE item_translation SET name = ? WHERE name = ?", new Object[]{"", "Jaskinia Niedźwiedzia"});
        DatabaseManager.getInstance().closeDatabase();
        ListView list = listOf(openPlaces("Przyroda"));

        // getView is called directly: first with no view to reuse, then handing row 0's view back
        // for position 1. This checks that a hidden name is shown again when the row is reused.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.place_name).getVisibility());
        row = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.place_name).getVisibility());
        assertEquals("Śnieżnik (1425 m n.p.m.)", ((TextView) row.findViewById(R.id.place_name)).getText().toString());
    }

    @Test
    public void categoryWithoutPlacesShowsTheEmptyText() {
        // This category is expected to have no places in the test data.
        PlaceListActivity activity = openPlaces("Wypożyczalnie sprzętu");
        ListView list = listOf(activity);

        assertEquals(0, list.getAdapter().getCount());
        // The list's empty view carries the localized empty text, and it must be visible.
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Brak danych do wyświetlenia", empty.getText().toString());
    }

    /**
     * Opens the categories from the home screen, taps the named one and brings up its places once
     * they are loaded.
     */
    static PlaceListActivity openPlaces(String categoryName) {
        ListView categories = (ListView) CategoryActivityTest.openCategories().findViewById(android.R.id.list);
        // The category's position equals its child index in the freshly filled category list.
        int position = texts(categories, R.id.category_name).indexOf(categoryName);
        categories.performItemClick(categories.getChildAt(position), position, position);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the category opened nothing", intent);
        final PlaceListActivity activity = AppLauncher.start(PlaceListActivity.class, intent);
        assertTrue("no places shown", AppLauncher.waitFor(new AppLauncher.Condition() {
            @Override
            public boolean holds() {
                PlaceListFragment fragment = fragmentOf(activity);
                // Equal counts mean every item has a laid-out row. For an empty category both are
                // 0 once the adapter is set, so the wait still ends.
                return fragment.getListAdapter() != null
                        && fragment.getListView().getChildCount() == fragment.getListAdapter().getCount();
            }
        }));
        return activity;
    }

    static ListView listOf(PlaceListActivity activity) {
        return fragmentOf(activity).getListView();
    }

    private static PlaceListFragment fragmentOf(PlaceListActivity activity) {
        // The fragment is looked up by its container id place_list in the activity's layout.
        return (PlaceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.place_list);
    }

    /** The text of the view with the given id in each shown row. */
    static List<String> texts(ListView list, int viewId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Assumes every row has a TextView with this id.
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }


    /** The bearing, 0 to 360 degrees, from the guest house to the given point. */
    static float bearingTo(double latitude, double longitude) {
        Location from = new Location("test");
        from.setLatitude(LATITUDE);
        from.setLongitude(LONGITUDE);
        Location to = new Location("test");
        to.setLatitude(latitude);
        to.setLongitude(longitude);
        // Location.bearingTo returns -180 to 180 degrees. Adding 360 and taking the remainder
        // maps, for example, -45 to 315 and leaves 90 at 90.
        return (from.bearingTo(to) + 360) % 360;
    }

    /** The angle by which the drawable turns its picture when drawn. */
    static float drawnAngle(Drawable drawable) {
        // A one-element array lets the anonymous Canvas write the angle back. It stays 0 if the
        // drawable never rotates.
        final float[] degrees = {0};
        // A 1 by 1 bitmap is enough because only the rotate call matters, not what is painted. If
        // rotate is called more than once, the last angle wins.
        drawable.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float angle) {
                degrees[0] = angle;
                super.rotate(angle);
            }
        });
        return degrees[0];
    }
}

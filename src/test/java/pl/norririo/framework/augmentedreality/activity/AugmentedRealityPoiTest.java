/*
 * Checks in one scenario that the POI screen sorts the places given under "objects" by distance,
 * draws only the ten closest and fits the radius to them. It also checks that a tap shows the
 * marker's name in a toast and that the markers are placed again when the location manager
 * delivers a new fix. All places lie due north on the device's longitude, so each distance is just
 * a latitude difference.
 */
package pl.norririo.framework.augmentedreality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.AppLauncher;

/**
 * Points of interest in AR: the places closest first, the ten closest drawn and the radius fitted
 * to them; a tap on a marker shows its name; a new fix places the markers again.
 */
@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityPoiTest {

    private static final double LATITUDE = 50.2200;
    /**
     * This is degrees of latitude per metre, taking one degree as 111195 m. So LATITUDE + i * 100
     * * METRE puts place Pi i * 100 m north.
     */
    private static final double METRE = 1 / 111195.0;

    @Test
    public void placesAreShownClosestFirstUpToTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        ArDevice device = new ArDevice();
        // Twelve places due north, 1200 m down to 100 m away.
        ArrayList<Item> places = new ArrayList<Item>();
        // The loop adds P12 first and P1 last, the reverse of distance order. So markers sorted P1
        // to P12 cannot come from list order.
        for (int i = 12; i > 0; i--) {
            Item place = new Item();
            place.setName("P" + i);
            place.setLatitude(LATITUDE + i * 100 * METRE);
            place.setLongitude(16.7689);
            places.add(place);
        }
        Intent intent = new Intent(context, AugmentedRealityPoi.class).putParcelableArrayListExtra("objects", places)
                .putExtra("LOCATION", ArDevice.location(LATITUDE, 16.7689));
        AugmentedRealityPoi poi = AppLauncher.start(AugmentedRealityPoi.class, intent);

        device.face(0, AugmentedRealityPoi.augmentedView);
        List<Marker> markers = poi.mData.getMarkers();
        for (int i = 0; i < 12; i++) {
            assertEquals("P" + (i + 1), markers.get(i).getName());
            // Only indexes 0 to 9, the ten closest, are both in view and on the radar. P11 and
            // P12, at 1100 and 1200 m, are left off.
            assertEquals(i < 10, markers.get(i).isInView() && markers.get(i).isOnRadar());
        }
        // The tenth place is 1000 m away, and the radius checked is 1.1, within 0.01.
        assertEquals(1.1, ARData.getRadius(), 0.01);

        // An ACTION_UP 5 px above the centre lands on P1, which is straight ahead and closest, and
        // the screen toasts its name.
        AugmentedRealityPoi.augmentedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                AugmentedRealityPoi.augmentedView.getWidth() / 2, AugmentedRealityPoi.augmentedView.getHeight() / 2 - 5, 0));
        assertEquals("P1", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(ArDevice.location(LATITUDE + 630 * METRE, 16.7689));
        // The fix reaches the app through the main looper, so the looper is run before the markers
        // are read again. At 630 m north, P6 (600 m) is 30 m behind and closest, with negative Z.
        // P7 (700 m) is 70 m ahead, with positive Z.
        AppLauncher.idle();
        assertEquals("P6", markers.get(0).getName());
        assertEquals(30, markers.get(0).getDistance(), 1);
        assertTrue(markers.get(0).getLocation().getZ() < 0);
        assertTrue(markers.get(1).getLocation().getZ() > 0);
    }
}

/*
 * Drives the AR place-detail screen through its two entry points: startItem for one stored place
 * and startItems for a list of places. Each test launches the app to the intro screen and lets the
 * static starter send its intent. It then builds the activity from the intent recorded on the
 * application, turns a simulated device with ArDevice, and reads the phase and markers from static
 * fields of AugmentedRealityWithLayout. Because that state is static, each test reads it only
 * after its own activity has started.
 */
package pl.norririo.framework.augmentedreality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.norririo.framework.augmentedreality.activity.AugmentedRealityWithLayout.Phases;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.activity.IntroActivity;

/**
 * AR place detail: the camera preview with the place's marker by its bearing and distance, the
 * frame and the radar (phase 1), then the place's name and description once the marker has
 * stayed in the frame for 2 s (phase 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ArPlaceDetailActivityTest {

    @Test
    public void startItemShowsThePlaceOnceItsMarkerStaysInTheFrame() {
        IntroActivity intro = AppLauncher.launchToIntro();
        ArDevice device = new ArDevice();
        // About 690 m due south of the waterfall (place 101).
        BaseArPlaceDetailActivity.startItem(intro, ItemTable.newInstance().loadItemById(101), ArDevice.location(50.2200, 16.7689));
        // startItem only sends the intent. The activity is built here from the intent the
        // application recorded, and getNextStartedActivity also takes that intent off the queue.
        BaseArPlaceDetailActivity activity = AppLauncher.start(BaseArPlaceDetailActivity.class,
                shadowOf(intro.getApplication()).getNextStartedActivity());

        // showSurface hands the camera screen a surface and returns the camera. The checks then
        // see a running preview turned 90 degrees.
        Camera camera = ArDevice.showSurface(AugmentedRealityWithLayout.camScreen);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        Marker marker = activity.mData.getMarkers().get(0);
        // Distance and Z agree because the place lies due north on the device's longitude. Here Z
        // is the whole northward offset, about 690 m, within 5 m.
        assertEquals(690, marker.getDistance(), 5);
        assertEquals(690, marker.getLocation().getZ(), 5);

        // Facing east the place is off screen: phase 1 follows it with the frame and the radar.
        device.face(90, activity.augmentedView);
        // At heading 90 a place due north is a quarter turn away. So its marker is out of view,
        // yet phase 1 keeps it as the only followed marker.
        assertFalse(marker.isInView());
        assertEquals(Phases.phase1, AugmentedRealityWithLayout.currentPhase);
        assertEquals(Arrays.asList(marker), AugmentedRealityWithLayout.phase1Markers);
        assertTrue(activity.augmentedView.drawFrameFlag);
        assertEquals(47, activity.augmentedView.radar.RADIUS, 0.5);

        // Back at heading 0 for 1000 ms, the place is in view. But 1000 ms is under the 2 s it
        // must stay in the frame, so the phase is still 1.
        device.hold(0, activity.augmentedView, 1000);
        assertTrue(marker.isInView());
        assertEquals(Phases.phase1, AugmentedRealityWithLayout.currentPhase);

        // Another 1500 ms at heading 0 makes 2500 ms in the frame, past 2 s. Phase 2 attaches the
        // detail view, stops drawing the frame and fills in place 101's name and description. The
        // marker sits at the horizontal centre within 1 px because the heading points straight at
        // it.
        device.hold(0, activity.augmentedView, 1500);
        assertEquals(activity.augmentedView.getWidth() / 2, marker.getScreenPosition().getX(), 1);
        assertEquals(Phases.phase2, AugmentedRealityWithLayout.currentPhase);
        assertNotNull(activity.mDetailView.getParent());
        assertFalse(activity.augmentedView.drawFrameFlag);
        assertEquals("Wilczka Waterfall", activity.mName.getText().toString());
        assertTrue(activity.mDescription.getText().toString().startsWith("One of the highest waterfalls"));
    }

    @Test
    public void startItemsFollowsTheClosestPlaceAndWaitsForItToStayInTheFrame() {
        IntroActivity intro = AppLauncher.launchToIntro();
        ArDevice device = new ArDevice();
        // Far is 0.0200 degrees north, about 2.2 km, and Near is 0.0050 degrees, about 560 m.
        // Listing Far first shows that phase 1 picks its one marker by distance, not by list
        // order.
        ArrayList<Item> places = new ArrayList<Item>(Arrays.asList(place("Far", 50.2400), place("Near", 50.2250)));
        BaseArPlaceDetailActivity.startItems(intro, places, ArDevice.location(50.2200, 16.7689));
        BaseArPlaceDetailActivity activity = AppLauncher.start(BaseArPlaceDetailActivity.class,
                shadowOf(intro.getApplication()).getNextStartedActivity());

        device.hold(0, activity.augmentedView, 1000);
        Marker near = AugmentedRealityWithLayout.phase1Markers.get(0);
        assertEquals("Near", near.getName());
        assertEquals(1, AugmentedRealityWithLayout.phase1Markers.size());
        assertTrue(near.isInView());

        // One jolting reading turns the view only part way: the readings are low-pass filtered.
        device.face(90, activity.augmentedView);
        assertTrue(near.isInView());
        // Turning towards east puts a northern place to the left of centre. Its x drops more than
        // 50 px below the middle, yet it stays in view.
        assertTrue(near.getScreenPosition().getX() < activity.augmentedView.getWidth() / 2 - 50);

        // The place left the frame before 2 s were up, so the screen stays in phase 1.
        device.hold(90, activity.augmentedView, 1500);
        assertFalse(near.isInView());
        assertEquals(Phases.phase1, AugmentedRealityWithLayout.currentPhase);
        // A detail view that was never attached has no parent, so null here shows phase 2 never
        // began.
        assertSame(null, activity.mDetailView.getParent());
    }

    /**
     * Builds an unsaved place on the device's longitude 16.7689. Every place then lies due north
     * or south, and only its latitude sets its distance and bearing.
     */
    private static Item place(String name, double latitude) {
        Item place = new Item();
        place.setName(name);
        place.setLatitude(latitude);
        place.setLongitude(16.7689);
        return place;
    }
}

/*
 * Walks the old-photos AR screen through all three phases in one test. The activity starts
 * straight from an intent carrying the place under "object" and the device fix under "LOCATION".
 * The test reads the screen's state from static fields such as augmentedView, currentPhase and the
 * phase-3 widgets. Phase 2 is entered by calling goToPhase2 directly with a place marker that has
 * been given a photo marker. Holding the device on that photo then moves the screen to phase 3.
 */
package pl.norririo.framework.augmentedreality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.framework.augmentedreality.R;
import pl.norririo.framework.augmentedreality.activity.AugmentedRealityOldPhotos.Phases;
import pl.norririo.framework.augmentedreality.ui.PhotoMarker;
import pl.norririo.framework.augmentedreality.ui.PositionMarker;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.AppLauncher;

/**
 * Old photos in AR: the place on a large radar over the camera preview (phase 1); given its old
 * photo, the photo's marker in the frame (phase 2) and, after 2 s there, the photo over the
 * camera with its alpha and scale bars (phase 3).
 */
@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityOldPhotosTest {

    @Test
    public void placeAndItsOldPhotoLeadFromTheRadarToThePhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArDevice device = new ArDevice();
        Item place = new Item();
        place.setName("Wodospad");
        place.setLatitude(50.2262);
        place.setLongitude(16.7689);
        Intent intent = new Intent(context, AugmentedRealityOldPhotos.class).putExtra("object", place)
                .putExtra("LOCATION", ArDevice.location(50.2200, 16.7689));
        AugmentedRealityOldPhotos activity = AppLauncher.start(AugmentedRealityOldPhotos.class, intent);
        // augmentedView is static, so it holds the view of the activity just started. It is read
        // once here and used for every turn below.
        AugmentedView view = AugmentedRealityOldPhotos.augmentedView;

        assertTrue(shadowOf(ArDevice.showSurface(AugmentedRealityOldPhotos.camScreen)).isPreviewing());
        // The place is 0.0062 degrees north, about 690 m, on the device's longitude. So heading 0
        // points at it and its marker is in view.
        device.face(0, view);
        PositionMarker placeMarker = (PositionMarker) activity.mData.getMarkers().get(0);
        assertTrue(placeMarker.isInView());
        // The radar radius is 144 in phase 1. After goToPhase2 it is checked again at 32, which
        // shows the phase change resized it.
        assertEquals(144, view.radar.RADIUS, 0.5);
        assertEquals(Phases.phase1, AugmentedRealityOldPhotos.currentPhase);

        // Nothing in the program calls goToPhase2: here a caller gives the place its old photo.
        File file = new File(context.getCacheDir(), "old.png");
        try (InputStream in = context.getResources().openRawResource(R.drawable.marker_default);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the copy. Each pass writes only
            // the n bytes it read, not the whole 4096-byte buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The photo marker has the place's coordinates, so facing the place also frames the photo.
        PhotoMarker photo = new PhotoMarker(1, "1930", 50.2262, 16.7689, 0, Color.WHITE,
                BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_default), file.getPath());
        // Both steps are taken: the photo hangs under the place marker and is also one of the
        // screen's markers, whose view state the checks below read.
        placeMarker.addPhotoMarker(photo);
        activity.mData.addMarkers(Collections.singletonList(photo));
        AugmentedRealityOldPhotos.goToPhase2(placeMarker);
        assertEquals(32, view.radar.RADIUS, 0.5);

        // 1000 ms at heading 0 frames the photo but falls short of 2 s, so phase 2 holds. The next
        // 1500 ms brings the total to 2500 ms and phase 3.
        device.hold(0, view, 1000);
        assertTrue(view.drawFrameFlag && photo.isInView());
        assertEquals(Phases.phase2, AugmentedRealityOldPhotos.currentPhase);

        device.hold(0, view, 1500);
        assertEquals(Phases.phase3, AugmentedRealityOldPhotos.currentPhase);
        // Phase 3 reports the path given to the marker, sets a photo on the view and attaches the
        // layout with the alpha bar, which starts at 150.
        assertEquals(file.getPath(), AugmentedRealityOldPhotos.phase3PhotoFilePath);
        assertNotNull(view.photo);
        assertTrue(view.drawPhotoFlag);
        assertNotNull(AugmentedRealityOldPhotos.uiLayout.getParent());
        assertEquals("Alfa", AugmentedRealityOldPhotos.endAlphaLabel.getText().toString());
        assertEquals(150, AugmentedRealityOldPhotos.myAlphaBar.getProgress());
    }
}

/*
 * Checks the photo gallery that a tap on a place detail's photo opens. The first test launches the
 * splash screen so the database exists, writes Polish and English titles for the waterfall's two
 * photos, and opens the place through PlaceDetailActivityTest.openDetail with a location set. It
 * then reads the counter and title of each laid-out pager page, and the photo URI requested for
 * page 1/2. The @After method empties the translation table again after every test. The second
 * test checks that a place with no photos hides the photo and starts nothing when it is tapped.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The photo gallery: a tap on the detail's photo pages through the place's photos, each with its
 * "n/N" counter and title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class GalleryActivityTest {

    @After
    public void dropPhotoTitles() {
        // The whole multimedia_translation table is emptied, not only the rows this class inserts.
        DatabaseManager.getInstance().openDatabase().execSQL("DELETE FROM multimedia_translation");
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void detailPhotoOpensTheGalleryWithCounterAndTitles() {
        // The first start creates the tables; the photos of the waterfall get titles in both
        // languages before the place is opened from the home screen.
        AppLauncher.launchSplash();
        // Each row is a multimedia id, a language code and a title: two photos, 1001 and 1002,
        // with one title per language.
        DatabaseManager.getInstance().openDatabase().execSQL("INSERT INTO multimedia_translation VALUES"
                + " (1001, 'pl', 'Próg wodospadu'), (1001, 'en', 'The falls'),"
                + " (1002, 'pl', 'Taras widokowy'), (1002, 'en', 'The viewing terrace')");
        DatabaseManager.getInstance().closeDatabase();
        // A last known location is set from PlaceListActivityTest's coordinates before the place
        // list is opened.
        AppLauncher.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                PlaceListActivityTest.LATITUDE, PlaceListActivityTest.LONGITUDE, 1000L);
        PlaceDetailActivity detail = PlaceDetailActivityTest.openDetail("Przyroda", "Wodospad Wilczki");

        detail.findViewById(R.id.place_photo).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the photo opened nothing", intent);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        GalleryActivity gallery = AppLauncher.start(GalleryActivity.class, intent);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // The waterfall has two photos, so the counters run "1/2" and "2/2".
        assertEquals(2, pager.getAdapter().getCount());
        Map<String, String> titles = new HashMap<String, String>();
        View first = null;
        // Only the pager's laid-out pages are read, keyed by their counter text; the test runs
        // under the pl qualifier, so the Polish titles are expected.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String position = ((TextView) page.findViewById(R.id.photo_position)).getText().toString();
            titles.put(position, ((TextView) page.findViewById(R.id.photo_name)).getText().toString());
            if (position.equals("1/2")) {
                first = page;
            }
        }
        assertEquals("Próg wodospadu", titles.get("1/2"));
        assertEquals("Taras widokowy", titles.get("2/2"));
        ImageViewTouch photo = (ImageViewTouch) first.findViewById(R.id.photo);
        String photoUri = ImageLoader.getInstance().getLoadingUriForView(photo);
        // Page 1/2 loads photo 1001, with null as the URL parameter, and only the start of the URI
        // is compared.
        assertTrue(photoUri, photoUri.startsWith(Api.getObjectPhotoWithParams(1001, null)));
        // Only the gallery may turn with the device.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, gallery.getRequestedOrientation());
        // The detail screen stays locked to sensor portrait, while the gallery leaves its
        // orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, detail.getRequestedOrientation());
    }

    @Test
    public void placeWithoutPhotosOffersNoGallery() {
        // This place has no photos, so the photo container is hidden, and a click on the hidden
        // view must start nothing.
        PlaceDetailActivity detail = PlaceDetailActivityTest.openDetail("Gdzie zjeść", "Kawiarnia Pod Lesicą");

        assertEquals(View.GONE, detail.findViewById(R.id.place_photo_container).getVisibility());
        detail.findViewById(R.id.place_photo).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

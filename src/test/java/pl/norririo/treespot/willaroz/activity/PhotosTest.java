/*
 * Starts a local ContentServer before each test and points the static ApiConstants.SERVER_URL at
 * it, so every image URL the app builds reaches that server. The server serves a distinctive
 * placeholder per id. The tests walk from the intro tiles through lists, the place detail and the
 * gallery. For each image view they compare the top-left pixel of what the view shows with the
 * top-left pixel of the placeholder file for the expected id. Native graphics mode makes
 * Robolectric decode and draw real pixels, which the colour comparison depends on.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import contentserver.ContentServer;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pl.norririo.framework.api.ApiConstants;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * Photos and icons from the content server, shown by the image loader in the lists, the details
 * and the gallery: each image view shows the placeholder that the server serves for its id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {
    /**
     * A new server for every test, stopped again in tearDown.
     */
    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start();
        // The URL is static and shared by the whole JVM, so it is set before any activity is
        // launched.
        ApiConstants.SERVER_URL = mServer.getUrl();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void placesShowCategoryIconsListDetailAndGalleryPhotos() throws IOException {
        CategoryActivity categories = open(AppLauncher.launchToIntro(), R.id.intro_places, CategoryActivity.class);
        ListView list = list(categories);
        // getChildCount counts only rows laid out, not adapter items. Child i matches item i
        // because a freshly filled list starts at position 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            ItemCategory category = (ItemCategory) list.getItemAtPosition(i);
            assertShows(mServer.getIconFile(category.getId()), list.getChildAt(i).findViewById(R.id.category_icon));
        }

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Starts the activity from the intent that the row click queued.
        PlaceListActivity places = start(PlaceListActivity.class);
        list = list(places);
        for (int i = 0; i < list.getChildCount(); i++) {
            Item place = (Item) list.getItemAtPosition(i);
            assertShows(mServer.getPhotoFile(place.getThumbId()), list.getChildAt(i).findViewById(R.id.place_photo));
        }

        // Read before the click so the detail's photo and the gallery's first photo can be looked
        // up from the same item.
        Item place = (Item) list.getItemAtPosition(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PlaceDetailActivity detail = start(PlaceDetailActivity.class);
        // The detail's views may be filled after it starts, so the test waits for the photo view
        // to exist.
        assertTrue(AppLauncher.waitFor(() -> detail.findViewById(R.id.place_photo) != null));
        assertShows(mServer.getPhotoFile(place.getThumbId()), (ImageView) detail.findViewById(R.id.place_photo));

        detail.findViewById(R.id.place_photo).performClick();
        GalleryActivity gallery = start(GalleryActivity.class);
        // The gallery is expected to open on the place's first image multimedia.
        assertShows(mServer.getPhotoFile(place.getImageMultimedias().get(0).getId()), (ImageView) gallery.findViewById(R.id.photo));
    }

    @Test
    public void tripAndRoomListsShowPhotos() throws IOException {
        ListView trips = list(open(AppLauncher.launchToIntro(), R.id.intro_trips, TripListActivity.class));
        for (int i = 0; i < trips.getChildCount(); i++) {
            Trip trip = (Trip) trips.getItemAtPosition(i);
            assertShows(mServer.getPhotoFile(trip.getItem().getThumbId()), trips.getChildAt(i).findViewById(R.id.trip_photo));
        }

        // A fresh intro is launched for the rooms tile.
        ListView rooms = list(open(AppLauncher.launchToIntro(), R.id.intro_rooms, ArticleListActivity.class));
        for (int i = 0; i < rooms.getChildCount(); i++) {
            Item room = (Item) rooms.getItemAtPosition(i);
            assertShows(mServer.getPhotoFile(room.getThumbId()), rooms.getChildAt(i).findViewById(R.id.article_photo));
        }
    }

    /**
     * Taps a home-screen tile and starts the activity that tap queued.
     */
    private static <T extends Activity> T open(IntroActivity intro, int tile, Class<T> activityClass) {
        intro.findViewById(tile).performClick();
        return start(activityClass);
    }

    private static <T extends Activity> T start(Class<T> activityClass) {
        return AppLauncher.start(activityClass, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Waits until the list has at least one laid-out row, then looks the list up again for the
     * caller.
     */
    private static ListView list(Activity activity) {
        assertTrue(AppLauncher.waitFor(() -> {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            return list != null && list.getChildCount() > 0;
        }));
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * Takes the expected colour from the placeholder file the server holds. It then polls until
     * the view shows that colour, because images load asynchronously. The waitFor result is
     * ignored so that a timeout fails on the hex comparison below, which prints both colours.
     */
    private static void assertShows(File placeholder, ImageView view) throws IOException {
        byte[] png = Files.readAllBytes(placeholder.toPath());
        int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        AppLauncher.waitFor(() -> colourOf(view) == colour);
        assertEquals(Integer.toHexString(colour), Integer.toHexString(colourOf(view)));
    }

    /**
     * Reads the top-left pixel from a plain BitmapDrawable or from the zoom library's
     * IBitmapDrawable. Any other drawable, or none at all, counts as 0.
     */
    private static int colourOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : drawable instanceof IBitmapDrawable ? ((IBitmapDrawable) drawable).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }
}

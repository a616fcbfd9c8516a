/*
 * Each test reaches a place's detail screen through openDetail. openDetail reuses
 * PlaceListActivityTest's helpers to open a category's list from the home screen and tap the row
 * with the given name. It then starts PlaceDetailActivity from the intent that tap queued and
 * waits for the name to be filled. The tests read the filled views, click the action rows, and
 * check either the next intent the shadow application recorded or the latest toast. A location set
 * with AppLauncher.setLastKnownLocation must be in place before openDetail, so the distance and
 * navigate views are built with it.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.table.treespot.PlannerTable;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The place detail and its actions: call, e-mail, website, navigate and the planner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class PlaceDetailActivityTest {

    /**
     * Has an address, phone, e-mail, website and two photos; the contact-row tests rely on all of
     * them.
     */
    private static final String CAVE = "Jaskinia Niedźwiedzia";
    /**
     * Has no phone, e-mail or website, and no street address.
     */
    private static final String WATERFALL = "Wodospad Wilczki";

    @Test
    public void withoutLocationDetailShowsThePlaceWithoutDistanceOrNavigation() {
        PlaceDetailActivity activity = openDetail("Przyroda", CAVE);

        assertEquals("JASKINIA NIEDŹWIEDZIA", text(activity, R.id.place_name));
        assertEquals("Kletno 18", text(activity, R.id.place_address));
        assertEquals("+48 74 000 00 11", text(activity, R.id.place_phone));
        assertEquals("rezerwacje@jaskinia.example", text(activity, R.id.place_email));
        assertEquals("http://jaskinia.example", text(activity, R.id.place_www));
        assertEquals("2", text(activity, R.id.place_photo_count));
        // The image loader keeps the URI it is fetching for each view. Only the prefix is
        // compared, so any parameters added after the object photo URI for 1004 do not matter.
        String photoUri = ImageLoader.getInstance().getLoadingUriForView(
                (ImageView) activity.findViewById(R.id.place_photo));
        assertTrue(photoUri, photoUri.startsWith(Api.getObjectPhotoWithParams(1004, null)));
        // The description is HTML loaded into a WebView. The shadow keeps the data of the last
        // loadDataWithBaseURL call, so the markup can be searched.
        String html = shadowOf((WebView) activity.findViewById(R.id.place_web_description))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>Zwiedzanie wyłącznie z przewodnikiem</b>"));
        // With no known fix, both the distance and the navigate button are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.place_distance_from_user).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.place_navigate).getVisibility());
    }

    @Test
    public void withLocationNavigateOpensDirectionsOnlyWhenTapped() {
        AppLauncher.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                PlaceListActivityTest.LATITUDE, PlaceListActivityTest.LONGITUDE, 1000L);
        PlaceDetailActivity activity = openDetail("Przyroda", WATERFALL);
        Application application = RuntimeEnvironment.getApplication();

        // openDetail already took the list tap's intent, so any started activity here would have
        // come from opening the detail itself.
        assertNull("directions opened with the detail", shadowOf(application).getNextStartedActivity());
        TextView distance = (TextView) activity.findViewById(R.id.place_distance_from_user);
        // The waterfall at 50.2262, 16.7689 is expected to be 301 m from the guest house.
        assertEquals("301 m", distance.getText().toString());
        // Compound drawable index 1 is the top one, whereas the list rows use the left one. The
        // arrow must be turned within 1 degree of the bearing from the guest house.
        assertEquals(PlaceListActivityTest.bearingTo(50.2262, 16.7689),
                PlaceListActivityTest.drawnAngle(distance.getCompoundDrawables()[1]), 1f);
        // The place has neither phone, e-mail nor website; the city stands in for the address.
        assertEquals(View.GONE, activity.findViewById(R.id.place_phone_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.place_mail_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.place_www_container).getVisibility());
        assertEquals("Międzygórze", text(activity, R.id.place_address));

        activity.findViewById(R.id.place_navigate).performClick();

        Intent directions = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The destination is the waterfall and the source is the device's fix, both written as
        // stored, with a dot as decimal separator.
        assertEquals("http://maps.google.com/maps?daddr=50.2262,16.7689&saddr=50.22557,16.77301",
                directions.getDataString());
    }

    @Test
    public void contactRowsSendTheDialerMailAndBrowserIntents() {
        PlaceDetailActivity activity = openDetail("Przyroda", CAVE);
        Application application = RuntimeEnvironment.getApplication();

        activity.findViewById(R.id.place_phone_container).performClick();
        Intent dial = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone number is passed on as shown, spaces included.
        assertEquals("tel:+48 74 000 00 11", dial.getData().toString());

        activity.findViewById(R.id.place_mail_container).performClick();
        Intent mail = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The scheme and the address are checked separately, so any encoding of the rest of the
        // URI does not matter.
        assertEquals("rezerwacje@jaskinia.example", mail.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.place_www_container).performClick();
        Intent browser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://jaskinia.example", browser.getDataString());
    }

    @Test
    public void contactRowsWithoutAnAppToTakeThemShowFunctionUnavailable() {
        PlaceDetailActivity activity = openDetail("Przyroda", CAVE);
        // From here on a start that no activity resolves throws ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        for (int id : new int[]{R.id.place_phone_container, R.id.place_mail_container, R.id.place_www_container}) {
            // Clears earlier toasts, so the toast read below belongs to this click.
            ShadowToast.reset();
            activity.findViewById(id).performClick();

            // The toast uses a custom view whose first child holds the message text.
            ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
            assertEquals("Ta funkcja jest niedostępna na tym urządzeniu",
                    ((TextView) toast.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void plannerViewAddsThePlaceAndTakesItOff() {
        PlaceDetailActivity activity = openDetail("Przyroda", WATERFALL);
        View planner = activity.findViewById(R.id.place_planner);

        // The first tap adds the place, and the planner table is expected to hold the waterfall
        // under item id 101.
        planner.performClick();
        assertEquals("Dodano do planera", ShadowToast.getTextOfLatestToast());
        assertTrue(PlannerTable.newInstance().isItemInPlanner(101));

        // A second tap on the same view takes the place off, so the view toggles on the stored
        // state.
        planner.performClick();
        assertEquals("Usunięto z planera", ShadowToast.getTextOfLatestToast());
        assertFalse(PlannerTable.newInstance().isItemInPlanner(101));
    }

    /**
     * Opens the named category's places from the home screen, taps the named place and brings up
     * its detail once it is loaded.
     */
    static PlaceDetailActivity openDetail(String categoryName, String placeName) {
        ListView places = PlaceListActivityTest.listOf(PlaceListActivityTest.openPlaces(categoryName));
        // The row's position equals its child index, because the list was just filled from the
        // top.
        int position = PlaceListActivityTest.texts(places, R.id.place_name).indexOf(placeName);
        places.performItemClick(places.getChildAt(position), position, position);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with a clear message when the row click queued no intent, before starting
        // anything.
        assertNotNull("the place row opened nothing", intent);
        final PlaceDetailActivity activity = AppLauncher.start(PlaceDetailActivity.class, intent);
        // The detail fills its views asynchronously, and an empty place name means it has not
        // loaded yet.
        assertTrue("the detail did not load", AppLauncher.waitFor(new AppLauncher.Condition() {
            @Override
            public boolean holds() {
                return text(activity, R.id.place_name).length() > 0;
            }
        }));
        return activity;
    }

    private static String text(PlaceDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Checks the guest house's contact card, opened from the home screen's contact tile, under the
 * Polish qualifier. Each row is clicked and the intent it starts is compared by action and data
 * with the string resources the row uses. With activity resolution switched on, rows that find no
 * app must show the "function unavailable" toast and start nothing. The map button's intent is
 * then opened as MapActivity, using MapActivityTest.mapOf to reach the map and check the guest
 * house marker and its info window.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The contact job: the home screen's contact tile opens the guest house's card, whose rows call,
 * write, open its pages, start Skype and show it on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class ContactActivityTest {

    @Test
    public void contactTileRowsSendTheirIntents() {
        ContactActivity contact = openContact();

        assertEquals("KONTAKT", contact.getSupportActionBar().getTitle().toString());
        // Phone numbers are dialed with the "tel:" scheme in front of the raw string resource, so
        // a change to how the number is stored shows up here.
        assertIntent(contact, R.id.contact_phone_container, Intent.ACTION_DIAL, "tel:" + contact.getString(R.string.contact_phone));
        assertIntent(contact, R.id.contact_cell_phone_container, Intent.ACTION_DIAL, "tel:" + contact.getString(R.string.contact_cell_phone));
        assertIntent(contact, R.id.contact_www_container, Intent.ACTION_VIEW, contact.getString(R.string.contact_www));
        // The mail address is expected as Uri.fromParts builds it, so any characters the address
        // needs encoded are compared encoded.
        assertIntent(contact, R.id.contact_mail_container, Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", contact.getString(R.string.contact_mail), null).toString());
        // Skype uses ACTION_VIEW with a "skype:" URI, and the prices and booking rows open their
        // URL resources unchanged.
        assertIntent(contact, R.id.contact_skype_container, Intent.ACTION_VIEW, "skype:" + contact.getString(R.string.contact_skype));
        assertIntent(contact, R.id.contact_price_container, Intent.ACTION_VIEW, contact.getString(R.string.contact_prices_URL));
        assertIntent(contact, R.id.contact_booking, Intent.ACTION_VIEW, contact.getString(R.string.contact_booking_URL));
    }

    @Test
    public void withNoAppForTheCallsOrSkypeAToastSaysTheFunctionIsUnavailable() {
        ContactActivity contact = openContact();
        // With checkActivities on, the shadow application rejects intents that no installed
        // activity can handle, which is how a device without a dialer or Skype behaves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        for (int id : new int[]{R.id.contact_phone_container, R.id.contact_cell_phone_container, R.id.contact_skype_container}) {
            // The toast is reset before each click so that getLatestToast returns the one from
            // that click and not an earlier row's.
            ShadowToast.reset();
            contact.findViewById(id).performClick();
            // The toast's text is read from the first child of its view, so a different toast
            // layout would break this lookup.
            TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
            assertEquals(contact.getString(R.string.function_unavailable), toast.getText().toString());
            // Besides the toast, the failed call must leave nothing in the started-activity queue.
            assertNull(AppLauncher.nextStarted());
        }
    }

    @Test
    public void mapButtonShowsTheGuestHouseOnTheMapWithItsInfoWindow() {
        ContactActivity contact = openContact();
        contact.findViewById(R.id.contact_map).performClick();
        Intent intent = AppLauncher.nextStarted();
        // The map button passes the guest house as an Item in the "object" extra, with id -5.
        Item guestHouse = intent.getParcelableExtra("object");
        assertEquals(-5L, guestHouse.getId());

        GoogleMap map = MapActivityTest.mapOf(AppLauncher.start(MapActivity.class, intent));
        // Markers are added once the data and the map are both ready, so the test waits for
        // exactly one.
        assertTrue(AppLauncher.waitFor(() -> map.getMarkers().size() == 1));

        Marker marker = map.getMarkers().get(0);
        assertEquals("Willa Róż", marker.getTitle());
        assertEquals(new LatLng(50.22557, 16.77301), marker.getPosition());

        // The window is shown again once its image has loaded, and then only once.
        map.performMarkerClick(marker);
        // Both the window view and the photo's drawable are required, so the check only passes
        // after the image has loaded into the window.
        assertTrue(AppLauncher.waitFor(() -> marker.getInfoWindowView() != null
                && ((ImageView) marker.getInfoWindowView().findViewById(R.id.photo)).getDrawable() != null));
        assertEquals("Willa Róż", ((TextView) marker.getInfoWindowView().findViewById(R.id.title)).getText().toString());
    }

    private static ContactActivity openContact() {
        AppLauncher.launchToIntro().findViewById(R.id.intro_contact).performClick();
        // The card is reached through the home screen's contact tile, so every test here also
        // covers that tile's intent.
        return AppLauncher.start(ContactActivity.class, AppLauncher.nextStarted());
    }

    /**
     * Clicks the row and compares the next started intent's action and data string exactly, so any
     * extra query or different scheme fails the check.
     */
    private static void assertIntent(ContactActivity contact, int rowId, String action, String data) {
        contact.findViewById(rowId).performClick();
        Intent intent = AppLauncher.nextStarted();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

}

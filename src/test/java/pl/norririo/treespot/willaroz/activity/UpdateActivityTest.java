/*
 * Runs the manual update end to end against ContentServer, a local HTTP server built from the
 * files in stubs/server, whose address replaces ApiConstants.SERVER_URL before each test. Each
 * test opens UpdateActivity through the intent the side menu sends, ticks parts, taps do_update
 * and waits for the toast that ends the run; a successful run also starts IntroActivity. The
 * success test then checks the rows, GPX file, page image and cached photos that came from the
 * server. The other tests cover a stopped server and an activity recreated during the run.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.norririo.framework.BaseApplication;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.api.ApiConstants;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.database.table.treespot.TripTable;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.SharedPreferencesUtils;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * Manual update: the side menu's settings item opens UpdateActivity, whose do_update downloads the
 * checked parts from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private ContentServer mServer;
    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test on a free loopback port, so its URL differs from
        // run to run.
        mServer = ContentServer.start();
        // SERVER_URL is a static field that takes the address without a trailing slash, as getUrl
        // returns it.
        ApiConstants.SERVER_URL = mServer.getUrl();
        // The image loader lives as long as the process; each test is a new process here.
        ImageLoader.getInstance().destroy();
        // init after destroy sets the loader up again with the app's own configuration, so
        // downloaded photos land in the disk cache that the success test searches.
        ImageLoader.getInstance().init(((BaseApplication) mApplication).getImageLoaderConfiguration());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void updateBringsTheServersDataFilesAndPhotos() throws Exception {
        UpdateActivity update = openFromTheMenu();
        // Before the update, the label shows the date of the data already present, after the
        // database_from text and a space.
        assertEquals(mApplication.getString(R.string.database_from) + " 2015.02.23",
                ((TextView) update.findViewById(R.id.last_update)).getText().toString());

        ((CheckBox) update.findViewById(R.id.database)).setChecked(true);
        ((CheckBox) update.findViewById(R.id.photos)).setChecked(true);
        update.findViewById(R.id.do_update).performClick();
        // Pending transactions are run so that the fragment added by the click exists now. It is
        // registered under the empty tag, and its view is kept for the checks after the run.
        update.getSupportFragmentManager().executePendingTransactions();
        View dialog = update.getSupportFragmentManager().findFragmentByTag("").getView();

        assertTrue(AppLauncher.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(mApplication.getString(R.string.update_completed_successfully), ShadowToast.getTextOfLatestToast());
        // The dialog showed the steps' progress, the big photos last.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_horizontal_progress).getVisibility());
        assertEquals(mApplication.getString(R.string.big_photos), ((TextView) dialog.findViewById(R.id.update_info)).getText().toString());
        Intent intent = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        // IntroActivity is started from the intent sent on success before the new data is read
        // back.
        AppLauncher.start(IntroActivity.class, intent);

        // These values are expected from the server's data, so reading them back shows that the
        // download replaced the database rows.
        assertEquals("Museum of Mountain Tourism", ItemTable.newInstance().loadItemById(109).getName());
        assertEquals(6.6, TripTable.newInstance().loadTripById(201).getDistance(), 0.001);
        // The stored GPX file for trip 201 must match, byte for byte, the file ContentServer
        // serves for /trip/track/201.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/gpx/201.gpx").toPath()),
                Files.readAllBytes(new File(FileUtils.getGpxPath(mApplication, 201)).toPath()));
        // ContentServer serves app-info.png only because a page in its data lists it among its
        // images.
        assertTrue(new File(FileUtils.getPagePath(mApplication, "app-info.png")).isFile());
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // Photos and category icons are looked up in the disk cache by their request URLs at the
        // geo_256 size, so the same URL builders as the app's must be used.
        assertNotNull(DiskCacheUtils.findInCache(Api.getObjectPhotoWithParams(1023, "geo_256"), cache));
        assertNotNull(DiskCacheUtils.findInCache(Api.getCategoryPhotoWithParams(5, "geo_256"), cache));
    }

    @Test
    public void serverFailureShowsAnError() {
        UpdateActivity update = openFromTheMenu();
        ((CheckBox) update.findViewById(R.id.database)).setChecked(true);
        // The time is read before the run so the test can show that the failure leaves it
        // unchanged.
        long lastUpdate = SharedPreferencesUtils.getLastUpdate(mApplication);
        // Stopping the server before the click makes the update's requests fail.
        mServer.stop();
        update.findViewById(R.id.do_update).performClick();

        assertTrue(AppLauncher.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(mApplication.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        // On failure no activity is started, whereas success starts IntroActivity.
        assertNull(shadowOf(mApplication).getNextStartedActivity());
        // The failed run keeps the previous update's time, so its trips are checked again later.
        assertEquals(lastUpdate, SharedPreferencesUtils.getLastUpdate(mApplication));
    }

    @Test
    public void aRotationDuringTheUpdateLetsTheOneRunningUpdateFinish() {
        // setup() drives the activity through create, start and resume, so recreate can later
        // rebuild it the way a rotation would.
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class, menuIntent()).setup();
        ((CheckBox) controller.get().findViewById(R.id.database)).setChecked(true);
        controller.get().findViewById(R.id.do_update).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();

        // The activity is destroyed and rebuilt while the update started before is still running.
        controller.recreate();

        assertTrue(AppLauncher.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(mApplication.getString(R.string.update_completed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(IntroActivity.class.getName(), shadowOf(mApplication).getNextStartedActivity().getComponent().getClassName());
        // Exactly one toast shows that only one update ran, with no second run started by the
        // rebuilt activity.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private UpdateActivity openFromTheMenu() {
        return AppLauncher.start(UpdateActivity.class, menuIntent());
    }

    /**
     * Taps the side menu's settings item and returns the intent it sends to UpdateActivity.
     */
    private Intent menuIntent() {
        // The settings item is reached from a freshly launched home screen.
        AppLauncher.launchToIntro().findViewById(R.id.menu_settings).performClick();
        Intent intent = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The menu first brings back Intro (CLEAR_TOP), below UpdateActivity.
        shadowOf(mApplication).clearNextStartedActivities();
        // The queue of started activities is now empty, so tests that read the next started
        // activity see only what the update itself starts.
        return intent;
    }
}

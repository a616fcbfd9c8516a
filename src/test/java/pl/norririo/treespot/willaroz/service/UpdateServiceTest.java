/*
 * Runs UpdateService by hand against a ContentServer started for each test, with the database
 * managers reset so they open this test's database. Each test takes the intent that a splash or a
 * notification starts and passes it to handle. handle creates the service, runs onHandleIntent on
 * the test thread and then calls AppLauncher.idle; the test then checks what followed: broadcasts,
 * started activities, toasts and data. The first test listens for progress, the second stops the
 * server before the download, and the third updates a copy of the database and then has the splash
 * bring it into the live one.
 */
package pl.norririo.treespot.willaroz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pl.norririo.framework.api.ApiConstants;
import pl.norririo.framework.database.DatabaseCopyManager;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.model.UpdateOption;
import pl.norririo.framework.receiver.UpdateReceiver;
import pl.norririo.framework.service.AbsUpdateService;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.activity.IntroActivity;
import pl.norririo.treespot.willaroz.activity.SplashActivity;

/**
 * The update service as its intents start it: the splash's download of the database, with its
 * broadcasts reaching UpdateReceiver, and the replacement of the database from the "update
 * downloaded" notification.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private ContentServer mServer;
    private final Application mApplication = RuntimeEnvironment.getApplication();
    /**
     * Tags of the progress broadcasts, in the order they arrive; JUnit builds a new instance for
     * each test method, so each test starts with an empty list.
     */
    private final List<String> mProgress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start();
        ApiConstants.SERVER_URL = mServer.getUrl();
        // The database managers live as long as the process; each test is a new process here.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseCopyManager.class, "instance", null);
        DatabaseManager.initializeInstance(mApplication);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void splashDownloadReportsProgressAndDoneToUpdateReceiver() {
        // setup runs the splash's start; because DownloadingSplash asks to download the database,
        // it starts the update service, whose intent is read next.
        Robolectric.buildActivity(DownloadingSplash.class).setup();
        Intent intent = shadowOf(mApplication).getNextStartedService();
        assertEquals(AbsUpdateService.Action.UPDATE, intent.getStringExtra(AbsUpdateService.UPDATE_ACTION));
        // Registered before handle, so every progress broadcast of the run is caught.
        listenToProgress();

        handle(intent);

        // Trips and pages are among the progress tags, so both steps reported while they ran.
        assertTrue(mProgress.contains(mApplication.getString(R.string.trips)));
        assertTrue(mProgress.contains(mApplication.getString(R.string.pages)));
        assertEquals(IntroActivity.class.getName(),
                shadowOf(mApplication).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Museum of Mountain Tourism", ItemTable.newInstance().loadItemById(109).getName());
        assertTrue(new File(FileUtils.getGpxPath(mApplication, 202)).isFile());
        assertTrue(new File(FileUtils.getPagePath(mApplication, "app-info.png")).isFile());
    }

    @Test
    public void splashDownloadErrorReachesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(DownloadingSplash.class).setup().get();
        // Stopped after the service intent has been sent but before it is handled, so the download
        // meets a closed server.
        mServer.stop();

        handle(shadowOf(mApplication).getNextStartedService());

        assertEquals(mApplication.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The error reaches the splash, which shows the no-connection toast and finishes.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void downloadedUpdateReplacesTheDatabaseAndSplashGoesOnToIntro() {
        // The first launch imports the assets, which have no item 109; the later checks rely on
        // that absence.
        AppLauncher.launchSplash();
        // An update into the copy of the database, with notifications, as the update screens send it.
        Intent update = new Intent(Intent.ACTION_SYNC, null, mApplication, UpdateService.class);
        update.putExtra(AbsUpdateService.UPDATE_ACTION, AbsUpdateService.Action.UPDATE);
        // With the copy flag set, the live database still lacks item 109 after handle, as the
        // assert below shows.
        update.putExtra(AbsUpdateService.UPDATE_USING_COPY_DATABASE, true);
        update.putExtra(AbsUpdateService.UPDATE_WITH_PROGRESS_NOTIFICATION, true);
        update.putParcelableArrayListExtra(AbsUpdateService.UPDATE_WITH_LIST,
                new ArrayList<>(Arrays.asList(UpdateOption.Option.DATABASE)));
        handle(update);
        assertNull(ItemTable.newInstance().loadItemById(109));

        // The user taps the "update downloaded" notification.
        NotificationManager manager = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is a PendingIntent; its saved intent is what a tap
        // would send.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(),
                mApplication.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // The splash opened by the tap starts the service again; handling that intent puts item
        // 109 into the live database, and the splash then goes on to IntroActivity.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        handle(shadowOf(mApplication).getNextStartedService());

        assertEquals(IntroActivity.class.getName(),
                shadowOf(mApplication).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Museum of Mountain Tourism", ItemTable.newInstance().loadItemById(109).getName());
    }

    private void handle(Intent intent) {
        // create runs onCreate only; onHandleIntent is then called directly, so the work runs on
        // the test thread and has finished when the checks read its results.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Lets posted work, such as delivering the broadcasts, run before the checks look for it.
        AppLauncher.idle();
    }

    private void listenToProgress() {
        // The receiver is not stored anywhere; it is built for the UPDATE_PROGRESS action alone,
        // and only its onProgress does anything, adding each tag.
        new UpdateReceiver(mApplication, new UpdateReceiver.Receiver() {
            @Override
            public void onReplaced(Intent intent) {
            }

            @Override
            public void onDownloaded(Intent intent) {
            }

            @Override
            public void onError(Intent intent) {
            }

            @Override
            public void onProgress(Intent intent, String tag, int max, int val) {
                mProgress.add(tag);
            }
        }, Arrays.asList(UpdateReceiver.Action.UPDATE_PROGRESS));
    }

    /**
     * The splash of an app that downloads its database on the first start.
     */
    public static class DownloadingSplash extends SplashActivity {
        /**
         * Returning true makes the splash start UpdateService with the UPDATE action when it
         * starts, which the first two tests read with getNextStartedService.
         */
        @Override
        protected boolean downloadDatabaseOnStart() {
            return true;
        }
    }
}

/*
 * Checks the new-data prompt that the home screen shows after asking a local content server for
 * its last-modified time. setUp points ApiConstants.SERVER_URL at a fresh server, clears the
 * static once-per-process flag, routes AsyncTasks into a paused executor and reports a connected
 * Wi-Fi network. Each test launches the home screen, then runs the queued background work with
 * runAll, whose count shows whether a check was made, and idles the main thread so the result can
 * show the dialog. The dialog is found by NewUpdateDialog.TAG, and its buttons either start
 * UpdateActivity or just close it.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import pl.norririo.framework.api.ApiConstants;
import pl.norririo.framework.util.SharedPreferencesUtils;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.dialog.NewUpdateDialog;

/**
 * The new-data prompt: Intro asks the content server for its last-modified time when the network
 * is up and offers the update when the server's data is newer than the last update.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityUpdateCheckTest {
    /**
     * The server is started anew before each test and stopped after it.
     */
    private ContentServer mServer;
    /**
     * AsyncTasks queue here until runAll, which runs them and returns how many there were.
     */
    private final PausedExecutorService mBackground = new PausedExecutorService();
    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start();
        ApiConstants.SERVER_URL = mServer.getUrl();
        // Intro checks once per process; each test is a fresh start.
        ReflectionHelpers.setStaticField(IntroActivity.class, "wasUpdateAvailabilityChecked", false);
        // Without the executor override, the check would run where the test could not count or
        // time it.
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
        // The network starts as connected; noPromptWhenDataIsCurrentOrNetworkIsDown switches it to
        // disconnected part way through.
        setNetwork(NetworkInfo.DetailedState.CONNECTED);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void newerDataIsOfferedAndDownloadOpensUpdateActivity() {
        IntroActivity intro = AppLauncher.launchToIntro();
        // Exactly one background task is queued at launch, the server check; AppLauncher.idle then
        // delivers its result to the main thread.
        assertEquals(1, mBackground.runAll());
        AppLauncher.idle();

        DialogFragment dialog = prompt(intro);
        assertTrue(dialog.getDialog().isShowing());
        // The positive answer must start UpdateActivity and dismiss the prompt.
        dialog.getView().findViewById(R.id.positive_answer).performClick();
        AppLauncher.idle();

        assertEquals(UpdateActivity.class.getName(),
                shadowOf(mApplication).getNextStartedActivity().getComponent().getClassName());
        assertNull(prompt(intro));
    }

    @Test
    public void laterClosesThePrompt() {
        IntroActivity intro = AppLauncher.launchToIntro();
        mBackground.runAll();
        AppLauncher.idle();

        // The negative answer only dismisses the prompt and starts no screen.
        prompt(intro).getView().findViewById(R.id.negative_answer).performClick();
        AppLauncher.idle();

        assertNull(prompt(intro));
        assertNull(shadowOf(mApplication).getNextStartedActivity());
    }

    @Test
    public void noPromptWhenDataIsCurrentOrNetworkIsDown() {
        // The server's time is multiplied by 1000, so the last update is in milliseconds: a server
        // time of 100 is stored as 100000, the same moment, and data that is not newer brings no
        // prompt.
        SharedPreferencesUtils.setLastUpdate(mApplication, mServer.getLastModifiedTime() * 1000L);
        IntroActivity intro = AppLauncher.launchToIntro();
        assertEquals(1, mBackground.runAll());
        AppLauncher.idle();
        assertNull(prompt(intro));

        // The flag is cleared again because one test launches the home screen twice.
        ReflectionHelpers.setStaticField(IntroActivity.class, "wasUpdateAvailabilityChecked", false);
        // With the last update at 0 any server data would be newer, so only the disconnected
        // network keeps the prompt away, and runAll returning 0 shows no check was queued.
        SharedPreferencesUtils.setLastUpdate(mApplication, 0);
        setNetwork(NetworkInfo.DetailedState.DISCONNECTED);
        intro = AppLauncher.launchToIntro();
        assertEquals(0, mBackground.runAll());
        AppLauncher.idle();
        assertNull(prompt(intro));
    }

    private static DialogFragment prompt(IntroActivity intro) {
        // Returns null when the prompt was never shown or has been dismissed.
        return (DialogFragment) intro.getSupportFragmentManager().findFragmentByTag(NewUpdateDialog.TAG);
    }

    private void setNetwork(NetworkInfo.DetailedState state) {
        ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as Wi-Fi, and its state follows the detailed state: CONNECTED
        // maps to connected and any other value to disconnected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0,
                true, state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}

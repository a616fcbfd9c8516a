/*
 * Test helpers that drive the app under Robolectric the way a device would. Activities are built
 * with ActivityController, and the paused main looper is run by hand. The app also works on
 * background threads, so the waits loop on the real clock: run the looper, check, sleep 20 ms, for
 * at most TIMEOUT_MILLIS. Started activities are read from the application's shadow, which hands
 * out each intent once. A test therefore takes the intent with launchSplash, nextStarted or
 * waitForStartedActivity and passes it to start to bring the next screen up.
 */
package pl.norririo.treespot.willaroz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.norririo.treespot.willaroz.activity.IntroActivity;
import pl.norririo.treespot.willaroz.activity.SplashActivity;

/**
 * Starts the app as its launcher does and follows the activities it opens, running the main
 * looper and waiting for the app's background threads.
 */
public final class AppLauncher {
    /**
     * This is a real-time limit of 20 s for every wait. Past it, the waits return null or false
     * instead of throwing.
     */
    private static final long TIMEOUT_MILLIS = 20000;

    private AppLauncher() {
    }

    /**
     * Starts SplashActivity and waits for the intent it sends on; null if none within the timeout.
     */
    public static Intent launchSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each round moves the looper clock on by 2000 ms, so the splash's delayed posts run
        // without real waiting.
        return waitForStartedActivity(Duration.ofMillis(2000));
    }

    /**
     * Launches the app and brings up the IntroActivity that the splash opens.
     */
    public static IntroActivity launchToIntro() {
        Intent intent = launchSplash();
        // Failing here stops with a message rather than passing a null intent to start.
        assertNotNull("the splash opened no activity", intent);
        return start(IntroActivity.class, intent);
    }

    /**
     * Creates, starts and resumes the activity for an intent that the app sent.
     */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() creates, starts, post-creates and resumes the activity and makes it visible.
        // idle() then runs what those callbacks posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs the main looper, letting the given delay pass, until an activity is started or the
     * timeout ends; returns its intent or null.
     */
    public static Intent waitForStartedActivity(Duration delay) {
        Application application = RuntimeEnvironment.getApplication();
        // Timed by the real clock, not the looper's, so background threads get real time between
        // rounds.
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(delay);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported once.
            Intent intent = shadowOf(application).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            sleep();
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds or the timeout ends, giving background
     * threads time to post their results.
     */
    public static boolean waitFor(Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            // The condition is checked only after the looper has run, so results that background
            // threads posted are seen in the same round.
            idle();
            if (condition.holds()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /**
     * The intent of the last activity the app started and no test has taken yet, or null.
     */
    public static Intent nextStarted() {
        // Returns null once an earlier call or wait has already taken the intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Gives the location manager a last known fix of the provider, taken at the given time.
     */
    public static void setLastKnownLocation(String provider, double latitude, double longitude, long time) {
        // Only provider, latitude, longitude and time are set; every other field keeps Location's
        // default.
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(provider, location);
    }

    public static void idle() {
        // Runs every task due now on the main looper without moving its clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt is flagged again rather than thrown. The wait loop goes on to its
            // timeout while the thread still reports being interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A state that the app reaches on its own.
     */
    public interface Condition {
        /**
         * Called once per round of waitFor, on the test thread, after the looper has run.
         */
        boolean holds();
    }
}

/*
 * Supplies the app-wide values the framework base application asks for: Polish by default with
 * Polish and English supported, a map bounding box, a server address and a last-update time, and
 * it sets the default font at start. It also holds one lazily built analytics tracker and the
 * category ids the activities compare against.
 */
package pl.norririo.treespot.willaroz;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.BoundingBoxE6;

import pl.norririo.framework.BaseApplication;
import pl.norririo.framework.util.Font;

/**
 * Application class.
 */
public class WillaRozApplication extends BaseApplication {

    public static long GALLERY_CATEGORY_ID = 16;
    public static long ROOMS_CATEGORY_ID = 22;
    public static long ABOUT_CATEGORY_ID = 4;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        getTracker();

        Font.setDefaultFont(getApplicationContext(), "MONOSPACE", "Roboto-Light.ttf");
    }

    @Override
    public Locale getDefaultLocale() {
        return new Locale("pl");
    }

    @Override
    public List<Locale> getSupportedLocales() {
        return Arrays.asList(new Locale("pl"), new Locale("en"));
    }

    @Override
    public String getPackageNameString() {
        return getPackageName();
    }

    @Override
    public BoundingBoxE6 getMapBoundingBox() {
        return new BoundingBoxE6(50.510900, 17.416800, 50.436300, 17.257100);
    }

    @Override
    public String getServerUrl() {
        return "http://guesthouse.example";
    }

    @Override
    public long getLastUpdateTime() {
        // Only year, month and day are overridden, so the time of day comes from the clock at call
        // time and the result varies between calls.
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.YEAR, 2015);
        cal.set(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 23);
        return cal.getTimeInMillis();
    }

    /**
     * synchronized keeps concurrent first calls from each building a tracker, so all calls get the
     * one instance.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(getBaseContext()).newTracker(R.xml.global_tracker);
        }

        return mTracker;
    }

}

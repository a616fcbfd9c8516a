/*
 * Persists small app state in one private SharedPreferences file: the first-run flag, update
 * timestamps, version code, cached weather JSON and language. Every method opens the same file by
 * name. Each setter commits synchronously, so a written value is visible to the next read once the
 * setter returns. The timestamp getters fall back to getLastUpdateTime when nothing is stored,
 * which supplies a fixed calendar day.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Shared preferences util
 * 
 */
public class SharedPreferencesUtils {
    
    /** First run flag key */
    public static final String FIRST_RUN_KEY = "first_run";
    
    /** Last update flag key */
    public static final String LAST_TIMETABLE_UPDATE_KEY = "last_update";
    
    /**
     * Same string as LAST_TIMETABLE_UPDATE_KEY, so timetable and general update times are one
     * stored entry: a write through either key is seen by both getters.
     */
    public static final String LAST_UPDATE_KEY = "last_update";
    
    /**
     * The literal is the stored key; changing it would leave values saved under the old key
     * unread.
     */
    public static final String LANGUAGE_KEY = "langauge";
    
    
    public static final String VERSION_CODE_KEY = "version_code";
    
    public static final String LAST_WEATHER_KEY = "last_weather";
    
    
    
    
    /**
     * File name shared by every method here; renaming it means starting from an empty preferences
     * file.
     */
    public static final String TREESPOT_SHARED_PREFERENCES = "treespot_shared_preferences";
    
    
    /**
     * Was this first run of the app or not.
     * Flag will be set to true on first run.
     * 
     * @param context Application context.
     * @return False if was first run, otherwise true
     */
    public static boolean wasFirstRun(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        boolean wasFirstRun = preferences.getBoolean(FIRST_RUN_KEY, false);
        // Only the first call sees false and writes true, so every later call, in this or a later
        // launch, returns true unless setWasFirstRun resets the flag.
        if(!wasFirstRun) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(FIRST_RUN_KEY, true);
            editor.commit();
        }
        return wasFirstRun;
    }
    
    /**
     * Was this first run of the app or not, but don't touch the flag.
     * 
     * @param context Application context.
     * @return False if flag unset, true otherwise
     */
    public static boolean wasFirstRunWithoutModifying(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Same read and false default as wasFirstRun but with no write, so it can be called
        // repeatedly.
        boolean wasFirstRun = preferences.getBoolean(FIRST_RUN_KEY, false);
        return wasFirstRun;
    }
    
    /**
     * Set flag that was first run manually.
     * 
     * @param context Application context.
     * @param wasFirstRun Flag
     */
    public static void setWasFirstRun(Context context, boolean wasFirstRun) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_RUN_KEY, wasFirstRun);
        editor.commit();
    }
    
    /**
     * Writes the given epoch milliseconds under LAST_TIMETABLE_UPDATE_KEY, the same entry that
     * setLastUpdate(Context) fills with the current time.
     */
    public static void setLastUpdate(Context context, long date) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_TIMETABLE_UPDATE_KEY, date);
        editor.commit();
    }
    
    public static void setLastUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_UPDATE_KEY, new Date().getTime());
        editor.commit();
    }
    
    public static long getLastUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // -1 marks "never stored", and the fallback then reads the same key again with a fixed-day
        // default. If -1 itself was stored, that second read returns -1 again.
        long lastUpdateTime = preferences.getLong(LAST_UPDATE_KEY, -1);
        if(lastUpdateTime == -1) {
        	lastUpdateTime = getLastUpdateTime(context);
        }
        return lastUpdateTime;
    }
    
    public static void setLastTimeTableUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_TIMETABLE_UPDATE_KEY, new Date().getTime());
        editor.commit();
    }
    
    public static long getLastTimeTableUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Same sentinel and fallback as getLastUpdate; because both keys are one string, the two
        // getters always return the same value.
        long lastUpdateTime = preferences.getLong(LAST_TIMETABLE_UPDATE_KEY, -1);
        if(lastUpdateTime == -1) {
        	lastUpdateTime = getLastUpdateTime(context);
        }
        return lastUpdateTime;
    }
    
    public static int getApplicationVersionCode(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    	// -1 means no version code has been saved through setApplicationVersionCode.
    	int versionCode = preferences.getInt(VERSION_CODE_KEY, -1);
    	return versionCode;
    }
    
    public static void setApplicationVersionCode(Context context, int versionCode) {
    	SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putInt(VERSION_CODE_KEY, versionCode);
    	editor.commit();
    }
    
    /**
     * Takes the current calendar and overwrites only year, month and day, keeping the current
     * hour, minute and second, so this default differs between calls by time of day. It is only a
     * default: a value stored under LAST_UPDATE_KEY wins.
     */
    private static long getLastUpdateTime(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.YEAR, 2014);
        cal.set(Calendar.MONTH, Calendar.NOVEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 14);
        long lastUpdateTime = preferences.getLong(LAST_UPDATE_KEY, cal.getTimeInMillis());
    	return lastUpdateTime;
    }
    
    public static String getLastWeather(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    	// Empty string when no weather JSON has been saved yet.
    	String lastWeather = preferences.getString(LAST_WEATHER_KEY, "");
    	return lastWeather;
    }
    
    public static void setLastWeather(Context context, String weatherJson) {
    	SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(LAST_WEATHER_KEY, weatherJson);
    	editor.commit();
    }
    
    public static void setApplicationLanguage(Context context, String applicationLocale) {
		SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LANGUAGE_KEY, applicationLocale);
		editor.commit();
    }
    
    public static String getApplicationLanguage(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences(TREESPOT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Empty string when no language was saved.
		String applicationLocale = preferences.getString(LANGUAGE_KEY, "");
		return applicationLocale;
    }
    
}

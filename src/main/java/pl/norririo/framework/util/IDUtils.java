/*
 * Reads a device identifier from the system's secure settings.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device to the server.
 */
public class IDUtils {

    /**
     * Returns the device's ANDROID_ID, which stays the same for this app on this device.
     */
    public static String getDeviceID(Context context) {
        // Settings.Secure.getString returns null when the setting is absent, and that null is
        // passed on unchanged.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/*
 * Reads the running app's own package information from the PackageManager.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Information about the installed application.
 */
public class ApplicationUtils {

    /**
     * Returns the versionCode of the installed package, or -1 if the package manager does not
     * know it.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 requests only the basic PackageInfo, which already includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers can tell this failure apart by the negative result instead of an exception.
            return -1;
        }
    }
}

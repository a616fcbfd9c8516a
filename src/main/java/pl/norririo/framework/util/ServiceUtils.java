/*
 * Checks whether a service whose component class name equals the given name is running, by
 * scanning every running service the ActivityManager reports and logging each comparison.
 */
package pl.norririo.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * Service utilities
 * 
 */
public class ServiceUtils {
    
    public static boolean isServiceRunning(Context context, String serviceName) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        for(ActivityManager.RunningServiceInfo info:manager.getRunningServices(Integer.MAX_VALUE)) {
        	Log.i("alive", serviceName + " ? " + info.service.getClassName());
            // Exact, case-sensitive match against the fully qualified class name.
            if(serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        
        return false;
    }
    
}

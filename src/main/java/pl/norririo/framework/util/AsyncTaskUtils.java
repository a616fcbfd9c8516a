/*
 * Picks how to start an AsyncTask according to the running API level.
 */
package pl.norririo.framework.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Starts AsyncTasks so that they run in parallel on every API level.
 */
public class AsyncTaskUtils {

    /**
     * From Honeycomb on, execute() runs tasks one after another, so the thread pool is asked for
     * explicitly.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        // The TargetApi annotation only silences lint for executeOnExecutor. This runtime check
        // keeps that call off devices older than Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // Below Honeycomb the executor overload is not available, so the plain call is used.
            task.execute(params);
        }
    }
}

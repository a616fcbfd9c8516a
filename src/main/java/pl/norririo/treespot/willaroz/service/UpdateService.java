/*
 * Supplies the update service's two action names, each the app's package name plus a fixed suffix,
 * and logs each incoming intent before AbsUpdateService handles it.
 */
package pl.norririo.treespot.willaroz.service;

import android.content.Intent;
import android.util.Log;

import pl.norririo.framework.service.AbsUpdateService;

public class UpdateService extends AbsUpdateService {
    private static final String TAG = UpdateService.class.getSimpleName();

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Log.d(TAG, TAG + " have intent");
        super.onHandleIntent(workIntent);

    }

    @Override
    public String getReplaceDatabaseAction() {
        return getPackageName() + ".REPLACE_DATABASE_ACTION";
    }

    @Override
    public String getIntroAction() {
        return getPackageName() + ".INTRO_ACTION";
    }
}

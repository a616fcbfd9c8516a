/*
 * Runs the startup screen. It turns on crash reporting for non-debuggable builds, hides the action
 * bar, and in the background imports bundled data on the first run or after the version code
 * changes. The import applies structure.json to the database schema, loads the content from
 * database.json, and unpacks the bundled gpx and cache archives; only after that are the first-run
 * flag and the stored version code written. When finished it opens the intro screen and closes
 * itself, and the remaining overrides tell the base splash which update service, action and update
 * options to use.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.activity.BaseSplashActivity;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.UpdateOption;
import pl.norririo.framework.service.AbsUpdateService;
import pl.norririo.framework.util.ApplicationUtils;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.SharedPreferencesUtils;
import pl.norririo.framework.util.UpdateJsonParser;
import pl.norririo.framework.util.ZipUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.service.UpdateService;

public class SplashActivity extends BaseSplashActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bit test against the debuggable flag in the application info; crash reporting starts
        // only when the flag is clear.
        final boolean isDebuggable = ( 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) );
        if(!isDebuggable) {
            Crashlytics.start(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void doInBackground() {
        try {
            // A version-code mismatch triggers the same full import as a first run, for example
            // stored code 5 and installed code 6.
            boolean isVeryFirstRun = !SharedPreferencesUtils.wasFirstRunWithoutModifying(getApplicationContext());
            int applicationVersionCode = ApplicationUtils.getVersionCode(getApplicationContext());
            if (isVeryFirstRun
                    || applicationVersionCode != SharedPreferencesUtils.getApplicationVersionCode(getApplicationContext())) {
                InputStream structure = getAssets().open("structure.json");
                InputStream databaseStream = getAssets().open("database.json");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(structure));
                Gson gson = new Gson();
                // Passing the raw ArrayList class makes Gson build a list of its default objects
                // for JSON values, which updateDatabaseStructure then receives.
                List updateJson = gson.fromJson(bufferedReader, new ArrayList().getClass());
                SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
                // Schema changes are applied on the same database handle before the content import
                // reads databaseStream.
                UpdateJsonParser.updateDatabaseStructure(database, updateJson);

                UpdateJsonParser.parseUsingGson(this, database, databaseStream);
                ZipUtils.unzipAssets(this, "gpx.zip", FileUtils.getFilesDir(this));
                ZipUtils.unzipAssets(this, "cache.zip", FileUtils.getCacheDir(this));
                // Written last. If an IOException stops the import earlier, neither value is
                // written, so the next launch runs the whole import again.
                SharedPreferencesUtils.wasFirstRun(getApplicationContext());
                SharedPreferencesUtils.setApplicationVersionCode(getApplicationContext(), applicationVersionCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void navigateToIntro() {
        Intent startIntent = new Intent();
        // finish() removes the splash right after the intro starts, so pressing Back from the
        // intro does not return to it.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.setClass(this, getIntroClass());
        startActivity(startIntent);
        finish();
    }

    @Override
    protected Class getIntroClass() {
        return IntroActivity.class;
    }

    @Override
    protected Class getUpdateServiceClass() {
        return UpdateService.class;
    }

    @Override
    protected boolean downloadDatabaseOnStart() {
        return false;
    }

    @Override
    public String getUpdateAction() {
        return AbsUpdateService.Action.UPDATE;
    }

    @Override
    public ProgressBar getProgress() {
        return null;
    }

    @Override
    public ArrayList<UpdateOption.Option> getUpdateOptions() {
        ArrayList<UpdateOption.Option> updateOptions = new ArrayList<UpdateOption.Option>();
        updateOptions.add(UpdateOption.Option.FILTERS_IMAGES);
        updateOptions.add(UpdateOption.Option.CATEGORIES_IMAGES);
        updateOptions.add(UpdateOption.Option.TRIPS);
        updateOptions.add(UpdateOption.Option.CATEGORY_MARKERS);
        updateOptions.add(UpdateOption.Option.PAGES);
        updateOptions.add(UpdateOption.Option.DATABASE);
        return updateOptions;
    }
}

/*
 * Drives a splash screen that decides at startup whether to download the entry database, replace
 * databases, run first-run background work or just wait, and then moves on to the intro activity.
 * handleIntent is called from the base onCreate before initView and branches on the stored
 * first-run flag and the update-action extra. The download and replace paths start the subclass's
 * update service and listen through an UpdateReceiver; its onDownloaded, onReplaced and onError
 * callbacks finish the flow. When push is enabled, the activity registers with the push manager
 * and ties its two broadcast receivers to onResume and onPause.
 */
package pl.norririo.framework.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

import java.util.ArrayList;
import java.util.Arrays;

import pl.norririo.framework.R;
import pl.norririo.framework.model.UpdateOption;
import pl.norririo.framework.receiver.UpdateReceiver;
import pl.norririo.framework.service.AbsUpdateService;
import pl.norririo.framework.util.SharedPreferencesUtils;

/**
 * Implementing UpdateReceiver.Receiver lets the update service's broadcasts reach onDownloaded,
 * onReplaced, onError and onProgress.
 */
public abstract class BaseSplashActivity extends AbstractActivity implements UpdateReceiver.Receiver {
    /**
     * Created only on the download and replace paths and null otherwise, which onDestroy checks
     * before unregistering.
     */
    private UpdateReceiver updateReceiver;
    /**
     * Started only by doOnApplicationStart; onDestroy stops it.
     */
    private HandlerThread mHandlerThread;

    // -------------
    // Activity lifecycle.
    // -------------

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_splash;
    }

    @Override
    public boolean isSlidingMenuEnabled() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The bar is hidden directly because mActionBar is assigned only after initView returns in
        // the base onCreate, so hideActionBar would do nothing here.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Push registration runs after handleIntent, since the base onCreate calls handleIntent
        // before initView.
        if (isPushEnabled()) {
            registerGCM();
        }
    }

    /**
     * Defines the delay before navigating to the intro activity.
     *
     * @return Delay.
     */
    protected long getDelay() {
        // Delay in milliseconds for the plain path in handleIntent; 2000 gives a two-second
        // splash.
        return 2000L;
    }

    /**
     * Returns the activity class started after the splash screen.
     *
     * @return Intro activity class.
     */
    protected abstract Class getIntroClass();

    /**
     * Service class started by downloadDatabase and replaceDatabases with ACTION_SYNC intents.
     */
    protected abstract Class getUpdateServiceClass();

    /**
     * Defines if database should be downloaded on start
     */
    protected abstract boolean downloadDatabaseOnStart();

    /**
     * Runs background work, then marks the first run and navigates to the intro activity.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // doInBackground runs on the HandlerThread's looper, and the follow-up is posted back
            // to the UI thread because navigateToIntro starts an activity and finishes this one.
            doInBackground();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SharedPreferencesUtils.wasFirstRun(BaseSplashActivity.this);
                    navigateToIntro();
                }
            });
        }
    };

    /**
     * Defines if push messages are enabled.
     */
    protected boolean isPushEnabled() {
        return false;
    }

    /**
     * Options passed to the update service.
     *
     * @return Update options.
     */
    public abstract ArrayList<UpdateOption.Option> getUpdateOptions();

    /**
     * Action while updating
     */
    public abstract String getUpdateAction();

    /**
     * Defines progress bar view.
     *
     * @return Progress bar.
     */
    public abstract ProgressBar getProgress();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandlerThread != null) {
            // Interrupting alone does not stop a looper; quit ends the loop so the thread can exit
            // and drops any pending messages.
            mHandlerThread.interrupt();
            mHandlerThread.quit();
        }
        if (updateReceiver != null) {
            // Unregistered with the application context, the same context the receiver was built
            // with.
            updateReceiver.unregisterUpdateReceiver(getApplicationContext());
        }
    }

    /**
     * Called on first run when the database isn't downloaded on start.
     */
    protected void doOnApplicationStart() {
        // The thread is named after the concrete subclass, which makes it recognizable in thread
        // dumps.
        mHandlerThread = new HandlerThread(getClass().getName());
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }

    /**
     * Work done on a background thread on first run.
     */
    protected void doInBackground() {
    }

    @Override
    protected void handleIntent(Bundle savedInstanceState) {
        // While the first run is not marked, the database is either downloaded, with the activity
        // waiting for DOWNLOADED or ERROR, or the background start-up work runs. Once the first
        // run is marked, a REPLACE_DATABASE action waits for REPLACED_DATABASE, and an intent
        // without the action waits getDelay before moving on.
        if (!SharedPreferencesUtils.wasFirstRunWithoutModifying(getApplicationContext())) {
            if (downloadDatabaseOnStart()) {
                downloadDatabase();
                updateReceiver = new UpdateReceiver(getApplicationContext(), this, Arrays.asList(AbsUpdateService.Action.DOWNLOADED, AbsUpdateService.Action.ERROR));
            } else {
                doOnApplicationStart();
            }
        } else if (getIntent().hasExtra("pl.norririo.library.UpdateAction")) {
            if (getIntent().getStringExtra("pl.norririo.library.UpdateAction").equals(AbsUpdateService.Action.REPLACE_DATABASE)) {
                updateReceiver = new UpdateReceiver(getApplicationContext(), this, Arrays.asList(AbsUpdateService.Action.REPLACED_DATABASE));
                replaceDatabases();
            }
        } else {
            // handleIntent runs during onCreate on the main thread, so this Handler binds to the
            // main looper and navigateToIntro runs there.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    navigateToIntro();
                }
            }, getDelay());
        }
    }

    /**
     * Download entry database through service.
     */
    protected void downloadDatabase() {
        // Subclasses without a progress bar may return null, so each use is guarded.
        if (getProgress() != null) {
            getProgress().setVisibility(View.VISIBLE);
        }
        Toast.makeText(getApplicationContext(), R.string.download_base_for_the_first_time, Toast
                .LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getApplicationContext(), getUpdateServiceClass());
        ArrayList<UpdateOption.Option> options = getUpdateOptions();
        Bundle bundle = new Bundle();
        // The extras carry the options as a parcelable list, the subclass's update action, and two
        // flags that are both false for this first download.
        bundle.putParcelableArrayList("UpdateWithList", options);
        intent.putExtras(bundle);
        intent.putExtra("pl.norririo.library.UpdateAction", getUpdateAction());
        intent.putExtra("UpdateUsingCopyDatabase", false);
        intent.putExtra("UpdateWithProgressNotification", false);
        startService(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calling equals on the constant means an intent without the extra simply takes the else
        // branch.
        if (AbsUpdateService.Action.REPLACE_DATABASE.equals(intent.getStringExtra("pl.norririo.library.UpdateAction"))) {
            updateReceiver = new UpdateReceiver(getApplicationContext(), this, Arrays.asList(AbsUpdateService.Action.REPLACED_DATABASE));
            replaceDatabases();
        } else {
            // The new intent is installed briefly because resetIntentValues works on getIntent().
            // An empty Intent then replaces it, so later getIntent calls see no push data.
            setIntent(intent);
            checkMessage(intent);
            setIntent(new Intent());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts the update service to replace databases.
     *
     */
    public void replaceDatabases() {
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, getUpdateServiceClass());
        intent.putExtra("pl.norririo.library.UpdateAction", AbsUpdateService.Action.REPLACE_DATABASE);
        startService(intent);
    }

    @Override
    public void onDownloaded(Intent intent) {
        // Marking the first run as done sends the next launch to the replace or delayed path in
        // handleIntent.
        SharedPreferencesUtils.setWasFirstRun(getApplicationContext(), true);

        if (getProgress() != null) {
            getProgress().setVisibility(View.INVISIBLE);
        }
        navigateToIntro();
    }

    @Override
    public void onProgress(Intent intent, String title, int total, int present) {
    }

    @Override
    public void onReplaced(Intent intent) {
        if (intent.hasExtra("Notification")) {
            // The default 0 is used only if the extra is present but is not an int.
            int notificationId = intent.getIntExtra("Notification", 0);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
        navigateToIntro();
    }

    @Override
    public void onError(Intent intent) {
        if (getProgress() != null) {
            getProgress().setVisibility(View.INVISIBLE);
        }
        Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        // Clearing the flag keeps the next launch on the download path, since handleIntent
        // downloads only while the first run is not marked.
        SharedPreferencesUtils.setWasFirstRun(getApplicationContext(), false);
        finish();
    }

    /**
     * Starts the intro activity and finishes this one.
     */
    protected void navigateToIntro() {
        Intent startIntent = new Intent();
        // CLEAR_TOP removes activities above an existing intro instance in the task instead of
        // stacking another, and finish then removes the splash.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.setClass(this, getIntroClass());
        startActivity(startIntent);
        finish();
    }

    // -------------
    // Push messages logic.
    // -------------

    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
        // Registration results arrive here and go through the same extra checks as launch intents.
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };

    /**
     * Handles push payloads broadcast on the package's PUSH_MESSAGE_RECEIVE action, reading the
     * JSON text from the pw_data_json_string extra.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            BaseSplashActivity.this.showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    private void registerGCM() {
        // The receivers are registered first so they are in place when the push manager starts up
        // and registers for notifications.
        registerReceivers();

        PushManager pushManager = PushManager.getInstance(this);

        try {
            pushManager.onStartup(this);
        } catch (Exception e) {
        }
        pushManager.registerForPushNotifications();
        // The launch intent is checked last, so push extras that started the activity are handled
        // and then stripped.
        checkMessage(getIntent());
    }

    private void checkMessage(Intent intent) {
        if (null != intent) {
            // Keys are checked in a fixed order, and only the first one present is handled.
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister error");
            }
            // This works on getIntent() rather than on the intent argument; onNewIntent installs
            // its intent first so the two are the same object.
            resetIntentValues();
        }
    }

    /**
     * Will check main activity intent and if it contains any push data it will reset it.
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();

        // At most one push key is removed per call, the first one found in the order checkMessage
        // uses.
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }

    private void showMessage(String s) {
    }

    public void onResume() {
        super.onResume();
        if (isPushEnabled()) {
            registerReceivers();
        }
    }

    public void onPause() {
        super.onPause();
        if (isPushEnabled()) {
            unregisterReceivers();
        }
    }

    public void registerReceivers() {
        // Both actions are prefixed with this app's package name, so only broadcasts carrying that
        // prefixed action match the filters.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        registerReceiver(mReceiver, intentFilter);
        registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }

    public void unregisterReceivers() {
        // Each unregister is wrapped separately, so if one receiver was never registered and
        // unregisterReceiver throws, the other is still removed.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }
}

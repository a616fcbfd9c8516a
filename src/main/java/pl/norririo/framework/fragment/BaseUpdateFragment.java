/*
 * Adds update controls to a fragment: one button starts a full update service, another starts an
 * update limited to public transport, and each is started only when the network is connected. Both
 * intents use the SYNC action, the subclass's service class and update action, and an
 * "UpdateWithList" list of options. For the full update this list comes from the checked boxes in
 * getUpdateMap. A separate background check compares the server's last-modified time with the
 * stored last update and starts the full update when they are more than three days apart.
 */
package pl.norririo.framework.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.fragment.base.BaseFragment;
import pl.norririo.framework.model.LastModified;
import pl.norririo.framework.model.UpdateOption;
import pl.norririo.framework.util.NetworkUtils;
import pl.norririo.framework.util.SharedPreferencesUtils;

public abstract class BaseUpdateFragment extends BaseFragment {
    private Button treespotUpdateButton;
    private Button publicTransportUpdateButton;
    private ProgressBar progressBar;

    /**
     * The runnable does the check off the main thread, then switches to the UI thread because
     * toasts, the progress bar and the button may only be touched there.
     */
    private HandlerThread updateHandlerThread = null;
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            final int error = doInBackground();
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Zero from doInBackground means "update needed"; any other value shows the
                    // no-update toast.
                    if (error == 0) {
                        runTreespotUpdateService();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_update_available), Toast.LENGTH_SHORT).show();
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    animateButton(false);
                }
            });
        }
    };

    public abstract int getTreespotUpdateButtonId();

    public abstract int getPublicTransportUpdateButtonId();

    public abstract int getProgressBarId();

    public abstract boolean showUpdateProgressNotification();

    public abstract Class getUpdateService();

    public abstract Map<UpdateOption.Option, CheckBox> getUpdateMap();

    public abstract String getUpdateAction();

    /**
     * Subclasses must override this; the base version always throws.
     */
    @Override
    public int getLayoutId() {
        throw new UnsupportedOperationException();
    }

    /**
     * Either button may be missing from the layout, in which case no listener is set.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        treespotUpdateButton = (Button) getContentView().findViewById(getTreespotUpdateButtonId());
        publicTransportUpdateButton = (Button) getContentView().findViewById(getPublicTransportUpdateButtonId());
        progressBar = (ProgressBar) getContentView().findViewById(getProgressBarId());
        if (treespotUpdateButton != null) {
            treespotUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prepareTreespotUpdate();
                }
            });
        }

        if (publicTransportUpdateButton != null) {
            publicTransportUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    preparePublicTransportUpdate();
                }
            });
        }
    }

    /**
     * The level animates from 0 to 10000, the full range of a drawable level, every 3000 ms and
     * repeats forever; passing false clears the left drawable from the button.
     */
    @TargetApi(11)
    private void animateButton(boolean animate) {
        Drawable animationDrawable = getResources().getDrawable(R.drawable.animated_circle_progress);

        if (animate) {
            treespotUpdateButton.setCompoundDrawablesWithIntrinsicBounds(animationDrawable, null, null, null);
            ObjectAnimator anim = ObjectAnimator.ofInt(animationDrawable, "level", 0, 10000);
            anim.setDuration(3000);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.start();
        } else {
            treespotUpdateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Without a connection only a toast is shown and no service is started.
     */
    protected void prepareTreespotUpdate() {
        if (NetworkUtils.isConnected(getActivity())) {
            runTreespotUpdateService();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    protected void preparePublicTransportUpdate() {
        if (NetworkUtils.isConnected(getActivity())) {
            runPublicTransportUpdateService();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void runTreespotUpdateService() {
        getActivity().startService(getTreespotUpdateIntent());
    }

    private void runPublicTransportUpdateService() {
        getActivity().startService(getPublicTransportUpdateIntent());
    }

    /**
     * Only options whose check box is checked at call time are sent. For example, with two mapped
     * options and one checked, the list has a single entry.
     */
    public Intent getTreespotUpdateIntent() {
        Intent intent = new Intent("android.intent.action.SYNC", null, getActivity(), getUpdateService());
        intent.putExtra("pl.norririo.library.UpdateAction", getUpdateAction());
        intent.putExtra("UpdateUsingCopyDatabase", true);
        intent.putExtra("UpdateWithProgressNotification", showUpdateProgressNotification());

        ArrayList<UpdateOption.Option> updateOptions = new ArrayList<UpdateOption.Option>();
        for (Map.Entry<UpdateOption.Option, CheckBox> option : getUpdateMap().entrySet()) {
            if (option.getValue().isChecked()) {
                updateOptions.add(option.getKey());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UpdateWithList", updateOptions);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Each call starts a new thread named "CheckUpdateAvailable" and posts updateRunnable to its
     * looper.
     */
    private void checkUpdateAvailable() {
        updateHandlerThread = new HandlerThread("CheckUpdateAvailable");
        updateHandlerThread.start();
        Handler handler = new Handler(updateHandlerThread.getLooper());
        handler.post(updateRunnable);
    }

    /**
     * Returns 0 when an update should run and 1 otherwise. A failed request or a failed parse is
     * only printed, and the method then goes on with whatever lastModified holds.
     */
    private int doInBackground() {
        int updateStatus = 1;
        LastModified lastModified = new LastModified();
        try {
            final HttpRequest response = HttpRequest.get(Api.getLastModifiedUrl());
            System.out.println(Api.getLastModifiedUrl());
            Gson gson = new Gson();
            lastModified = gson.fromJson(response.body(), LastModified.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lastModified != null) {
            // The server time is in seconds, hence the factor 1000 to get milliseconds; the stored
            // last update is used directly as milliseconds.
            Date fromServer = new Date(lastModified.getLastModifiedTime() * 1000L);
            Date localDownload = new Date(SharedPreferencesUtils.getLastUpdate(getActivity()));

            DateTime localDateTime = new DateTime(localDownload);
            DateTime fromServerDateTime = new DateTime(fromServer);
            int days = Days.daysBetween(localDateTime, fromServerDateTime).getDays();
            Log.d(BaseUpdateFragment.class.getName(), "days: " + days);
            // Only a gap of more than three whole days triggers an update. For example, 10 days
            // gives 0 and an update, while exactly 3 days gives 1 and the toast.
            updateStatus = (days > 3) ? 0 : 1;
        }

        return updateStatus;
    }

    /**
     * Always requests exactly one option, PUBLIC_TRANSPORT, whatever the check boxes show.
     */
    public Intent getPublicTransportUpdateIntent() {
        Intent intent = new Intent("android.intent.action.SYNC", null, getActivity(), getUpdateService());
        intent.putExtra("pl.norririo.library.UpdateAction", getUpdateAction());
        intent.putExtra("UpdateUsingCopyDatabase", true);
        intent.putExtra("UpdateWithProgressNotification", showUpdateProgressNotification());

        ArrayList<UpdateOption.Option> updateOptions = new ArrayList<UpdateOption.Option>();
        updateOptions.add(UpdateOption.Option.PUBLIC_TRANSPORT);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UpdateWithList", updateOptions);
        intent.putExtras(bundle);

        return intent;
    }
}

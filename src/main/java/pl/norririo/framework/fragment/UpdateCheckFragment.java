/*
 * Checks once whether the server has data newer than the last local update and reports the result
 * to the attached activity. setRetainInstance keeps the fragment across activity recreation, so
 * the check started in onCreate is not repeated, and its result goes to whichever activity is
 * attached when it finishes.
 */
package pl.norririo.framework.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.LastModified;
import pl.norririo.framework.util.AsyncTaskUtils;
import pl.norririo.framework.util.SharedPreferencesUtils;

public class UpdateCheckFragment extends Fragment {

    public static final String TAG = UpdateCheckFragment.class.getName();

    private OnFragmentInteractionListener mOnFragmentInteractionListener;

    public interface OnFragmentInteractionListener {
        public void onUpdateAvailable();

        public void onUpdateUnavailable();

        public void onError();
    }

    public static UpdateCheckFragment newInstance() {
        UpdateCheckFragment fragment = new UpdateCheckFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        checkIfUpdateIsAvailable();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the callbacks; any other activity fails at attach with
        // a ClassCastException.
        try {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a result arriving while detached is dropped rather than sent to a gone
        // activity.
        mOnFragmentInteractionListener = null;
    }

    private void checkIfUpdateIsAvailable() {
        UpdateCheckAsyncTask updateCheckAsyncTask = new UpdateCheckAsyncTask();
        AsyncTaskUtils.executeAsyncTask(updateCheckAsyncTask);
    }

    private class UpdateCheckAsyncTask extends AsyncTask<Object, Void, Integer> {

        @Override
        protected Integer doInBackground(final Object... params) {
            // -1 means error, 1 update available, 0 up to date. Status codes other than 200 that
            // are not 5xx, 400 or 404 also leave -1.
            int updateStatus = -1;

            final HttpRequest response = HttpRequest.get(Api.getLastModifiedUrl());

            if (response != null) {
                try {
                    if (!response.serverError() && !response.badRequest() && !response.notFound()) {
                        if (response.ok()) {

                            Gson gson = new Gson();
                            LastModified lastModified = gson.fromJson(response.body(), LastModified.class);
                            // The server seconds are converted to milliseconds before comparing.
                            // For example, 1000 s gives 1,000,000 ms, and a stored value of
                            // 999,999 yields 1.
                            updateStatus = (lastModified.getLastModifiedTime() * 1000L > SharedPreferencesUtils.getLastUpdate(getActivity())) ? 1 : 0;
                        }
                    }
                } catch (final RuntimeException e) {
                    // any failure is reported as an error (-1)
                }
            }

            return updateStatus;
        }

        @Override
        protected void onPostExecute(Integer updateStatus) {
            // With no attached listener the result is discarded.
            if (mOnFragmentInteractionListener != null) {
                if (updateStatus == 1) {
                    mOnFragmentInteractionListener.onUpdateAvailable();
                } else if (updateStatus == 0) {
                    mOnFragmentInteractionListener.onUpdateUnavailable();
                } else {
                    mOnFragmentInteractionListener.onError();
                }
            }
        }
    }
}

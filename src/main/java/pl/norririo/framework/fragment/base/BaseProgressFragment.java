/*
 * Shows an inflated layout as a progress fragment's content and fills it from a background load.
 * onCreateView inflates getLayoutId into mContentView and calls initView before the progress view
 * is built. onActivityCreated passes that view to setContentView and then either finishes at once
 * or calls onLoad. onLoad runs doInBackground on a new HandlerThread and hands its error code to
 * onLoadFinished on the UI thread.
 */
package pl.norririo.framework.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devspark.progressfragment.ProgressFragment;

// This class requires the com.devspark/progressfragment dependency
public abstract class BaseProgressFragment extends ProgressFragment implements Loadable {

    private HandlerThread mHandlerThread;
    protected boolean wasCreated = false;
    protected View mContentView;

    public boolean getShouldStartLoading() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        // wasCreated is set only by onLoadFinished and is never written to the Bundle. This
        // shortcut therefore needs both a restored state and an instance that has already finished
        // a load.
        if (savedInstanceState != null && wasCreated) {
            onLoadFinished(0);
        } else if (getShouldStartLoading()) {
            onLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        // initView runs while mContentView is set but before super builds the progress container,
        // so it can look up views inside the inflated layout.
        initView(inflater, container, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        stopLoading();
        super.onDestroyView();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onLoad() {
        setContentShown(false);
        obtainData();
    }

    @Override
    public void obtainData() {
        // Each load gets its own thread and looper; stopLoading ends the most recent one.
        mHandlerThread = new HandlerThread(this.getClass().getName());
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.removeCallbacks(mRunnable);
        handler.post(mRunnable);
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                final int error = doInBackground();
                if (BaseProgressFragment.this.getActivity() != null) {
                    BaseProgressFragment.this.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                onLoadFinished(error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int doInBackground() {
        return 0;
    }

    @Override
    public void onLoadFinished(int error) {
        // A nonzero code switches to the empty state. For example, doInBackground returning 0
        // shows the content, and returning 1 shows the empty view.
        setContentEmpty(error != 0);
        setContentShown(true);
        wasCreated = true;
    }

    @Override
    public void stopLoading() {
        if (mHandlerThread != null) {
            mHandlerThread.interrupt();
            mHandlerThread.quit();
        }
    }
}

/*
 * Base for a dialog that shows a progress state while subclass work runs off the UI thread.
 * onCreateView inflates getLayoutId and calls initView. onActivityCreated installs that view and
 * starts onLoad, which hides the content and posts doInBackground to a fresh HandlerThread. The
 * result returns to the UI thread through onLoadFinished, and onDestroyView stops the thread.
 */
package pl.norririo.framework.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings({"UnusedDeclaration"})
public abstract class BaseProgressDialog extends ProgressDialogFragment {
    protected boolean wasCreated = false;
    protected View mContentView;

    private HandlerThread mHandlerThread;

    public abstract int getLayoutId();

    public abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public boolean getShouldStartLoading() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        // When restored with saved state on an instance that has already finished loading, the
        // content is shown again through onLoadFinished(0) instead of repeating the background
        // work.
        if (savedInstanceState != null && wasCreated) {
            onLoadFinished(0);
        } else {
            if(getShouldStartLoading()) {
                onLoad();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initView(inflater, container, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        stopLoading();
        super.onDestroyView();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    public void onLoad() {
        setContentShown(false);
        obtainData();
    }

    public void obtainData() {

        // Each call starts its own HandlerThread named after the concrete class, and the Runnable
        // runs on that thread's looper.
        mHandlerThread = new HandlerThread(getClass().getName());
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.removeCallbacks(mRunnable);
        handler.post(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int result;
                try {
                    result = BaseProgressDialog.this.doInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }
                final int error = result;
                // If the fragment has lost its activity by the time the work ends, the result is
                // dropped and onLoadFinished does not run.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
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

    public int doInBackground() {
        return 0;
    }

    // Any nonzero code, such as the -1 from a failed doInBackground, marks the content empty
    // before it is shown; 0 shows the content normally.
    public void onLoadFinished(int error) {
        if (error != 0) {
            setContentEmpty(true);
        }
        setContentShown(true);
        wasCreated = true;
    }

    public void stopLoading() {
        if (mHandlerThread != null) {
            mHandlerThread.interrupt();
            mHandlerThread.quit();
        }
    }
}

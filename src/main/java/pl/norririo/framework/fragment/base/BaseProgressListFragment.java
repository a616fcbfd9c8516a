/*
 * Wraps a progress list fragment in a vertical layout with header and footer containers around the
 * list, and loads the list's data on a background thread. Header and footer views added before
 * onCreateView are queued, then moved into the containers once they exist; a negative id means
 * they are not built yet. onActivityCreated either binds initAdapter at once or calls onLoad.
 * onLoad runs doInBackground on a new HandlerThread and calls onLoadFinished on the UI thread.
 * onLoadFinished binds the adapter, sets mWasCreated for the saved state and notifies an attached
 * activity that implements OnProgressFragmentLoadedListener.
 */
package pl.norririo.framework.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;

import com.devspark.progressfragment.ProgressListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pl.norririo.framework.fragment.OnProgressFragmentLoadedListener;

// This class requires the com.devspark/progressfragment dependency
public abstract class BaseProgressListFragment extends ProgressListFragment implements Loadable {

    private HandlerThread mHandlerThread;
    /**
     * True after the first onLoadFinished. It is saved under "was_created" so a recreated fragment
     * can skip loading.
     */
    protected boolean mWasCreated = false;
    private LinearLayout mHeaderContainer;
    private LinearLayout mFooterContainer;

    /**
     * -1 until onCreateView runs. Generated ids start at 1, so a negative value means the add and
     * remove methods work on the queue lists instead of the containers.
     */
    protected int mHeaderId = -1;
    protected int mFooterId = -1;
    private List<View> mHeadersToAdd = new ArrayList<View>();
    private List<View> mFootersToAdd = new ArrayList<View>();
    /**
     * The next id to hand out. It starts at 1 and changes only through compareAndSet in
     * generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static ProgressListFragment newInstance() {
        throw new UnsupportedOperationException();
    }

    /** this method indicates if the onLoad() method should be invoked automatically **/
    public boolean getShouldStartLoading() {
        return true;
    }

    /**
     * Called from every onLoadFinished, including the path that skips loading, so it builds the
     * adapter from whatever data exists at that moment.
     */
    public abstract ListAdapter initAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout llRoot = new LinearLayout(getActivity());
        llRoot.setOrientation(LinearLayout.VERTICAL);
        llRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHeaderContainer = new LinearLayout(getActivity());
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderId = generateViewId();
        mHeaderContainer.setId(mHeaderId);

        mFooterContainer = new LinearLayout(getActivity());
        mFooterContainer.setOrientation(LinearLayout.VERTICAL);
        mFooterContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterId = generateViewId();
        mFooterContainer.setId(mFooterId);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list takes weight 1 with MATCH_PARENT height, so it fills the space the wrap-content
        // header and footer leave free.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

        llRoot.addView(mHeaderContainer);
        llRoot.addView(view);
        llRoot.addView(mFooterContainer);
        // Moves queued views into the now-attached containers in queue order and empties both
        // queues.
        addViewsWaitng();
        return llRoot;
    }

    @Override
    public void onDestroyView() {
        stopLoading();
        super.onDestroyView();
    }

    private void addViewsWaitng() {
        Iterator<View> iterator = mHeadersToAdd.iterator();
        View view;

        while (iterator.hasNext()) {
            view = iterator.next();
            iterator.remove();
            mHeaderContainer.addView(view);
        }

        iterator = mFootersToAdd.iterator();
        while (iterator.hasNext()) {
            view = iterator.next();
            iterator.remove();
            mFooterContainer.addView(view);
        }
    }

    public void addStaticHeaderView(View view) {
        if (mHeaderId < 0) {
            mHeadersToAdd.add(view);
        } else {
            mHeaderContainer.addView(view);
        }
    }

    public void addStaticFooterView(View view) {
        if (mFooterId < 0) {
            mFootersToAdd.add(view);
        } else {
            mFooterContainer.addView(view);
        }
    }

    public void addStaticFooterView(View view, int index) {
        if (mFooterId < 0) {
            mFootersToAdd.add(index, view);
        } else {
            mFooterContainer.addView(view, index);
        }
    }

    /**
     * Before onCreateView, index is a position in the header queue, e.g. [A, B] with index 0 gives
     * [view, A, B]. Afterwards it is a child position in the header container. Either way an
     * out-of-range index throws.
     */
    public void addStaticHeaderView(View view, int index) {
        if (mHeaderId < 0) {
            mHeadersToAdd.add(index, view);
        } else {
            mHeaderContainer.addView(view, index);
        }
    }

    public void removeAllStaticHeaderViews() {
        if (mHeaderId < 0) {
            mHeadersToAdd.clear();
        } else {
            mHeaderContainer.removeAllViews();
        }
    }

    public void removeAllStaticFooterViews() {
        if (mFooterId < 0) {
            mFootersToAdd.clear();
        } else {
            mFooterContainer.removeAllViews();
        }
    }

    public void removeStaticHeaderViewAt(int index) {
        if (mHeaderId < 0) {
            mHeadersToAdd.remove(index);
        } else {
            mHeaderContainer.removeViewAt(index);
        }
    }

    public void removeStaticFooterViewAt(int index) {
        if (mFooterId < 0) {
            mFootersToAdd.remove(index);
        } else {
            mFooterContainer.removeViewAt(index);
        }
    }

    /**
     * Generate a value suitable for use in View.setId Generate a value
     * suitable for use in View.setId(int) This value will not collide with ID
     * values generated at build time by aapt for R.id.
     * 
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Retries until compareAndSet succeeds, so concurrent callers get distinct values. At
        // 0x00FFFFFF the call returns 0x00FFFFFF and resets the counter to 1, which keeps results
        // within 1..0x00FFFFFF.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mWasCreated = savedInstanceState.getBoolean("was_created", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // && binds tighter than ||, so the adapter is bound at once when a restored state shows a
        // finished load or when auto-loading is off. A first creation with getShouldStartLoading
        // true goes to onLoad.
        if (savedInstanceState != null && mWasCreated || !getShouldStartLoading()) {
            onLoadFinished(0);
        } else {
            onLoad();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("was_created", mWasCreated);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLoad() {
        setListShown(false);
        obtainData();
    }

    @Override
    public void obtainData() {
        // Starts a new HandlerThread for each call and posts the shared runnable to its looper.
        // Only the latest thread is kept for stopLoading.
        mHandlerThread = new HandlerThread(this.getClass().getName());
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                final int error = doInBackground();
                // A detached fragment has no activity. The result is then dropped and
                // onLoadFinished never runs.
                if (BaseProgressListFragment.this.getActivity() != null) {
                    BaseProgressListFragment.this.getActivity().runOnUiThread(new Runnable() {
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
        // The adapter is bound and the list shown before the flag is set and the listener is told,
        // so onLoaded sees a populated list.
        setListAdapter(initAdapter());
        setListShown(true);

        mWasCreated = true;
        if (mOnProgressFragmentLoadedListenerListener != null) {
            mOnProgressFragmentLoadedListenerListener.onLoaded(this);
        }
    }

    @Override
    public void stopLoading() {
        if (mHandlerThread != null) {
            mHandlerThread.interrupt();
            mHandlerThread.quit();
        }
    }

    public void setEmptyView(int layoutResId) {
        // Inflates with the list's parent for layout params but without attaching, then adds the
        // view to that parent. ListView shows it in place of the list while the adapter is empty.
        // The parent has to be a ViewGroup or the cast throws.
        View view = LayoutInflater.from(getActivity()).inflate(layoutResId, ((ViewGroup) getListView().getParent()), false);

        ((ViewGroup) getListView().getParent()).addView(view);

        getListView().setEmptyView(view);
    }

    public OnProgressFragmentLoadedListener mOnProgressFragmentLoadedListenerListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only activities that implement the interface get onLoaded calls. onDetach clears the
        // reference again.
        if (activity instanceof OnProgressFragmentLoadedListener)
            mOnProgressFragmentLoadedListenerListener = (OnProgressFragmentLoadedListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnProgressFragmentLoadedListenerListener = null;
    }

}

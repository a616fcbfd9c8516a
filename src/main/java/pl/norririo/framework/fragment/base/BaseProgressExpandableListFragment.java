/*
 * Wraps an expandable list fragment in a vertical layout that puts a header container above the
 * list and a footer container below it, and loads data on a background thread. Views added before
 * the layout exists are queued in two lists and moved into the containers when onCreateView builds
 * them. The header and footer ids also serve as the "built" flag. Loading runs onActivityCreated,
 * then onLoad and obtainData, then doInBackground on a new HandlerThread, then onLoadFinished back
 * on the UI thread. mWasCreated is kept in the saved state, so a recreated fragment binds its
 * adapter without loading again.
 */
package pl.norririo.framework.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseProgressExpandableListFragment extends ProgressExpandableListFragment implements Loadable {

    /**
     * Shared by every instance of this class. It starts at 1, so the first generated id is 1, and
     * only generateViewId advances it.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private HandlerThread mHandlerThread;
    protected boolean mWasCreated = false;
    private LinearLayout mHeaderContainer;
    private LinearLayout mFooterContainer;
    /**
     * These stay -1 until onCreateView assigns generated ids, which are at least 1. The add and
     * remove methods check for a negative value to choose between the queue lists and the live
     * containers.
     */
    protected int mHeaderId = -1;
    protected int mFooterId = -1;
    /**
     * Views queued while the containers do not exist yet. They keep the order and indexes callers
     * gave, and addViewsWaitng empties them.
     */
    private List<View> mHeadersToAdd = new ArrayList<View>();
    private List<View> mFootersToAdd = new ArrayList<View>();

    /**
     * Always throws, so instances have to come from a subclass's own factory or constructor.
     */
    public static BaseProgressExpandableListFragment newInstance() {
        throw new UnsupportedOperationException();
    }

    /** this method indicates if the onLoad() method should be invoked automatically **/
    public boolean getShouldStartLoading() {
        return false;
    }

    /**
     * Called every time the list is bound, from onActivityCreated or from onLoadFinished, so it
     * can run more than once per fragment.
     */
    public abstract ExpandableListAdapter getAdapter();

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
        // Weight 1 with MATCH_PARENT lets the list take the vertical space that the wrap-content
        // header and footer leave free.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

        llRoot.addView(mHeaderContainer);
        llRoot.addView(view);
        llRoot.addView(mFooterContainer);
        // Runs after both containers are attached so the queued views land in them. Each view is
        // removed from its queue as it is added, which leaves both queues empty.
        addViewsWaitng();
        return llRoot;
    }

    @Override
    public void onDestroyView() {
        // Ends the loader thread before the view is destroyed.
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

    /**
     * Before the view exists, index counts only queued footers: with queue [A, B] and index 1 the
     * queue becomes [A, view, B]. Afterwards it is a child position in the footer container, and
     * an out-of-range index throws.
     */
    public void addStaticFooterView(View view, int index) {
        if (mFooterId < 0) {
            mFootersToAdd.add(index, view);
        } else {
            mFooterContainer.addView(view, index);
        }
    }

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
        // Compare-and-set loop that retries whenever another thread changes the counter between
        // the read and the write. Example: a counter at 0x00FFFFFF returns 0x00FFFFFF and stores 1
        // instead of 0x01000000, so returned ids stay within 1..0x00FFFFFF.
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
        // The flag is restored only on recreation; a first creation keeps false.
        if (savedInstanceState != null) {
            mWasCreated = savedInstanceState.getBoolean("was_created", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("was_created", mWasCreated);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the adapter without loading when auto-loading is off or a load already
        // finished. Otherwise it hides the list and loads.
        if (!getShouldStartLoading() || mWasCreated) {
            setListAdapter(getAdapter());
            setListShown(true);
        } else {
            onLoad();
        }
    }

    @Override
    public void onLoad() {
        setListShown(false);
        obtainData();
    }

    @Override
    public void obtainData() {
        // Each call starts a new HandlerThread named after the concrete class and posts the shared
        // runnable to its looper. The field keeps only the latest thread.
        mHandlerThread = new HandlerThread(this.getClass().getName());
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                final int error = doInBackground();
                // getActivity is null once the fragment is detached. In that case the result is
                // dropped and onLoadFinished is not called.
                if (BaseProgressExpandableListFragment.this.getActivity() != null) {
                    BaseProgressExpandableListFragment.this.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                onLoadFinished(error);
                            } catch (Exception e) {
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
        // Records that a load completed so onSaveInstanceState can store it. The error code is not
        // checked here.
        mWasCreated = true;
        setListAdapter(getAdapter());
        setListShown(true);
    }

    @Override
    public void stopLoading() {
        // Null until obtainData has run, so stopping a fragment that never loaded does nothing.
        if (mHandlerThread != null) {
            mHandlerThread.interrupt();
            mHandlerThread.quit();
        }
    }

}

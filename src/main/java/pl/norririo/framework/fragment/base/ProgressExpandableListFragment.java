/*
 * Builds a progress bar and a list container in code, where the container holds an
 * ExpandableListView and its empty-text view. setListShown swaps the bar and the container. The
 * adapter is stored apart from the view, so it can be set at any time and is reapplied whenever
 * the view is recreated. The fragment registers itself for child clicks, and subclasses override
 * onChildClick to react.
 */
package pl.norririo.framework.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Fragment with an ExpandableListView that shows a progress bar until the list is shown, and an
 * empty text when the adapter has no groups. It receives the list's child clicks.
 */
public class ProgressExpandableListFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    /**
     * Kept outside the view tree, so it outlives onDestroyView and is given to the next list that
     * onCreateView builds.
     */
    private ExpandableListAdapter mAdapter;
    private ExpandableListView mList;
    private TextView mEmptyView;
    private View mProgressContainer;
    private View mListContainer;
    /**
     * Starts true and is reset to true on destroy, but onCreateView always sets it to false.
     */
    private boolean mListShown = true;

    /**
     * Builds the progress bar and the list container, with the list and its empty text, in code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        mProgressContainer = progressBar;
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout listContainer = new FrameLayout(inflater.getContext());
        mListContainer = listContainer;
        mList = new ExpandableListView(inflater.getContext());
        // The fragment is its own child-click listener, so subclasses react by overriding
        // onChildClick.
        mList.setOnChildClickListener(this);
        mEmptyView = new TextView(inflater.getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        listContainer.addView(mList);
        listContainer.addView(mEmptyView);
        // The list itself switches between the list and mEmptyView depending on whether its
        // adapter has items, independent of setListShown.
        mList.setEmptyView(mEmptyView);
        root.addView(listContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // An adapter set before the view existed is applied here.
        if (mAdapter != null) {
            mList.setAdapter(mAdapter);
        }
        // Every newly created view starts on the progress bar; the caller must call
        // setListShown(true) when the data is ready.
        setListShown(false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped, but mAdapter is kept so the next onCreateView restores it.
        mListShown = true;
        mList = null;
        mEmptyView = null;
        mProgressContainer = mListContainer = null;
        super.onDestroyView();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false reports the click as not handled, so the list's default handling still
        // applies.
        return false;
    }

    public void setListAdapter(ExpandableListAdapter adapter) {
        mAdapter = adapter;
        // Without a view the adapter is only stored, and onCreateView applies it later.
        if (mList != null) {
            mList.setAdapter(adapter);
        }
    }

    public ExpandableListAdapter getExpandableListAdapter() {
        return mAdapter;
    }

    public ExpandableListView getExpandableListView() {
        return mList;
    }

    /**
     * mEmptyView is null outside the view's lifetime, so this must be called between onCreateView
     * and onDestroyView.
     */
    public void setEmptyText(CharSequence text) {
        mEmptyView.setText(text);
    }

    /**
     * Shows the list when true, the progress bar when false.
     */
    public void setListShown(boolean shown) {
        mListShown = shown;
        // Both containers are null outside the view's lifetime, so this must be called between
        // onCreateView and onDestroyView.
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mListContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public boolean isListShown() {
        return mListShown;
    }
}

/*
 * Expandable list of item categories of one type, whose child rows open a list screen filtered by
 * the clicked category. onCreate restores the loaded categories and the last expanded group from
 * saved state. onActivityCreated reads the "category_type" argument and gets the adapter from
 * initAdapter. doInBackground then reloads the categories for that type, and onLoadFinished builds
 * the adapter again over them. A child click picks the target activity class by category type
 * through the abstract getters and starts it with the category id and name.
 */
package pl.norririo.framework.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.norririo.framework.adapter.base.AbstractCategoryExpandableListAdapter;
import pl.norririo.framework.database.table.treespot.ItemCategoryTable;
import pl.norririo.framework.fragment.base.BaseProgressExpandableListFragment;
import pl.norririo.framework.model.treespot.ItemCategory;

/**
 * Fragment for all categories
 */
public abstract class BaseCategoryExpandableListFragment extends BaseProgressExpandableListFragment {

    /**
     * -1 means no group is recorded as expanded; the value is kept through the setter and survives
     * recreation via saved state.
     */
    private int mLastExpandedPosition = -1;
    private AbstractCategoryExpandableListAdapter mItemCategoryExpandableListAdapter;
    private String mCategoryType;

    /**
     * Starts empty so initAdapter always gets a list, even before the first load finishes.
     */
    protected List<ItemCategory> mItemCategories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("categories")) {
            mItemCategories = savedInstanceState.getParcelableArrayList("categories");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("selected_index")) {
            mLastExpandedPosition = savedInstanceState.getInt("selected_index");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mCategoryType = getArguments().getString("category_type");
        }

        // The category type and adapter are set before the super call, so they are in place when
        // the base class runs.
        mItemCategoryExpandableListAdapter = (AbstractCategoryExpandableListAdapter) initAdapter(getActivity(), this.mItemCategories);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast requires the list to be an ArrayList; the initial value is one, and a loaded
        // list must be one too for saving to succeed.
        outState.putParcelableArrayList("categories", (ArrayList) this.mItemCategories);
        outState.putInt("selected_index", this.mLastExpandedPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public ExpandableListAdapter getAdapter() {
        return mItemCategoryExpandableListAdapter;
    }

    /**
     * Returns the current field unchanged; both callers store the result back into the field, so a
     * subclass overrides this to build a real adapter from the context and list.
     */
    public ExpandableListAdapter initAdapter(final Context context, final List<ItemCategory> items) {
        return mItemCategoryExpandableListAdapter;
    }

    @Override
    public boolean getShouldStartLoading() {
        return true;
    }

    @Override
    public int doInBackground() {
        loadItemCategories();

        return 0;
    }

    @Override
    public void onLoadFinished(int errorCode) {
        // The adapter is rebuilt around the newly loaded list before the base class handles the
        // finished load.
        mItemCategoryExpandableListAdapter = (AbstractCategoryExpandableListAdapter) initAdapter(getActivity(), mItemCategories);

        super.onLoadFinished(errorCode);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // mCategoryType must be non-null here, so the fragment needs the "category_type" argument.
        // Any type other than event, trip or article opens the place activity, and the child's
        // name, not the type, is sent as the "category_type" extra.
        if (mCategoryType.equals("event")) {
            startEventActivity(id, mItemCategoryExpandableListAdapter.getChild(groupPosition, childPosition).getName());
        } else if (mCategoryType.equals("trip")) {
            startTripActivity(id, mItemCategoryExpandableListAdapter.getChild(groupPosition, childPosition).getName());
        } else if (mCategoryType.equals("article")) {
            startArticleActivity(id, mItemCategoryExpandableListAdapter.getChild(groupPosition, childPosition).getName());
        } else {
            startPlaceActivity(id, mItemCategoryExpandableListAdapter.getChild(groupPosition, childPosition).getName());
        }

        // Returning true marks the click as handled.
        return true;
    }

    protected void loadItemCategories() {
        // Runs in doInBackground and replaces the list reference rather than filling the old list,
        // which is why onLoadFinished rebuilds the adapter.
        this.mItemCategories = ItemCategoryTable.newInstance().loadItemCategoriesByType(mCategoryType);
    }

    private void startArticleActivity(final long id, final String categoryName) {
        // The selection is nested: params maps "selecion" to a map that holds the clicked child's
        // id under "category_id". The four start methods differ only in the activity class.
        final HashMap<String, HashMap<String, Object>> params = new HashMap<>();
        final HashMap<String, Object> selection = new HashMap<>();
        selection.put("category_id", id);
        params.put("selecion", selection);

        final Intent startIntent = new Intent(getActivity(), getArticleActivityClass());
        startIntent.putExtra("params", params);
        startIntent.putExtra("category_type", categoryName);
        getActivity().startActivity(startIntent);
    }

    private void startTripActivity(final long id, final String categoryName) {
        final HashMap<String, HashMap<String, Object>> params = new HashMap<>();
        final HashMap<String, Object> selection = new HashMap<>();
        selection.put("category_id", id);
        params.put("selecion", selection);

        final Intent startIntent = new Intent(getActivity(), getTripActivityClass());
        startIntent.putExtra("params", params);
        startIntent.putExtra("category_type", categoryName);
        getActivity().startActivity(startIntent);
    }

    private void startPlaceActivity(final long id, final String categoryName) {
        final HashMap<String, HashMap<String, Object>> params = new HashMap<>();
        final HashMap<String, Object> selection = new HashMap<>();
        selection.put("category_id", id);
        params.put("selecion", selection);

        final Intent startIntent = new Intent(getActivity(), getPlaceActivityClass());
        startIntent.putExtra("params", params);
        startIntent.putExtra("category_type", categoryName);
        getActivity().startActivity(startIntent);
    }

    private void startEventActivity(final long id, final String categoryName) {
        final HashMap<String, HashMap<String, Object>> params = new HashMap<>();
        final HashMap<String, Object> selection = new HashMap<>();
        selection.put("category_id", id);
        params.put("selecion", selection);

        final Intent startIntent = new Intent(getActivity(), getEventActivityClass());
        startIntent.putExtra("params", params);
        startIntent.putExtra("category_type", categoryName);
        getActivity().startActivity(startIntent);
    }

    public String getCategoryType() {
        return mCategoryType;
    }

    /**
     * Activity classes opened from child clicks, one per category type.
     */
    protected abstract Class getTripActivityClass();

    protected abstract Class getPlaceActivityClass();

    protected abstract Class getArticleActivityClass();

    protected abstract Class getEventActivityClass();

    public int getLastExpandedPosition() {
        return mLastExpandedPosition;
    }

    public void setLastExpandedPosition(int mLastExpandedPosition) {
        this.mLastExpandedPosition = mLastExpandedPosition;
    }
}

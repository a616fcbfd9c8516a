package pl.norririo.treespot.willaroz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.database.table.treespot.ItemCategoryTable;
import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.adapter.CategoryListViewAdapter;

public class CategoryFragment extends BaseProgressFragment implements AbsListView.OnItemClickListener {

    private OnFragmentInteractionListener mOnFragmentInteractionListener;

    private List<ItemCategory> mCategories;

    private AbsListView mListView;
    private ListAdapter mAdapter;
    private String mCategoryType;

    public static CategoryFragment newInstance(String categoryType) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("category_type", categoryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the type is not re-read; the saved "categories" list is used, so no reload
        // happens.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                mCategoryType = getArguments().getString("category_type");
            }
        } else {
            mCategories = savedInstanceState.getParcelableArrayList("categories");
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared as AbsListView so any list or grid with id android.R.id.list in the layout
        // works.
        mListView = (AbsListView) mContentView.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        // Goes through the override below, so mListView must already be assigned at this point.
        setEmptyText(getResources().getString(R.string.no_data_to_show));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public int doInBackground() {
        // Loads only when nothing was restored, then returns 0 regardless of the result.
        if (mCategories == null) {
            mCategories = ItemCategoryTable.newInstance().loadItemChildCategoriesByType(mCategoryType);
        }
        return 0;
    }

    @Override
    public void onLoadFinished(int loader) {
        super.onLoadFinished(loader);
        // Each finished load replaces the adapter; a null mCategories is passed on as is.
        mAdapter = new CategoryListViewAdapter(getActivity(), mCategories);
        mListView.setAdapter(mAdapter);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dividers exist only on ListView, so other AbsListView types are left as they are.
        if (mListView instanceof ListView) {
            ((ListView) mListView).setDividerHeight(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            // The listener is optional here; a host without it just gets no click callbacks.
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteractionListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("categories", (ArrayList) mCategories);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnFragmentInteractionListener != null) {
            // Takes the category from the clicked view's own adapter at that position.
            mOnFragmentInteractionListener.onCategorySelected(((CategoryListViewAdapter) parent.getAdapter()).getItem(position));
        }
    }

    @Override
    public void setEmptyText(CharSequence text) {
        View emptyBalancesText = mListView.getEmptyView();
        // A missing empty view is null, so instanceof is false and the text is ignored; the same
        // happens for views that are not TextView.
        if (emptyBalancesText instanceof TextView) {
            ((TextView) emptyBalancesText).setText(text);
        }
    }

    public interface OnFragmentInteractionListener {
        void onCategorySelected(ItemCategory category);
    }

}

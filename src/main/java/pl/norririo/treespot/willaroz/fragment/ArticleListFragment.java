/*
 * Lists the articles of one category and reports taps to the hosting activity. onCreate reads the
 * category from the arguments through handleIntent and restores any list saved in the state.
 * doInBackground loads and sorts the articles from the local tables, either by category or, for
 * the about category, through filter items. It then loads each description, and initAdapter wraps
 * the resulting mArticles. onAttach requires the activity to implement
 * OnFragmentInteractionListener, and onListItemClick and selectFirstArticle send the chosen Item
 * to it.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.norririo.framework.database.table.treespot.FilterItemTable;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.fragment.base.BaseProgressListFragment;
import pl.norririo.framework.model.comparator.treespot.ItemNameComparator;
import pl.norririo.framework.model.comparator.treespot.ItemRecommendedComparator;
import pl.norririo.framework.model.treespot.FilterItem;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.util.LanguageManager;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.WillaRozApplication;
import pl.norririo.treespot.willaroz.adapter.ArticleListViewAdapter;

public class ArticleListFragment extends BaseProgressListFragment {
    public static final String TAG = ArticleListFragment.class.getName();

    protected ItemCategory mItemCategory;
    /**
     * Drives doInBackground: -1 skips loading, and the value stays 0 when neither argument is
     * present.
     */
    protected long mItemCategoryId;
    protected List<Item> mArticles;
    protected List<Item> mEventsItems;
    private OnFragmentInteractionListener mOnFragmentInteractionListener = null;

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param itemCategory - parent category
     * @return Fragment fragment
     */
    public static ArticleListFragment newInstance(ItemCategory itemCategory) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", itemCategory);
        fragment.setArguments(args);
        return fragment;
    }

    public static ArticleListFragment newInstance(long itemCategoryId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", itemCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the saved list is restored, so the category fields are set on
        // both first creation and recreation.
        handleIntent();
        if (savedInstanceState != null && savedInstanceState.containsKey("articles")) {
            // A restored list is replaced when doInBackground later runs a regular category load.
            mArticles = savedInstanceState.getParcelableArrayList("articles");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView();
    }

    /**
     * Either argument may be present. When only "category" is passed, mItemCategoryId is taken
     * from that category.
     */
    protected void handleIntent() {

        if (getArguments() != null && getArguments().containsKey("category")) {
            mItemCategory = getArguments().getParcelable("category");
            mItemCategoryId = mItemCategory.getId();
        }

        // Checked second, so when both arguments are present the explicit "category_id" wins over
        // the category's own id.
        if (getArguments() != null && getArguments().containsKey("category_id")) {
            mItemCategoryId = getArguments().getLong("category_id", -1);
        }
    }

    @Override
    public int doInBackground() {
        // ABOUT_CATEGORY_ID takes the filter-item path. Id -1 loads nothing and leaves mArticles as
        // it was.
        if(mItemCategoryId != -1 && mItemCategoryId != WillaRozApplication.ABOUT_CATEGORY_ID){
            // Regular categories load their items directly by category id.
            mArticles = ItemTable.newInstance().loadItemsByCategoryId(mItemCategoryId);
            // sortowanie artykułów
            if (mArticles.size() > 1) {
                // Rooms are ordered by name in the current locale; every other category uses the
                // recommended ordering. Lists of 0 or 1 items are not sorted.
                if(mItemCategoryId != WillaRozApplication.ROOMS_CATEGORY_ID)
                    Collections.sort(mArticles, new ItemRecommendedComparator());
                else
                    Collections.sort(mArticles, new ItemNameComparator(LanguageManager.getCurrentLocale()));
            }
        }else if(mItemCategoryId == WillaRozApplication.ABOUT_CATEGORY_ID){
            List<FilterItem> itemsFilterId = new ArrayList<FilterItem>();
            // The about category id is used as a filter id: each filter item points to an item id,
            // and the item is loaded separately.
            itemsFilterId = FilterItemTable.newInstance().loadFilterItemByFilterId(mItemCategoryId);

            // With no filter items, mArticles is left as it was, which may be null or a restored
            // list.
            if(itemsFilterId.size() >0){
                mArticles = new ArrayList<Item>();
                Item mItemTemp;
                for (FilterItem itemTemp : itemsFilterId){
                    mItemTemp = ItemTable.newInstance().loadItemById(itemTemp.getItemId());
                    // Items that fail to load come back null and are skipped, so the list can be
                    // shorter than the filter items.
                    if(mItemTemp != null)
                        mArticles.add(mItemTemp);
                }
            }

            // The null check is needed because the branch above may not have created a list.
            if (mArticles != null && mArticles.size() > 1) {
                    Collections.sort(mArticles, new ItemRecommendedComparator());
            }
        }
        // Every listed article loads its description in this load step, after sorting.
        if (mArticles != null) {
            for (Item article : mArticles) {
                article.loadDescription();
            }
        }
        return super.doInBackground();
    }

    @Override
    public ListAdapter initAdapter() {
        // Built over mArticles as it stands after loading, which may be null when nothing was
        // loaded.
        return new ArticleListViewAdapter(getActivity(), mArticles);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Spannable emptyTextSpannable = new SpannableString(getActivity().getString(R.string.no_data_to_show));
        // Colours the whole "no data" text, from index 0 to its length, with the app text colour.
        emptyTextSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text)), 0, emptyTextSpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setEmptyText(emptyTextSpannable);
        getListView().setDividerHeight(0);
        getListView().setBackgroundResource(R.drawable.bg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mArticles != null) {
            // Saved under "articles", the key onCreate reads back on recreation.
            outState.putParcelableArrayList("articles", (ArrayList) mArticles);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the callbacks; otherwise attaching fails at once with
        // IllegalStateException.
        if (activity instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks after detaching reach no activity.
        mOnFragmentInteractionListener = null;
    }

    @Override
    public void onLoadFinished(int loader) {
        super.onLoadFinished(loader);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        if (mOnFragmentInteractionListener != null) {
            // The item comes from the adapter at that position, so the adapter's order matches the
            // sorted list.
            mOnFragmentInteractionListener.onArticleSelected(((ArticleListViewAdapter) getListAdapter()).getItem(position));
        }
    }

    public void selectFirstArticle() {
        // Simulates a tap on row 0, passing the fragment's root view, and only when at least one
        // article is loaded.
        if (mArticles != null && mArticles.size() > 0) {
            onListItemClick(getListView(), getView(), 0, 0);
        }
    }

    public interface OnFragmentInteractionListener {
        void onArticleSelected(Item article);
    }
}

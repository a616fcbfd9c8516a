/*
 * Shows ItemCategory rows and narrows them by name through an inner Filter. The full list is kept
 * in mItems and the visible list in mFilteredItems. getCount, getItem and getItemId all read the
 * visible list, which publishResults replaces after each filtering pass. Both fields start as the
 * same list passed to the constructor.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.ItemCategory;

public abstract class BaseCategoryListAdapter extends AbstractAdapter implements Filterable {
    /**
     * The filter always scans this full list, so an earlier narrow search never limits a later,
     * wider one.
     */
    private List<ItemCategory> mItems;
    private List<ItemCategory> mFilteredItems;

    private BaseCategoryNameFilter mBaseCategoryNameFilter = new BaseCategoryNameFilter();

    public BaseCategoryListAdapter(Context context, List<ItemCategory> items, Class viewHolderClass) {
        super(context, items, viewHolderClass);

        mItems = items;
        mFilteredItems = items;
    }

    @Override
    public int getCount() {
        return mFilteredItems.size();
    }

    @Override
    public ItemCategory getItem(int i) {
        return mFilteredItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mFilteredItems.get(i).getId();
    }

    /**
     * A single filter instance is created with the adapter and returned by both this method and
     * getFilter.
     */
    public BaseCategoryNameFilter getArticleNameFilter() {
        return mBaseCategoryNameFilter;
    }

    @Override
    public Filter getFilter() {
        return getArticleNameFilter();
    }

    public class BaseCategoryNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterQuery) {
            // The query and each name are both lowercased, so "PARK" matches a category named
            // "City park". An empty query matches every category.
            filterQuery = filterQuery.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();
            List<ItemCategory> filteredArticles = new ArrayList<>(mItems.size());
            for (ItemCategory items : mItems) {
                if (items.getName().toLowerCase().contains(filterQuery)) {
                    filteredArticles.add(items);
                }
            }
            filterResults.values = filteredArticles;
            filterResults.count = filteredArticles.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The visible list is replaced whole by the filtered copy, and
            // notifyDataSetInvalidated signals the attached view to reload from it.
            mFilteredItems = (List<ItemCategory>) filterResults.values;
            notifyDataSetInvalidated();
        }
    }
}

/*
 * Passes an ItemCategory list to AbstractCategoryExpandableListAdapter but builds no group or
 * child views itself.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractCategoryExpandableListAdapter;
import pl.norririo.framework.model.treespot.ItemCategory;

public class BaseCategoryExpandableListAdapter extends AbstractCategoryExpandableListAdapter {
    public BaseCategoryExpandableListAdapter(Context context, List<? extends ItemCategory> itemCategories) {
        super(context, itemCategories);
    }

    /**
     * Both view methods throw UnsupportedOperationException. A subclass must therefore override
     * getGroupView and getChildView before the adapter is attached to an expandable list, or the
     * first row it draws throws.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View listView, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View listView, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }
}

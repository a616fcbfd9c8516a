/*
 * Adapts a list of categories, each with an optional list of child categories, to Android's
 * expandable list. Group count, items and ids come straight from the list; children come from each
 * group's getChildItemCategories(). Both view methods throw UnsupportedOperationException, so a
 * subclass must override getGroupView and getChildView, building rows with getLayoutInflater() and
 * getContext().
 */
package pl.norririo.framework.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

import pl.norririo.framework.model.treespot.ItemCategory;

public class AbstractCategoryExpandableListAdapter<T extends ItemCategory> extends BaseExpandableListAdapter {


    private Context mContext;
    private List<T> mItemCategories;

    private LayoutInflater mLayoutInflater;


    public AbstractCategoryExpandableListAdapter(Context context, List<T> filterCategories) {
        super();

        mContext = context;
        mItemCategories = filterCategories;

        // One inflater is built from the constructor's context and shared with subclasses through
        // getLayoutInflater().
        mLayoutInflater = LayoutInflater.from(context);

    }

    public int getGroupCount() {
        return mItemCategories.size();
    }

    /**
     * A group whose child list is null reports 0 children, so it shows as a leaf rather than
     * failing when it is expanded.
     */
    public int getChildrenCount(int groupPosition) {
        return (mItemCategories != null && mItemCategories.get(groupPosition).getChildItemCategories() != null) ? mItemCategories.get(groupPosition).getChildItemCategories().size() : 0;
    }

    public T getGroup(int groupPosition) {
        return mItemCategories.get(groupPosition);
    }

    public T getChild(int groupPosition, int childPosition) {
        // The cast to T is unchecked under erasure, so a child of another ItemCategory subtype
        // fails only where the caller uses it as T.
        return (T) mItemCategories.get(groupPosition).getChildItemCategories().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return mItemCategories.get(groupPosition).getId();
    }

    public long getChildId(int groupPosition, int childPosition) {
        return mItemCategories.get(groupPosition).getChildItemCategories().get(childPosition).getId();
    }

    /**
     * Ids come from getId() on groups and children, so the list widget relies on those ids staying
     * unique and unchanged between data updates.
     */
    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public Context getContext() {
        return mContext;
    }
}

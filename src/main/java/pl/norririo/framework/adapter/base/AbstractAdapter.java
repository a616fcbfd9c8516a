/*
 * Supplies list rows from an in-memory list and builds each row through a holder class that is
 * created by reflection and then reused through the recycled view's tag. Two lists are kept. add
 * and remove change both of them. The Filter rebuilds the shown list from the full list in
 * performFiltering, which Android runs off the UI thread, and publishResults swaps it in on the UI
 * thread. Subclasses decide what matches in applyFilter, which always receives lower-cased text.
 */
package pl.norririo.framework.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.holder.AbstractViewHolder;

/**
 * List adapter whose rows are built by a view holder class. mObjects holds the rows shown and
 * mOriginalValues all rows; the filter copies the rows that applyFilter accepts from the second
 * into the first.
 *
 * @param <T> class of the listed objects
 */
public abstract class AbstractAdapter<T> extends BaseAdapter implements Filterable {
    protected Context mContext;
    /**
     * The rows now shown: getCount, getItem and getView read it, and publishResults replaces it as
     * a whole.
     */
    protected List<T> mObjects;
    /**
     * Every row, whatever the filter; performFiltering always starts from this list.
     */
    protected List<T> mOriginalValues;
    /**
     * Must be an AbstractViewHolder subclass with an accessible no-argument constructor; a failed
     * newInstance surfaces as IllegalStateException from getView.
     */
    protected Class mViewHolderClass;

    /**
     * Built on the first getFilter call and reused afterwards, so every caller shares one Filter.
     */
    private Filter mFilter;

    /**
     * The objects are copied into two lists, so filtering never changes the list passed in. A
     * null list gives an empty adapter.
     */
    public AbstractAdapter(Context context, List<T> objects, Class viewHolderClass) {
        mContext = context;
        mViewHolderClass = viewHolderClass;
        mObjects = objects != null ? new ArrayList<>(objects) : new ArrayList<T>();
        mOriginalValues = new ArrayList<>(mObjects);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Builds the row with a new holder of mViewHolderClass, or the one stored in a recycled view's
     * tag, and binds it to the object at the position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder<T> viewHolder;
        // A recycled view whose tag is not a holder is handled like a fresh row, so views from
        // elsewhere never break the cast below.
        if (convertView == null || !(convertView.getTag() instanceof AbstractViewHolder)) {
            try {
                viewHolder = (AbstractViewHolder<T>) mViewHolderClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + mViewHolderClass, e);
            }
            // The holder inflates the view when given null; storing the holder in the tag lets the
            // next recycle take the else branch.
            convertView = viewHolder.init(null, parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AbstractViewHolder<T>) convertView.getTag();
            // A reused holder is initialised again with its existing view before it is bound.
            viewHolder.init(convertView, parent);
        }
        viewHolder.setObject(position, getItem(position));
        return convertView;
    }

    public void add(T object) {
        // Both lists get the object, so it stays present after the filter is cleared.
        mOriginalValues.add(object);
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        // List.remove(Object) matches by equals and drops only the first equal entry from each
        // list.
        mOriginalValues.remove(object);
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Selection is kept only by adapters that offer it; here these do nothing.
     */
    public void toggleSelection(int position) {
    }

    public void removeSelection() {
    }

    public void select(int position, boolean value) {
    }

    /**
     * Tells whether the object matches the lower-cased filter text.
     */
    public abstract boolean applyFilter(T object, CharSequence constraint);

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<T> filtered = new ArrayList<>();
                    // No text means no filtering: the result is a fresh copy of all rows.
                    if (constraint == null || constraint.length() == 0) {
                        filtered.addAll(mOriginalValues);
                    } else {
                        // Lower-cased once here rather than in each applyFilter call, e.g. "Oak"
                        // reaches applyFilter as "oak".
                        String query = constraint.toString().toLowerCase();
                        for (T object : mOriginalValues) {
                            if (applyFilter(object, query)) {
                                filtered.add(object);
                            }
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The result is a new list, so later add and remove calls on it never reach
                    // mOriginalValues through the same reference.
                    mObjects = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}

/*
 * Lists Item objects with sticky section headers. Rows come from AbstractAdapter, while
 * getHeaderView builds header views from a separate view holder class and reuses them through each
 * view's tag. Every position reports header id 0, so all rows sit under one header. Filtering
 * matches the lowercased item name.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.holder.AbstractViewHolder;
import pl.norririo.framework.model.treespot.Item;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BaseVenueListAdapter extends AbstractAdapter<Item> implements Filterable, StickyListHeadersAdapter {
    /**
     * Only the four-argument constructor sets this field. With the three-argument constructor it
     * stays null, and no header holder can be created.
     */
    private Class mHeaderViewHolderClass;

    public BaseVenueListAdapter(Context context, List<Item> shows, Class viewHolderClass) {
        super(context, shows, viewHolderClass);
    }

    public BaseVenueListAdapter(Context context, List<Item> shows, Class viewHolderClass, Class headerViewHolderClass) {
        super(context, shows, viewHolderClass);

        mHeaderViewHolderClass = headerViewHolderClass;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public boolean applyFilter(Item object, CharSequence constraint) {
        return object.getName().toLowerCase().contains(constraint);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder<Item> viewHolder = null;
        Item show = getItem(position);

        // A new header holder is created by reflection, which needs an accessible no-argument
        // constructor. The holder is saved as the view's tag so a recycled convertView can return
        // it without creating another.
        if (convertView == null) {
            try {
                viewHolder = (AbstractViewHolder<Item>) mHeaderViewHolderClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            convertView = viewHolder.init(convertView, parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AbstractViewHolder<Item>) convertView.getTag();
        }

        // Whether the view is new or recycled, the holder is rebound to this position's item on
        // every call.
        viewHolder.setObject(position, show);

        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // A constant id puts every row into one header group.
        return 0;
    }
}

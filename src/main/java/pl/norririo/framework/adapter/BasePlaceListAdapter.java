/*
 * Lists Item objects through AbstractAdapter. Each row id is getId, and filtering keeps items
 * whose lowercased name contains the constraint.
 */
package pl.norririo.framework.adapter;

import android.content.Context;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.Item;

public class BasePlaceListAdapter extends AbstractAdapter<Item> {
    public BasePlaceListAdapter(Context context, List<Item> places, Class viewHolderClass) {
        super(context, places, viewHolderClass);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public boolean applyFilter(Item object, CharSequence constraint) {
        // Only the name is lowercased, so the constraint must already be lower case to match
        // letters.
        return object.getName().toLowerCase().contains(constraint);
    }
}

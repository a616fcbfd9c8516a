/*
 * Lists Item objects through AbstractAdapter. Each row id is the item's getId, and filtering keeps
 * items whose lowercased name contains the constraint.
 */
package pl.norririo.framework.adapter;

import android.content.Context;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.Item;

public class BaseArticleListAdapter extends AbstractAdapter<Item> {
    public BaseArticleListAdapter(Context context, List<Item> articles, Class viewHolderClass) {
        super(context, articles, viewHolderClass);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public boolean applyFilter(Item object, CharSequence constraint) {
        // Only the name is lowercased here, so a constraint such as "Park" never matches an item
        // named "park".
        return object.getName().toLowerCase().contains(constraint);
    }
}

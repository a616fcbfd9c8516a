/*
 * Lists News objects through AbstractAdapter. Each row id is getId, and filtering matches the
 * lowercased title.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.widget.Filterable;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.News;

public class BaseNewsListAdapter extends AbstractAdapter<News> implements Filterable {
    public BaseNewsListAdapter(Context context, List<News> articles, Class viewHolderClass) {
        super(context, articles, viewHolderClass);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public boolean applyFilter(News object, CharSequence constraint) {
        // Each news entry needs a non-null title. The constraint is used as given, so it must be
        // lower case to match case-insensitively.
        return object.getTitle().toLowerCase().contains(constraint);
    }
}

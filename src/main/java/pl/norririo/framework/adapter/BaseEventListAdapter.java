/*
 * Lists Event objects through AbstractAdapter. Each row id is the event's getItemId, and filtering
 * looks at the name of the event's Item.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.widget.Filterable;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.Event;

public class BaseEventListAdapter extends AbstractAdapter<Event> implements Filterable {
    public BaseEventListAdapter(Context context, List<Event> events, Class viewHolderClass) {
        super(context, events, viewHolderClass);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public boolean applyFilter(Event object, CharSequence constraint) {
        // Each event needs an Item with a non-null name. Only the name is lowercased, so "Jazz"
        // never matches an event named "jazz night".
        return object.getItem().getName().toLowerCase().contains(constraint);
    }
}

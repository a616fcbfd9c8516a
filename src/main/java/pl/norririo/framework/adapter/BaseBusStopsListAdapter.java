/*
 * Lists Event objects through AbstractAdapter. Each row id comes from the event's getItemId rather
 * than from the list position.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.widget.Filterable;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.Event;

public class BaseBusStopsListAdapter extends AbstractAdapter<Event> implements Filterable {
    public BaseBusStopsListAdapter(Context context, List<Event> events, Class viewHolderClass) {
        super(context, events, viewHolderClass);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public boolean applyFilter(Event object, CharSequence constraint) {
        // Every event must carry an Item with a non-null name, because both are dereferenced. The
        // constraint is compared as given against the lowercased name, so it must already be lower
        // case to match.
        return object.getItem().getName().toLowerCase().contains(constraint);
    }
}

/*
 * Lists Trip objects through AbstractAdapter. Each row id is the trip's getItemId, and filtering
 * looks at the name of the trip's Item.
 */
package pl.norririo.framework.adapter;

import android.content.Context;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.Trip;

public class BaseTripListAdapter extends AbstractAdapter<Trip> {
    public BaseTripListAdapter(Context context, List<Trip> trips, Class viewHolderClass) {
        super(context, trips, viewHolderClass);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public boolean applyFilter(Trip object, CharSequence constraint) {
        // Each trip needs an Item with a non-null name. Only the name is lowercased, so the
        // constraint must already be lower case.
        return object.getItem().getName().toLowerCase().contains(constraint);
    }
}

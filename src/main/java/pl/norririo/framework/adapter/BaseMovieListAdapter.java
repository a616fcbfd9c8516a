/*
 * Lists Show objects through AbstractAdapter. Rows are identified by getGenreId and filtered on
 * the lowercased original title.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.widget.Filterable;

import java.util.List;

import pl.norririo.framework.adapter.base.AbstractAdapter;
import pl.norririo.framework.model.treespot.Show;

public class BaseMovieListAdapter extends AbstractAdapter<Show> implements Filterable {
    private Class mHeaderViewHolderClass;

    public BaseMovieListAdapter(Context context, List<Show> shows, Class viewHolderClass) {
        super(context, shows, viewHolderClass);

        // Both lists are pointed at the caller's list itself. The full and filtered views start as
        // one list, and later changes to shows made outside the adapter appear in both.
        mOriginalValues = shows;
        mObjects = shows;
    }

    public BaseMovieListAdapter(Context context, List<Show> shows, Class viewHolderClass, Class headerViewHolderClass) {
        super(context, shows, viewHolderClass);

        mOriginalValues = shows;
        mObjects = shows;
        mHeaderViewHolderClass = headerViewHolderClass;
    }

    @Override
    public long getItemId(int position) {
        // Two shows of the same genre return the same id here.
        return getItem(position).getGenreId();
    }

    @Override
    public boolean applyFilter(Show object, CharSequence constraint) {
        // Only the title is lowercased, so an uppercase constraint such as "Alien" finds nothing.
        return object.getOriginalTitle().toLowerCase().contains(constraint);
    }
}

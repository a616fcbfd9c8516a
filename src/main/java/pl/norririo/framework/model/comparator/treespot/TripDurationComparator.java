/*
 * Orders trips by getDuration ascending via Double.compare, so the shortest duration sorts first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Trip;

public class TripDurationComparator implements Comparator<Trip> {
    @Override
    public int compare(Trip lhs, Trip rhs) {
        return Double.compare(lhs.getDuration(), rhs.getDuration());
    }
}

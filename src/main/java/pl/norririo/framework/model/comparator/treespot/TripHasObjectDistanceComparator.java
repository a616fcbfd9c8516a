/*
 * Orders trip-object links by getDistance ascending via Double.compare, so the smallest distance
 * sorts first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.TripHasObject;

public class TripHasObjectDistanceComparator implements Comparator<TripHasObject> {
    @Override
    public int compare(TripHasObject lhs, TripHasObject rhs) {
        return Double.compare(lhs.getDistance(), rhs.getDistance());
    }
}

/*
 * Orders trips by their item's distance from the user, ascending, so the trip whose item is
 * nearest sorts first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Trip;

public class TripDistanceFromUserComparator implements Comparator<Trip> {

    @Override
    public int compare(Trip lhs, Trip rhs) {
        return Double.compare(lhs.getItem().getDistanceFromUser(), rhs.getItem().getDistanceFromUser());
    }
}

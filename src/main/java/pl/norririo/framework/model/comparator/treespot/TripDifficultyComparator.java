/*
 * Orders trips by getDifficulty ascending via Double.compare, so the lowest difficulty value sorts
 * first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Trip;

public class TripDifficultyComparator implements Comparator<Trip> {
    @Override
    public int compare(Trip lhs, Trip rhs) {
        return Double.compare(lhs.getDifficulty(), rhs.getDifficulty());
    }
}

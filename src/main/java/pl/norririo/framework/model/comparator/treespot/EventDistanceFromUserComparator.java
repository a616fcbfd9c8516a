/*
 * Orders events by the distance-from-user value of each event's item, smallest first, via
 * Double.compare on both getItem results.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Event;

public class EventDistanceFromUserComparator implements Comparator<Event> {

    public int compare(Event object1, Event object2) {
        return Double.compare(object1.getItem().getDistanceFromUser(), object2.getItem().getDistanceFromUser());
    }
}

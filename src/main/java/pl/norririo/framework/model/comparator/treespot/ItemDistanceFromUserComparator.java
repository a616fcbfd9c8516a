/*
 * Orders items by getDistanceFromUser ascending, so the item closest to the user comes first in a
 * sort.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Item;

public class ItemDistanceFromUserComparator implements Comparator<Item> {

    public int compare(Item object1, Item object2) {
        return Double.compare(object1.getDistanceFromUser(), object2.getDistanceFromUser());
    }
}

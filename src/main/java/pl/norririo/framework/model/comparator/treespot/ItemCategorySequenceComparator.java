/*
 * Orders item categories ascending by getSequence through Double.compare, so the lowest sequence
 * value sorts first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.ItemCategory;

public class ItemCategorySequenceComparator implements Comparator<ItemCategory> {
    @Override
    public int compare(ItemCategory lhs, ItemCategory rhs) {
        return Double.compare(lhs.getSequence(), rhs.getSequence());
    }
}

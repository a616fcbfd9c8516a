/*
 * Orders items by getRecommended descending: i2 is compared to i1, so the highest value comes
 * first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Item;

public class ItemRecommendedComparator implements Comparator<Item> {

	@Override
	public int compare(Item i1, Item i2) {
		return Double.compare(i2.getRecommended(), i1.getRecommended());
	}
}

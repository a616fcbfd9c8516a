/*
 * Sorts items alphabetically by name for the given locale, using a fresh primary-strength Collator
 * per comparison so case and accents are ignored.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import pl.norririo.framework.model.treespot.Item;

public class ItemNameComparator implements Comparator<Item> {
	
	private Locale mLocale;

	public ItemNameComparator(Locale locale) {
		this.mLocale = locale;
	}

	@Override
	public int compare(Item item1, Item item2) {
		Collator coll = Collator.getInstance(mLocale);
		coll.setStrength(Collator.PRIMARY);
		return coll.compare(item1.getName().toLowerCase(mLocale), item2.getName()
				.toLowerCase(mLocale));
	}
}

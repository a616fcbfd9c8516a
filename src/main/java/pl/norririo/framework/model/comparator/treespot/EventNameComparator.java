/*
 * Sorts events alphabetically by their item's name under the given locale, building a
 * primary-strength Collator on each compare call.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import pl.norririo.framework.model.treespot.Event;

public class EventNameComparator implements Comparator<Event> {
	
	private Locale mLocale;

	public EventNameComparator(Locale locale) {
		this.mLocale = locale;
	}

	@Override
	public int compare(Event event1, Event event2) {
		Collator coll = Collator.getInstance(mLocale);
		coll.setStrength(Collator.PRIMARY);
		// Both names are lower-cased with the stored locale; a null item or name throws
		// NullPointerException.
		return coll.compare(event1.getItem().getName().toLowerCase(mLocale), event2
				.getItem().getName().toLowerCase(mLocale));
	}
}

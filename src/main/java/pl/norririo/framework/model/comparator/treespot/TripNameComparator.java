/*
 * Sorts trips alphabetically by their item's name under the given locale, with a primary-strength
 * Collator created per call that ignores case and accents.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import pl.norririo.framework.model.treespot.Trip;

public class TripNameComparator implements Comparator<Trip> {
	
	Locale mLocale;

	public TripNameComparator(Locale locale) {
		this.mLocale = locale;
	}

	@Override
	public int compare(Trip trip1, Trip trip2) {
		Collator coll = Collator.getInstance(mLocale);
		coll.setStrength(Collator.PRIMARY);
		return coll.compare(trip1.getItem().getName().toLowerCase(mLocale), trip2
				.getItem().getName().toLowerCase(mLocale));
	}
}

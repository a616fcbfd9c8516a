/*
 * Orders categories alphabetically by name with a locale-aware Collator that is built on each
 * call.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import pl.norririo.framework.model.treespot.ItemCategory;

public class CategoryNameComparator implements Comparator<ItemCategory> {

    private Locale mLocale;

    public CategoryNameComparator(Locale locale) {
        this.mLocale = locale;
    }

    @Override
    public int compare(ItemCategory cat1, ItemCategory cat2) {
        Collator coll = Collator.getInstance(mLocale);
        // PRIMARY strength makes only base letters count, so names that differ just in accents or
        // case compare as 0.
        coll.setStrength(Collator.PRIMARY);
        return coll.compare(cat1.getName().toLowerCase(mLocale), cat2.getName().toLowerCase(mLocale));
    }
}

/*
 * Orders filters ascending by getOrderNr through Double.compare, so a smaller order number comes
 * first.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.util.Comparator;

import pl.norririo.framework.model.treespot.Filter;

public class FilterOrderComparator implements Comparator<Filter> {
    @Override
    public int compare(Filter lhs, Filter rhs) {
        return Double.compare(lhs.getOrderNr(), rhs.getOrderNr());
    }
}

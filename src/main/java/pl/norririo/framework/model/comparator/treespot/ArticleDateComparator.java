/*
 * Sorts items newest first by parsing their modification timestamps, pattern yyyy-MM-dd HH:mm:ss,
 * with a fresh formatter per call.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import pl.norririo.framework.model.treespot.Item;

public class ArticleDateComparator implements Comparator<Item> {
    @Override
    public int compare(Item article1, Item article2) {
        DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int result = 0;
        try {
            Date d1 = fullDateFormat.parse(article1.getDateModify());
            Date d2 = fullDateFormat.parse(article2.getDateModify());
            // Comparing d2 to d1 reverses the order, so the later time sorts first.
            result = d2.compareTo(d1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

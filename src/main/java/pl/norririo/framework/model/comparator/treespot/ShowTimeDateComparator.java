/*
 * Orders shows by time, earliest first, parsing each getTime string as yyyy-MM-dd HH:mm:ss with a
 * formatter made per call.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import pl.norririo.framework.model.treespot.Show;

public class ShowTimeDateComparator implements Comparator<Show> {
    @Override
    public int compare(Show Show1, Show Show2) {

        int result = 0;

        DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = fullDateFormat.parse(Show1.getTime());
            Date d2 = fullDateFormat.parse(Show2.getTime());
            result = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}

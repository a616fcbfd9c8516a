/*
 * Orders venue show times chronologically, earliest first, by parsing getTime as yyyy-MM-dd
 * HH:mm:ss with a new SimpleDateFormat on each call.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import pl.norririo.framework.model.treespot.VenueShowTime;

public class VenueShowTimeDateComparator implements Comparator<VenueShowTime> {
    @Override
    public int compare(VenueShowTime v1, VenueShowTime v2) {
        int result = 0;

        DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = fullDateFormat.parse(v1.getTime());
            Date d2 = fullDateFormat.parse(v2.getTime());
            result = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}

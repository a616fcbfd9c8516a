/*
 * Orders events by start date, earliest first, parsing getDateStart with the DateFormat shared
 * through Constants.DateFormat.EventFormat.
 */
package pl.norririo.framework.model.comparator.treespot;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import pl.norririo.framework.Constants;
import pl.norririo.framework.model.treespot.Event;

public class EventDateComparator implements Comparator<Event> {
    @Override
    public int compare(Event e1, Event e2) {
        DateFormat fullDateFormat = Constants.DateFormat.EventFormat;

        int result = 0;
        try {
            Date d1 = fullDateFormat.parse(e1.getDateStart());
            Date d2 = fullDateFormat.parse(e2.getDateStart());
            // An earlier start yields a negative result.
            result = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}

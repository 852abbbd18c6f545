// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.time;

import java.util.Calendar;
import java.util.Date;

/** Calendar helpers. */
public class Calendars {
    private static final int[] FIELDS = {Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    public static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /** Sets the given field and every finer one to its largest value, e.g. DATE gives the last day of the month at 23:59:59.999. */
    public static Calendar ceil(Calendar calendar, int field) {
        boolean started = false;
        for (int f : FIELDS) {
            if (f == field || (field == Calendar.DAY_OF_MONTH && f == Calendar.DATE)) {
                started = true;
            }
            if (started) {
                calendar.set(f, calendar.getActualMaximum(f));
            }
        }
        return calendar;
    }
}

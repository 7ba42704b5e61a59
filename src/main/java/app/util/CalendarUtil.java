package app.util;

import java.util.Calendar;

/**
 * Month arithmetic and comparisons for the morning-paper calendar. The Calendar arguments are
 * never changed; the month helpers return new instances.
 */
public class CalendarUtil {

    /** Days in the month; month is 1-based (1 = January). */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The same day one month later (the last day of that month when it is shorter). */
    public static Calendar getNextMonth(Calendar calendar) {
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.MONTH, 1);
        return next;
    }

    /** The same day one month earlier (the last day of that month when it is shorter). */
    public static Calendar getPreviousMonth(Calendar calendar) {
        Calendar previous = (Calendar) calendar.clone();
        previous.add(Calendar.MONTH, -1);
        return previous;
    }

    /** Same year and month; false when either is null. */
    public static boolean isSameMonth(Calendar a, Calendar b) {
        return a != null && b != null
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /** Same year, month and day; false when either is null. */
    public static boolean isSameDay(Calendar a, Calendar b) {
        return isSameMonth(a, b) && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }
}

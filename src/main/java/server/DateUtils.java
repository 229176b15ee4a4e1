package server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * date and time utility routines
 */
public class DateUtils extends ServerUtils {

    /**
     * 1 second in milliseconds
     */
    public static final int SECOND = 1000;

    /**
     * 1 minute in milliseconds
     */
    public static final int MINUTE = 60 * SECOND;

    /**
     * 1 hour in milliseconds
     */
    public static final int HOUR = 60 * MINUTE;

    /**
     * 1 day in milliseconds.
     * <p/>
     * assumes there are no leap days or leap seconds.
     */
    public static final int DAY_MILLIS = 24 * HOUR;

    /**
     * 1 week in milliseconds
     */
    public static final long WEEK_MILLIS = 7 * DAY_MILLIS;

    /**
     * shared calendar; callers synchronize on it
     */
    public static final GregorianCalendar CALENDAR = new GregorianCalendar();

    /**
     * default date-time pattern
     */
    public static final String DATE_TIME_PATTERN = "dd/MM/yy hh:mm a";

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);

    /**
     * formatter used with caller-supplied patterns
     */
    public static SimpleDateFormat defaultFormat = new SimpleDateFormat();

    /**
     * The last pattern applied to defaultFormat, so that repeating the same pattern skips the call
     * to applyPattern.
     */
    private static String lastPattern;

    private static final int dayOfYear() {
        return DateUtils.CALENDAR.get(Calendar.DAY_OF_YEAR);
    }

    private static final int yearOf() {
        return DateUtils.CALENDAR.get(Calendar.YEAR);
    }

    /**
     * Returns true if both dates fall on the same day of the same year.
     */
    public static boolean isSameDay(Date date, Date other) {
        assert date != null;
        assert other != null;

        boolean ret_val;

        // Both dates are read under one lock on the shared calendar, so no other thread can move
        // it between the two setTime calls.
        synchronized (DateUtils.CALENDAR) {
            CALENDAR.setTime(date);
            int day = dayOfYear();
            int year = yearOf();

            CALENDAR.setTime(other);
            ret_val = day == dayOfYear() && year == yearOf();
        }

        return ret_val;
    }

    private DateUtils() {
    }

    public static String format(Date date) {
        synchronized (DATE_TIME_FORMAT) {
            return DATE_TIME_FORMAT.format(date);
        }
    }

    /**
     * Formats date and time as a string. The pattern is applied to the formatter if
     * different from the previous call.
     */
    public static String formatWithPattern(Date date, String pattern) {
        assert pattern != null;

        // The pattern is applied only when it differs from the previous call's pattern.
        synchronized (DateUtils.class) {
            if (!StringUtils.equals(lastPattern, pattern)) {
                lastPattern = pattern;
                defaultFormat.applyPattern(lastPattern);
            }

            return defaultFormat.format(date);
        }
    }

    public static String format(long time) {
        return format(new Date(time));
    }

    /**
     * Returns the current calendar year.
     */
    public static Integer currentYear() {
        Integer integer;

        // The shared calendar is locked because setTimeInMillis changes its state for every
        // caller.
        synchronized (DateUtils.CALENDAR) {
            DateUtils.CALENDAR.setTimeInMillis(System.currentTimeMillis());
            integer = yearOf();
        }

        return integer;
    }

    /**
     * find an exact match for a <code>TimeZone</code> from the ones known to the VM.
     * <p/>
     * compares the short display name, first without and then with daylight saving time.
     * <p/>
     * Returns the <code>TimeZone</code> that matches the given name, null if there is no match
     */
    public static TimeZone findTimeZone(String text) {
        // Stays null and is returned when no zone matches.
        TimeZone timeZone = null;

        String[] availableIds = TimeZone.getAvailableIDs();

        // Several zones can share a short name; the first one in getAvailableIDs order wins. Each
        // zone's standard name is tested before its daylight name.
        for (String availableId : availableIds) {
            TimeZone tempZone = TimeZone.getTimeZone(availableId);
            String timeZone1 = tempZone.getDisplayName(false, TimeZone.SHORT);

            if (timeZone1.equals(text)) {
                return tempZone;
            }

            String timeZone2 = tempZone.getDisplayName(true, TimeZone.SHORT);
            if (timeZone2.equals(text)) {
                return tempZone;
            }
        }

        return timeZone;
    }

    /**
     * creates a NEW {@link DateUtils#defaultFormat}.
     */
    public static void resetDefaultFormat() {
        defaultFormat = new SimpleDateFormat();
    }
}

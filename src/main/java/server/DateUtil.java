/*
 * Parses dates written as a two-digit year, month, day and 24-hour time, and returns null for null
 * or unparseable input instead of throwing.
 */
package server;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    private DateUtil() {
    }

    private static final String DATE_PATTERN = "yy-MM-dd HH:mm:ss";

    public static Date parse(String dataStr) {
        return parse(dataStr, null);
    }

    public static Date parse(String dataStr, TimeZone timeZone) {
        if (dataStr == null) {
            return null;
        }

        // A new SimpleDateFormat is built on each call, so no instance is shared between threads;
        // without a time zone the JVM default applies.
        final DateFormat format = new SimpleDateFormat(DATE_PATTERN);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }

        try {
            return format.parse(dataStr);
        } catch (ParseException e) {
            return null;
        }
    }
}

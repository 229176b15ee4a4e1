/*
 * Formats epoch milliseconds as two-digit month and day, four-digit year and 24-hour time, through
 * one shared SimpleDateFormat.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	public static final SimpleDateFormat FORMAT = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm");

	public static String formatTime(long date) {
		return FORMAT.format(new Date(date));
	}

}

/*
 * Immutable record of a level, a message, a cause and a call site. write prints it as a time line,
 * a level line and an optional stack trace.
 */
package server;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;

public class LogEntry {

	/**
	 * Shared by all entries and subtracted from the current time in write; while it is 0, the
	 * printed value is the current time itself.
	 */
	public static long startMillis;

	private final Level level;
	private final String message;
	private final Throwable cause;
	private final StackTraceElement location;

	public LogEntry(Level level, String message, Throwable cause,
			StackTraceElement location) {
		this.level = level;
		this.message = message;
		this.cause = cause;
		this.location = location;
	}

	/**
	 * LOCATION is printed only when a location exists. A stack trace is followed by one empty
	 * line.
	 */
	public void write(PrintStream out, DateFormat df) {
		out.print(df.format(new Date(System.currentTimeMillis() - startMillis)));
		if (location != null) {
			out.println(" LOCATION:" + location.toString());
		} else {
			out.println();
		}
		out.print(level.getName() + " ");
		if (message != null) {
			out.println(message);
		} else {
			out.println();
		}
		if (cause != null) {
			cause.printStackTrace(out);
			out.println();
		}
	}
}

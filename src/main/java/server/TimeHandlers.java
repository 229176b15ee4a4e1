/*
 * Function library that maps seven fixed names to operation objects. lookup creates a new instance
 * on each call, and getNames lists the same seven names in the same order.
 */
package server;

public class TimeHandlers extends FunctionLibrary {
	public static final TimeHandlers INSTANCE = new TimeHandlers();

	public Operations lookup(String name) {
		if ("time:formatSpan".equals(name))
			return new TimeSpanFormatter();
		if ("time:named-range:format".equals(name))
			return new NamedRangeTimeFormat();
		if ("time:named-range:value".equals(name))
			return new NamedRangeValueFunction();
		if ("time:range-to-time".equals(name))
			return new TimeRangeToTime();
		if ("time:range-to-time:format".equals(name))
			return new TimeRangeToFormat();
		if ("time:span".equals(name))
			return new TimeSpanType();
		if ("timestamp".equals(name))
			return new TimestampAction();
		// An unknown name fails the assertion when assertions are enabled; otherwise lookup
		// returns null.
		assert (false);
		return null;
	}

	public String[] getNames() {
		return new String[] { "time:formatSpan", "time:named-range:format", "time:named-range:value", "time:range-to-time", "time:range-to-time:format", "time:span", "timestamp" };
	}

	public final void onInit() {
	}

	public final void onReset() {
	}

	public final void onClose() {
	}
}

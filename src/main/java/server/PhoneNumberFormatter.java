package server;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

/**
 * PhoneNumberFormatter translates phone numbers using the loaded formatting rules.
 */
public class PhoneNumberFormatter extends Resource {

	private ServerConfig formatter = null;

	public PhoneNumberFormatter(final Context ctx) {
		super(ctx);
	}

	/**
	 * Format a phone number.
	 * @param number - the phone number used to look up the rules.
	 * @param direction
	 * @param defaultNumber - the number to return if number, direction or formatter
	 *            is null or no rules were found; otherwise the rules are applied to it.
	 *
	 * @return the formatted number.
	 */
	public String format(final String number, final CallDirection direction, final String defaultNumber) {
		if ((number == null) || (direction == null) || (formatter == null)) {
			return defaultNumber;
		}

		// Rules are looked up by number but applied to defaultNumber, as the method comment
		// states.
		final List rules = formatter.findEntries(number, direction);
		if ((rules == null) || rules.isEmpty()) {
			return defaultNumber;
		}
	
		return applyRules(defaultNumber, rules);
	}

	private String applyRules(final String number, final List rules) {
		// When rules exist, a null or empty defaultNumber yields "", not itself.
		if (ParseUtil.isEmpty(number)) {
		    return "";
		}
		// The first rule whose pattern matches the whole number wins. For example, pattern
		// "1(\d+)" with replacement "$1" turns "1555" into "555".
		for (final Iterator i= rules.iterator(); i.hasNext(); ) {
		    final NumberRewriteRule rule = (NumberRewriteRule) i.next();
			final Matcher m = rule.pattern.matcher(number);
			if (m.matches()) {
                return m.replaceAll(rule.replacement);
			}
		}
		return number;
	}

	public boolean handleEvent(final SimpleEvent event) {
		if (event instanceof PhoneFormatEvent) {
			if (event instanceof DelegateWrapper) {
				// The wrapped delegate (the parsed rules) becomes the active formatter and gets the
				// location. WrappedException events are consumed without logging, and every
				// PhoneFormatEvent returns true.
				formatter = ((DelegateWrapper)event).delegate;
				formatter.location = ConfigManager.instance.createConnector().getLocation();
				assert Log.logFinest("Phone formatting rules reloaded");
			} else if (!(event instanceof WrappedException)) {
				assert false:"Unexpected event in "+getClass().getName()+": "+event.getClass().getName()+": " + event;
				Log.logSevere("Unexpected event in "+getClass().getName()+": "+event.getClass().getName()+": " + event);
			}
			return true;
		}
		return false;
	}

	public ServerConfig getFormatter() {
		return formatter;
	}
}

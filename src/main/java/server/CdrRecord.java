/*
 * Builds one call-detail style record in a sixteen-slot string array from a key/value session
 * event, for output as a comma-separated line. handle is the entry point: for a KeyValueEntry it
 * fills the fields through buildRecord, taking the caller id number, result and channel from its
 * extra arguments. Fields can also be read and written by name through the PropertyHolder methods,
 * and isRunning defers to the ConnectionPolicy given at construction.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CdrRecord implements PropertyHolder {
	
	/**
	 * Indexed by each CdrField's bit value. Slots stay null until set, and toString prints a null
	 * slot as an empty quoted string.
	 */
	private final String[] values = new String[16];
	
	private final ConnectionPolicy context;
	
    /**
     * Shared by all records and used for the start, answer and end timestamps.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    
    public CdrRecord(ConnectionPolicy context) {
    	assert context != null;
        this.context = context;
    }   
    
    private void setField(CdrField f, String value) {
    	values[f.bit] = value;
    }
    
    private String getField(CdrField f) {
    	return values[f.bit];
    }
    
	/**
	 * Any event that is not a KeyValueEntry is ignored. msg must hold at least three strings, in
	 * the order caller id number, result, channel; the assert checks this only when assertions are
	 * enabled.
	 */
	public void handle(SessionEvent event, String... msg) {
		if (event instanceof KeyValueEntry) {
			assert msg != null && msg.length > 2;
			
			KeyValueEntry entry = (KeyValueEntry) event;
			buildRecord(entry, msg[0], msg[1], msg[2]);
			
		}
	}
	
	private void buildRecord(KeyValueEntry entry, String calleridNum, String result, String channel) {
        final String value = entry.getValue();
        final String key = entry.getKey();
        final String start = DATE_FORMAT.format(new Date(entry.getTimestamp()));
        final boolean available = !StringUtils.isEmpty(value);
		// The prefix and the word in parentheses both follow from whether the entry value is
		// non-empty, and a non-null result replaces that word. Example: an empty value with a null
		// result gives "**535(offline)", while value "x" with result "busy" gives "**515(busy)".
		final String prefix = available ? "**515" : "**535"; 
		final String calleridName = result != null ? prefix + "(" + result + ")"
				: prefix + "(" + (available ? "online" : "offline") + ")";
		setField(CdrField.accountcode, quote(""));
		setField(CdrField.src, quote(key));
		setField(CdrField.dst, quote(calleridName));
		setField(CdrField.dcontext, quote("internal")); 
		setField(CdrField.clid, quote(calleridNum));
		setField(CdrField.channel, quote(channel));
		setField(CdrField.dstchannel, quote("")); 
		setField(CdrField.lastapp, quote("ResetCDR"));
		setField(CdrField.lastdata, quote("w"));
		// start and answer share the entry timestamp, while end is the time of building, so the
		// times can differ even though duration and billsec are fixed at 0.
		setField(CdrField.start, quote(start));
		setField(CdrField.answer, quote(start));
		setField(CdrField.end, quote(DATE_FORMAT.format(new Date(System.currentTimeMillis()))));
		// duration and billsec are the only fields stored without quotes.
		setField(CdrField.duration, "0");
		setField(CdrField.billsec, "0");
		setField(CdrField.disposition, quote("ANSWERED"));
		setField(CdrField.amaflags, quote("DOCUMENTATION"));
	}

	/**
	 * String concatenation turns a null s into the text null, so null comes back as null in
	 * quotes.
	 */
	private String quote(String s) {
		return "\"" + s + "\"";
	}

	@Override
	public ConnectionPolicy getConfig() {
		return context;
	}
	
	/**
	 * Returns the backing array itself, so changes made through it show in later reads and in
	 * toString.
	 */
	public String[] getValues() {
		return values;
	}
	
	/**
	 * The name is resolved with CdrField.fromName, and an unknown name throws
	 * IllegalArgumentException. A known field that was never set returns null.
	 */
	@Override
	public String getProperty(String name) {
		CdrField f = CdrField.fromName(name);
		if (f == null) {
			throw new IllegalArgumentException("Unrecognized field name");
		}
		return getField(f);
	}
	
	@Override
	public void setProperty(String name, String value) {
		CdrField f = CdrField.fromName(name);
		if (f == null) {
			throw new IllegalArgumentException("Unrecognized field name");
		}
		setField(f, value);
	}
	
	/**
	 * True only when the ConnectionPolicy accepts this record.
	 */
	@Override
	public boolean isRunning() {
		assert context != null;
		return context.accepts(this);
	}
	
	/**
	 * Slots are joined in index order with commas between them and no trailing comma.
	 */
	@Override
	public String toString() {
		String out = "";
		for (int i = 0; i < values.length; i++) {
			if (i > 0) { out += ","; }
			String v = values[i];
			out += v != null ? v : quote("");
		}
		return out;
	}

}

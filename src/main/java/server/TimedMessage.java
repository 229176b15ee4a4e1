package server;

/**
 * A config entry read from a file (ConfigLoader), posted to the model: text is the entry's path,
 * body its parsed record (null when the entry was removed), timestamp the file time.
 */
public class TimedMessage extends SimpleEvent {
	private final String text;
	public final VersionedRecord body;
	private final VersionStamp timestamp = new VersionStamp(0L);

	public TimedMessage(Object source, String text, VersionedRecord body) {
		super(source);
		this.text = text;
		this.body = body;
	}

	public String getText() {
		return text;
	}

	public void setTimestamp(long time) {
		timestamp.set(time);
	}

	public VersionStamp getTimestamp() {
		return timestamp;
	}
}

/*
 * Base for session events: an EventObject with a timestamp, a label, and an optional key and
 * numeric value.
 */
package server;

import java.util.EventObject;

public abstract class SessionEvent extends EventObject {
	/**
	 * Stays 0 until setTimestamp is called. Label, key and value stay null until set.
	 */
	private long timestamp;
	private String label;
	private String key;
	private Double value;

	public SessionEvent(Object source) {
		super(source);
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getLabel() {
		return this.label;
	}

	public final String getEventKey() {
		return this.key;
	}

	public final Double getEventValue() {
		return this.value;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public final void setEventKey(String key) {
		this.key = key;
	}

	public final void setEventValue(Double value) {
		this.value = value;
	}
}

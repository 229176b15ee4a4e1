/*
 * Keeps a map from area ids to VersionStamp values, plus five dirty flags. The mark methods set
 * flags; flushTo stores the given stamp under the id of each dirty area, calls bus.onStartup, then
 * clears every flag. The map can be saved to and loaded from a "timestamps" XML element with one
 * "timestamp" child per entry. The constructor registers a ForwardingListener for TIMESTAMP_EVENT
 * on the bus.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimestampRegistry {

	private boolean pictureNeedRefresh = false;

	private boolean callNeedRefresh = false;

	private boolean contactsNeedRefresh = false;

	private boolean commonNeedRefresh = false;

	private boolean runtimeStateNeedRefresh = false;

	/**
	 * The entries.
	 */

	private final Map entries;

	private final RemoteServerLink bus;

	public TimestampRegistry(RemoteServerLink bus) {

		/* Allocate. */

		entries = new HashMap();

		this.bus = bus;

		bus.register(ServerRegistry.TIMESTAMP_EVENT, new ForwardingListener(this));
	}

	public final void markCallsDirty() {
		this.callNeedRefresh = true;
	}

	public final void markCommonDirty() {
		commonNeedRefresh = true;
	}

	public final void markContactsDirty() {
		this.contactsNeedRefresh = true;
	}

	public final void markPicturesDirty() {
		pictureNeedRefresh = true;
	}

	public final void markRuntimeDirty() {
		this.runtimeStateNeedRefresh = true;
	}

	private void put(String id, VersionStamp timestamp) {
		entries.put(id, timestamp);
	}

	public void clear() {
		entries.clear();
	}

	/**
	 * Example: after markContactsDirty and markCallsDirty, flushTo(t) sets "contacts" and "calls"
	 * to t and leaves other ids unchanged. A second flushTo with nothing marked writes nothing but
	 * still calls onStartup.
	 */
	public void flushTo(VersionStamp timestamp) {
		if (commonNeedRefresh) {
			put("common", timestamp);
		}
		if (contactsNeedRefresh) {
			put("contacts", timestamp);
		}
		if (pictureNeedRefresh) {
			put("pictures", timestamp);
		}
		if (callNeedRefresh) {
			put("calls", timestamp);
		}
		if (runtimeStateNeedRefresh) {
			put("devicesRuntime", timestamp);
		}

		bus.onStartup();

		// Flags are cleared only after onStartup returns, so if it throws they stay set and the
		// next flush writes those ids again.
		pictureNeedRefresh = false;
		runtimeStateNeedRefresh = false;
		contactsNeedRefresh = false;
		commonNeedRefresh = false;
		callNeedRefresh = false;
	}

	/**
	 * Returns the id/timestamp pairs.
	 */

	public Map getTimestamps() {

		// Returns the live map rather than a copy, so callers see later updates and their changes
		// alter the registry.
		return entries;
	}

	/**
	 * Load the timestamps from XML.
	 */

	public void load(XmlElement tag) {

		assert ("timestamps".equals(tag.name));

		for (final Iterator i = tag.getChildElements()
				.iterator(); i.hasNext();) {

			final XmlElement e = (XmlElement) i.next();

			assert ("timestamp".equals(e.name));

			// Entries are added to the existing map without clearing it first; when an id repeats
			// in the XML, its last value wins.
			entries.put(e.getAttribute("id"), e.getDate("value"));

		}
	}

	public void save(XmlElement tag) {
		final XmlElement timestamps = new XmlElement(tag, "timestamps");

		for (final Iterator i = entries.entrySet()
				.iterator(); i.hasNext();) {

			final Map.Entry e = (Map.Entry) i.next();

			final XmlElement timestamp = new XmlElement(timestamps, "timestamp");

			timestamp.addAttribute("id", (String) e.getKey());

			timestamp.setDate("value", (VersionStamp) e.getValue());

		}
	}
}

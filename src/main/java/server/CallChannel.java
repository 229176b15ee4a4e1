/*
 * Holds one remote channel of a call: its endpoint, its state, a connected flag, a stored
 * predicate, and a list of session entries. Entries are added in order, and findEntry scans them
 * by handler.
 */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents remote channel part of call
 */
public class CallChannel extends LockableObject {

	private Variant endpoint;
	private ChannelState state;
	public boolean connected;
	
	public ChannelState getState() {
		return state;
	}

	public void setState(ChannelState state) {
		this.state = state;
	}

	/**
	 * The list is returned directly by getEntries, so callers see it and can change it.
	 */
	private final List entries = new ArrayList();

	public void setEndpoint(Variant endpoint) {
		this.endpoint = endpoint;
	}
	public Variant getEndpoint() {
		return endpoint;
	}
	
	/**
	 * @return true if caller is connected
	 */
	public boolean isConnected() {
		return connected;
	}
	/**
	 * Accepts every pair of variants.
	 */
	public boolean accepts(Variant variant, Variant variant2) {
		return true;
	}

	/**
	 * The builds this installer updates from (the "updateBuilder:U" predicate of its "from").
	 */
	private IntPredicateFunction builds;

	public void apply(IntPredicateFunction builds) {
		this.builds = builds;
	}

	public IntPredicateFunction getBuilds() {
		return builds;
	}

	public void addEntry(SessionState entry) {
		entries.add(entry);
	}

	public List getEntries() {
		return entries;
	}

	/**
	 * Scans the entries in insertion order and returns the first one whose start value's handler
	 * matches that of startValue. It returns null when none match, and startValue must not be
	 * null.
	 */
	public SessionState findEntry(Variant startValue) {
		SessionState call;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			call = (SessionState) it.next();
			if(startValue.getHandler().matches(call.getStartValue().getHandler())) return call;
		}
		return null;
	}

}

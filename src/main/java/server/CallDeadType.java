/*
 * Serializer singleton for "CallDead" events: it makes empty CallDeadEvent instances and reports
 * format version 0.
 */
package server;

public class CallDeadType extends IdentifiedEventSerializer {
	public static final CallDeadType INSTANCE = new CallDeadType();

	public String getEventName() {
		return "CallDead";
	}

	/**
	 * Each call returns a new, unshared event for the reader to fill.
	 */
	public CallDeadEvent createEmpty() {
		return new CallDeadEvent();
	}

	public int getVersion() {
		return 0;
	}
}

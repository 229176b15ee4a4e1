package server;

/**
 * A holder of public mutable fields with no checks. startTime and endTime are not compared with
 * each other.
 */
public class ConnectionRecord {

	/**
	 * Flags.
	 */

	public int flag;

	/**
	 * The starting timestamp.
	 */

	public long startTime;

	/**
	 * The ending timestamp.
	 */

	public long endTime;

	/**
	 * A string label.
	 */

	public String label;

	/**
	 * A string description.
	 */

	public String description;

	public String sessionId;

	public Target context;

	/*
	 * Writes nothing.
	 */
	public void writeTo(final Buffer b, final ConnectionInfo options) {
	}

}

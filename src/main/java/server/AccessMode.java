/*
 * Only the exact string "blocked" parses to blocked; any other string, or null, gives normal.
 */
package server;

public enum AccessMode {
	normal("normal"),
	blocked("blocked");

	private final String type;
	
	AccessMode(String type) {
		this.type = type;
	}
	
	public static AccessMode fromString(String type) {
		return blocked.type.equals(type) ? blocked : normal;
	}
}

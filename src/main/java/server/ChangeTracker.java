/*
 * An abstract event buffer that keeps six named change states, all built over one shared map of
 * stamps. Each check answers whether a client's stamp shows a change in one state, and
 * newTimestamp reads a stamp by name from the same map.
 */
package server;

import java.util.Map;

public abstract class ChangeTracker extends EventBuffer {

	private final Map timestamps;

	public final IdentifiedState common;
	private final VersionStamp webLauncher;
	private final IdentifiedState permissions;
	private final VersionStamp phoneFormatting;
	private final IdentifiedState queues;
	private final IdentifiedState roster;

	public ChangeTracker(Map timestamps) {
		assert timestamps != null : "timestamps is null";
		this.timestamps = timestamps;

		common = new IdentifiedState("common", timestamps);
		webLauncher = new IdentifiedState("webLauncher", timestamps);
		permissions = new IdentifiedState("permissions", timestamps);
		phoneFormatting = new IdentifiedState("phoneFormatting",
				timestamps);
		queues = new IdentifiedState("queues", timestamps);
		roster = new IdentifiedState("roster", timestamps);
	}

	public VersionStamp newTimestamp(String name) {
		VersionStamp ts = (VersionStamp) timestamps.get(name);
		// A name missing from the map yields VersionStamp.ZERO rather than null.
		return ts != null ? ts : VersionStamp.ZERO;
	}

	/**
	 * This check compares against the phoneFormatting state, while isCommonAltChanged is the one
	 * that reads common.
	 */
	public boolean isCommonChanged(VersionStamp v) {
		return !phoneFormatting.equalsStamp(v);
	}

	public boolean isRosterChanged(VersionStamp v) {
		// Roster, queues and webLauncher count any stamp that differs from the client's as a
		// change.
		return !roster.equalsStamp(v);
	}

	public boolean isQueuesChanged(VersionStamp v) {
		return !queues.equalsStamp(v);
	}

	/**
	 * Permissions and common count a stamp newer than the client's; the other checks count any difference as a
	 * change.
	 */
	public boolean isPermissionsChanged(VersionStamp v) {
		return permissions.isBefore(v);
	}

	public boolean isWebLauncherChanged(VersionStamp v) {
		return !webLauncher.equalsStamp(v);
	}

	public boolean isCommonAltChanged(VersionStamp v) {
		return common.isBefore(v);
	}

	public void onStart() {
	}

	public void onStop() {
	}

}

/*
 * Gives display strings for one call event taken from a ConnectionListBuilder. The session, the
 * current CallInfo and an XML element of the call's connections are captured in init. Each getter
 * falls back to a fixed text when the event or a needed field is null.
 */
package server;

import java.util.Date;

public class ManagerEventInfo {
	public VersionedId session;

	private CallInfo event;

	protected XmlElement callConnections;

	/**
	 * A no-arg instance leaves event null, so each getter returns "Event is null" until init runs.
	 */
	public ManagerEventInfo() {

	}

	public ManagerEventInfo(ConnectionListBuilder event) {
		init(event);
	}

	protected void init(ConnectionListBuilder event) {
		this.session = (VersionedId)event.getPayload();
		this.event = (CallInfo)event.getCurrent();
		// The builder writes its connections into a new element named by the pair ("call",
		// "connections").
		this.callConnections = new XmlElement(new NamePair("call", "connections"));
		event.writeConnections(callConnections);
	}

	public VersionedId getSession() {
		return session;
	}

	public String getType() {
		if (this.event == null) {
			return "Event is null";
		}
		if (this.event.state == null) {
			return "error:type is null";
		}
		return this.event.state.toString();
	}

	public String getDate() {
		if (this.event == null) {
			return "Event is null";
		}
		// Date reads the creation time as milliseconds since the epoch, and toString uses the
		// default time zone.
		return new Date(this.event.created).toString();
	}

	public String getDetails() {
		if (this.event == null) {
			return "Event is null";
		}

		// A missing primary target is reported as "no".
		if (this.event.primaryTarget == null) {
			return "no";
		}

		return this.event.primaryTarget.toString();
	}		
	
}

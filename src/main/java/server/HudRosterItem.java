package server;

public class HudRosterItem {

	/**
	 * NONE is null, and writeTo compares action to it by reference, so only a null action omits
	 * the attribute.
	 */
	public static final String NONE = null;

	public static final String ACTION_DELETE = "del";

	public final Jid jid;

	public final String action;

	public final String name;

	public final PresenceType presence;

	public final String group;

	public HudRosterItem(Jid jid, String action, PresenceType presence, String name, String group) {
		this.jid = jid;
		this.action = action;
		this.presence = presence;
		this.name = name;
		this.group = group;
	}

	/**
	 * Builds a delete entry with unsubscribed presence, an empty name and no group.
	 */
	HudRosterItem(Jid jid) {
		this.jid = jid;
		action = ACTION_DELETE;
		presence = PresenceType.unsubscribed;
		name = "";
		group = NONE;
	}

	/**
	 * Reads an item as writeTo writes it, as fromXml does.
	 */
	public HudRosterItem(XmlElement item) {
		jid = item.getJid("jid");
		action = item.getAttribute("action");
		presence = PresenceType.fromCode(item.getAttribute("presence"));
		name = item.getAttribute("name");
		group = item.getAttribute("group");
	}

	public void writeTo(XmlWriter p) {
		p.startElement("item")
				.attribute("jid", jid)
				.attribute("presence", presence.getCode())
				.attribute("name", name)
				.attribute("group", group);
		if (action != NONE) {
			p.attribute("action", action);
		}
		p.closeDocument();
	}

	public static HudRosterItem fromXml(XmlElement item) {
		Jid jid = item.getJid("jid");
		String action = item.getAttribute("action");
		String name = item.getAttribute("name");
		String group = item.getAttribute("group");
		PresenceType presence = PresenceType.fromCode(item.getAttribute("presence"));
		return new HudRosterItem(jid, action, presence, name, group);
	}

	/**
	 * Identity is the jid alone: equals and hashCode ignore action, name, presence and group.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((jid == null) ? 0 : jid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HudRosterItem other = (HudRosterItem) obj;
		if (jid == null) {
			if (other.jid != null)
				return false;
		} else if (!jid.equals(other.jid))
			return false;
		return true;
	}

}

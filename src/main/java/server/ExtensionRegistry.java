/*
 * Registry of ComponentSession objects, keyed by extension string and created on demand. Incoming
 * session events update the agent value stored on each extension: key/value entries in the
 * NeoAgent family, agent login and logoff events, and callback login and logoff events. sendAll
 * queues two tasks per registered extension on the context.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class ExtensionRegistry extends StackedTask {
	// keyed by the extension string
	private final HashMap byExtension = new HashMap();

	public ExtensionRegistry(Context ctx) {
		super(ctx);
	}

	/**
	 * A repeat call with the same extension string returns the same session, so there is at most
	 * one per string.
	 */
	public ComponentSession getOrCreate(ServerExtension ext) {
		ComponentSession jext = (ComponentSession)this.byExtension.get(ext.extension);
		if(jext == null) {
			jext = new ComponentSession(this.getOwner(), ext);
			this.byExtension.put(ext.extension, jext);
		}

		return jext;
	}

	public void remove(ServerExtension ext) {
		this.byExtension.remove(ext.extension);
	}

	public void writeSummary(Buffer buf) {
		if(this.byExtension.size() > 0) {
			buf.appendText("Extensions: ").append('\n');
			// The TreeMap copy orders the summary by extension string without changing the map.
			TreeMap sorted = new TreeMap(this.byExtension);
			Iterator it = sorted.values().iterator();

			while(it.hasNext()) {
				ComponentSession jext = (ComponentSession)it.next();
				buf.append('\t');
				jext.appendSummary(buf);
			}
		} else {
			buf.appendText("Extensions: empty").append('\n');
		}

	}

	/**
	 * The name is interned together with this registry's server before lookup. This returns null
	 * rather than creating a session.
	 */
	public ComponentSession lookupByName(String name) {
		return this.get(ServerExtension.intern(this.getServer(), name));
	}

	public ComponentSession getByKey(String key) {
		return (ComponentSession)this.byExtension.get(key);
	}

	public ComponentSession get(ServerExtension ext) {
		return (ComponentSession)this.byExtension.get(ext.extension);
	}

	public ServerName getPayload() {
		assert false : "never";

		return null;
	}

	public void sync() {
	}

	/**
	 * The key is taken as an extension number. Other families are ignored, and an entry for an
	 * unknown extension creates nothing.
	 */
	private void onUpdate(KeyValueEntry event) {
		ServerExtension ext = ServerExtension.intern(this.getServer(), event.getKey());
		ComponentSession extension = this.get(ext);
		if(StringUtils.equals("NeoAgent", event.getFamily())) {
			if(extension != null) {
				extension.setAgentValue(event.getValue());
			}

		}
	}

	/**
	 * An agent of the PBX logged in at a location or off (empty): kept, as the NeoAgent value, on
	 * the extension of the agent's number.
	 */
	private void onAgent(String agent, String location) {
		// A null or unregistered agent is ignored. Logins never create extensions.
		ComponentSession extension = agent == null ? null : this.getByKey(agent);
		if(extension != null) {
			extension.setAgentValue(location);
		}
	}

	/**
	 * RenameEvent is excluded even though it is a NameInfo, so renames are not taken as logins.
	 */
	public void handle(SessionEvent event) {
		if(event instanceof KeyValueEntry) {
			this.onUpdate((KeyValueEntry)event);
		} else if(event instanceof NameInfo && !(event instanceof RenameEvent)) {
			// AgentLogin: agent, channel
			this.onAgent(((NameInfo)event).getFirst(), ((NameInfo)event).getSecond());
		} else if(event instanceof ConfigEntry) {
			// AgentLogoff
			this.onAgent(((ConfigEntry)event).getId(), "");
		} else if(event instanceof AgentCallbackEvent) {
			// AgentCallbackLogin (loginchan) / AgentCallbackLogoff (loginchan and logintime)
			AgentCallbackEvent ev = (AgentCallbackEvent)event;
			// With no time the event is a login, and the callee id becomes the location. With a
			// time set it is a logoff, and the empty string clears the location.
			this.onAgent(ev.getCallerId(), ev.getTime() == null ? ev.getCalleeId() : "");
		}

	}

	/**
	 * Always returns false, whatever force is.
	 */
	public boolean sendAll(boolean force) {
		for(Object value : this.byExtension.values()) {
			ComponentSession jExt = (ComponentSession)value;
			this.getContext().execute(new NeoAgentHandler(jExt));
			this.getContext().execute(new NeoAgentMessage(jExt));
		}

		return false;
	}
}

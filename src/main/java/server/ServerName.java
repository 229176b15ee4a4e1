/*
 * Interned identity of a PBX server, one shared instance per name string. Each instance owns
 * bounded caches that turn user, channel, agent and route names into interned objects tied to it.
 * Equality, hashing and ordering use the lower-cased name. Display and output use "L" for the
 * local node when the connection allows it.
 */
package server;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.ixtanex.hudserver.PbxFlavor;

public class ServerName extends OutboundWriter implements Comparable {
	public static final List EMPTY_LIST = Collections.emptyList();
	public static final ServerName[] EMPTY = new ServerName[0];
	/**
	 * Guarded by its own monitor in getOrCreate. It is never cleared, so instances live as long as
	 * the class.
	 */
	private static HashMap instances = new HashMap();
	private final BoundedCache userCache;
	private final BoundedCache channelCache;
	private final BoundedCache aclCache;
	private final BoundedCache routeCache;
	public final Jid monitor;
	public final String serverName;

	/**
	 * Reads a UTF name written by write and resolves it through the shared table, so equal names
	 * read back as the same instance.
	 */
	static ServerName read(RecordInput in) throws IOException {
		String name = in.readUTF();
		return of(name);
	}

	public static ServerName of(String serverName) {
		return getOrCreate(serverName);
	}

	/**
	 * Lookup uses the exact string, while equality uses the lower-cased name. "PBX" and "pbx"
	 * therefore become two instances that are equal.
	 */
	public static ServerName getOrCreate(String name) {
		if(name == null) {
			return null;
		} else {
			synchronized(instances) {
				ServerName result = (ServerName)instances.get(name);
				if(result == null) {
					// The interned name is the map key, so repeat lookups hit the same entry.
					String serverInstanceName = name.intern();
					result = new ServerName(serverInstanceName);
					instances.put(serverInstanceName, result);
				}

				return result;
			}
		}
	}

	private ServerName(String serverName) {
		this.userCache = new BoundedCacheFactory(this, 1000);
		this.channelCache = new ExtensionAddressRegistry(this, 100);
		this.aclCache = new ChannelKeyRegistry(this, 100);
		this.routeCache = new DeviceIdRegistry(this, 500);
		this.monitor = new Jid(this);
		// Stored lower-cased, so every comparison below is case-insensitive.
		this.serverName = new String(serverName).toLowerCase();
	}

	/**
	 * Any instance sorts after null.
	 */
	public int compareName(ServerName other) {
		return other == null?1:this.serverName.compareTo(other.serverName);
	}

	public ChannelName lookupUser(String name) {
		return (ChannelName)this.userCache.getOrCreate(name);
	}

	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(obj == null) {
			return false;
		} else if(this.getClass() != obj.getClass()) {
			return false;
		} else {
			ServerName other = (ServerName)obj;
			if(this.serverName == null) {
				if(other.serverName != null) {
					return false;
				}
			} else if(!this.serverName.equals(other.serverName)) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Same as 31 plus the name's hash, so equal names hash alike.
	 */
	public int hashCode() {
		return 31 * 1 + (this.serverName == null?0:this.serverName.hashCode());
	}

	public String toString() {
		return this.serverName;
	}

	// "L" stands for the local server when aliasing is on
	public String toDisplayName(ConnectionInfo escapeOptions) {
		return escapeOptions.isHud() && this.equals(escapeOptions.getNode())?"L":this.serverName;
	}

	public void appendTo(Buffer sb, ConnectionInfo escapeOptions) {
		if(escapeOptions.isHud() && this.equals(escapeOptions.getNode())) {
			sb.append('L');
		} else {
			sb.appendText(this.serverName);
		}

	}

	void write(PacketWriter out) throws IOException {
		out.writeUTF(this.serverName);
	}

	/**
	 * Null stays null. Both the empty string and "L" map to the connection's own node; any other
	 * name is looked up.
	 */
	public static ServerName resolve(String instanceName, ConnectionInfo options) {
		if(instanceName == null) {
			return null;
		} else if("".equals(instanceName)) {
			return options.getNode();
		} else {
			return "L".equals(instanceName)?options.getNode():of(instanceName);
		}
	}

	public ExtensionAddress lookupChannel(String name) {
		return (ExtensionAddress)this.channelCache.getOrCreate(name);
	}

	/**
	 * Blank account ids return null before the cache is touched.
	 */
	public ChannelKey lookupAgent(String accountId) {
		return StringUtils.isBlank(accountId)?null:(ChannelKey)this.aclCache.getOrCreate(accountId);
	}

	public DeviceId lookupRoute(String routeName) {
		return (DeviceId)this.routeCache.getOrCreate(routeName);
	}

	/**
	 * True when the name has no leading or trailing whitespace; " pbx" gives false.
	 */
	public boolean isTrimmed() {
		return this.serverName == null || this.serverName.trim().length() == this.serverName.length();
	}

	public PbxFlavor toHudName() {
		return PbxFlavor.fromName(this.serverName);
	}

	public int compareTo(Object o) {
		return this.compareName((ServerName)o);
	}
}

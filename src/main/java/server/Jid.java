package server;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Jabber ID (JID): <code>user@server/resource</code>.
 */
public class Jid
	extends OutboundWriter
	implements Comparable
{
    
    /**
     * The list is immutable, and add throws UnsupportedOperationException.
     */
    public static List EMPTY_LIST = Collections.emptyList();
    
	/** The server name part. Never null. */
	public final ServerName server;

	/** The optional (may be <code>null</code>) user part. */
	public final String user;

	/** The optional (may be <code>null</code>) resource part. */
	public final String resource;

	/** Reads a Jid written by {@link #write(PacketWriter)}. */
	static Jid read(final RecordInput in)
		throws IOException
	{
		// Only server and user are read, matching write, so a Jid read back always has a null
		// resource.
		final ServerName server = in.readServerName();
		final String user = in.readUTF();
		return new Jid(server, user, null);
	}

	/**
	 * Only called from within this class
	 */
	private Jid(final ServerName in_server, final String nullableUser, final String nullableResource) {
		// Server must be non-null. This is only checked when assertions are enabled.
		assert in_server != null : " server is null";
		this.server = in_server;
		this.user = nullableUser;
		this.resource = nullableResource;
	}

	/** Server-only Jid. No Null's */
	Jid(final ServerName in_server) {
		assert in_server != null;
		this.server = in_server;
		this.user = null;
		this.resource = null;
	}

	/**
	 * Parses a Jid from <code>user@server/resource</code>.
	 * @param jidAt
	 */
	public Jid(final String jidAt) {
		// The last '@' before the first '/' splits off the user, e.g. "a@b@host/r" gives user "a@b",
		// server "host" and resource "r".
		final int at = jidAt.lastIndexOf('@', jidAt.indexOf('/') < 0 ? jidAt.length() : jidAt.indexOf('/'));
		if (at >= 0) {
			this.user = new String(jidAt.substring(0, at));
		} else {
			this.user = null;
		}

		final int slash = jidAt.indexOf('/');
		if (slash < 0) {
			// Without '@', at is -1, so the server starts at index 0.
			this.server = ServerName.of(jidAt.substring(at + 1, jidAt.length()));
			this.resource = null;
		} else {
			this.server = ServerName.of(jidAt.substring(at + 1, slash));
			this.resource = new String(jidAt.substring(slash + 1));
		}
	}

	/**
	 * Shortcut for <code>new Jid(serverName, user, null)</code>
	 */
	public Jid(final ServerName ptName, final String user) {
		this(ptName, user, null);
	}

	public Jid(final Jid jid, final String resource) {
		this(jid.server, jid.user, resource);
	}

	/**
	 * The resource is dropped, and the user is lower-cased and trimmed.
	 */
	public Jid toNormalized() {
		return new Jid(this.server, this.user == null ? null : this.user.toLowerCase().trim());
	}

	public int compareWith(final Jid otherJid) {

		// Ordering is by server first, then by user ignoring case. The resource never takes part.
		final int serverResult = this.server.compareName(otherJid.server);
		if (serverResult != 0) return serverResult;
		if (this.user == null) return otherJid.user == null ? 0 : -1;
		if (otherJid.user == null) return 1;
		return this.user.compareToIgnoreCase(otherJid.user);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Jid))
			return false;
		final Jid other = (Jid)obj;
		// The resource is ignored: Jids that differ only in resource are equal. The user compares
		// ignoring case.
		if (this.server == null) {
			if (other.server != null)
				return false;
		} else if (!this.server.equals(other.server))
			return false;
		if (this.user == null) {
			if (other.user != null)
				return false;
		} else if (!StringUtils.equalsIgnoreCase(this.user, other.user))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.server == null)
			? 0
			: this.server.hashCode());
		// The user is hashed lower-cased so that hashCode agrees with the case-insensitive equals.
		// The resource is left out for the same reason.
		result = prime * result + ((this.user == null)
			? 0
			: this.user.toLowerCase().hashCode());
		return result;
	}

	@Override
	public String toString() {
		return Jid.format(this.user, this.server, this.resource);
	}

	@Override
	void write(final PacketWriter p)
		throws IOException
	{
		// Only server and user are written, so the resource is lost on a round trip.
		p.writeServerRef(this.server);
		p.writeUTF(this.user);
	}

	public static String format(final String nullableUserName, final ServerName noNullServer, final String nullableResource)
	{
		final Buffer buffer = BufferFactory.allocateDefault();
		appendJid(buffer, nullableUserName, noNullServer.toString(), nullableResource);
		return buffer.toStringAndRelease();
	}

	private static void appendJid(final Buffer buffer, final String convertedFormUserName, final String noNullServer, final String optionalResource)
	{
		// A null or empty user gives only the server, e.g. (null, "host", "r") becomes "host/r".
		if (StringUtils.isEmpty(convertedFormUserName)) {
			buffer.appendString(noNullServer);
		}
		else {
			buffer.appendString(convertedFormUserName);
			buffer.append('@');
			buffer.appendString(noNullServer);
		}

		// A null or empty resource adds no '/'.
		if (!StringUtils.isEmpty(optionalResource)) {
			buffer.append('/');
			buffer.appendString(optionalResource);
		}

	}

	/**
	 * <p>Returns a <code>String</code> formatted according to <code>ConnectionInfo</code>.</p>
	 */
	public String toStringFor(final ConnectionInfo options)
	{
		final Buffer buffer = BufferFactory.allocateDefault();
		appendTo(buffer, options);
		return buffer.toStringAndRelease();
	}

	public void appendTo(final Buffer buffer, final ConnectionInfo options)
	{
		appendTo(buffer, options, false);
	}
	/**
	 * @param skipEscaping <code>true</code> to always use the plain server name
	 */
	public void appendTo(final Buffer buffer, final ConnectionInfo options, final boolean skipEscaping)
	{
		// The escaped display name is used only when the options ask for escaping and skipEscaping
		// is false.
		if (options.isHud() && !skipEscaping) {
			appendJid(buffer, this.user, server.toDisplayName(options), this.resource);
		}
		else {
			appendJid(buffer, this.user, server.toString(), this.resource);
		}
	}

	/** @return true if the user part is empty */
	public boolean hasUser() {
		return StringUtils.isEmpty(this.user);
	}

	/**
	 * @param jidAt A fully constructed Jid, with the user,@,server,resource
	 * @param options used to resolve the server name
	 * @return the parsed Jid, or <code>null</code> for an empty string
	 */
	public static Jid parse(final String jidAt, final ConnectionInfo options) {

		// A null or empty input gives null. Unlike the String constructor, the server is resolved
		// through options and the resource is kept.
		if (StringUtils.isEmpty(jidAt)) return null;
		final int at = jidAt.lastIndexOf('@', jidAt.indexOf('/') < 0 ? jidAt.length() : jidAt.indexOf('/'));
		String user = null;
		ServerName server = null;
		String raw_resource = null;
		if (at >= 0) {
			user = new String(jidAt.substring(0, at));
		}

		final int slash = jidAt.indexOf('/');
		if (slash < 0) {
			server = ServerName.resolve(jidAt.substring(at + 1, jidAt.length()), options);
		} else {
			server = ServerName.resolve(jidAt.substring(at + 1, slash), options);
			raw_resource = new String(jidAt.substring(slash + 1));
		}

		return new Jid(server, user, raw_resource);
	}

	public static Jid fromString(final String jidAt) {
		return new Jid(jidAt);
	}




	/** Return a new instance replacing the server by the given one */
	public Jid withServer(final ServerName n) {
		return new Jid(n, this.user, this.resource);
	}

	public Jid withResource(final String resource) {
		return new Jid(this.server, this.user, resource);
	}

	/** Shortcut to create an instance */
	public static Jid create(final ServerName server, final String username, final String resource) {
		return new Jid(server, username, resource);
	}

	public boolean isValidAddress() {
		// Valid when no part has leading or trailing whitespace. Null parts count as valid.
		return (this.user == null || this.user.trim().length() == this.user.length()) &&
			(this.server == null || this.server.isTrimmed()) &&
			(this.resource == null || this.resource.trim().length() == this.resource.length());
	}

	@Override
	public int compareTo(final Object obj) {
		// A non-Jid argument throws ClassCastException.
		return compareWith((Jid)obj);
	}

}

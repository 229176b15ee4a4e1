/*
 * Immutable description of a network endpoint: host, port, SSL configuration, owning server name
 * and direction. The factories build outbound and inbound endpoints, and the public constructor
 * describes an accepted peer using a listener's protocol. Equality compares all five fields, so
 * instances can key maps and sets.
 */
package server;

import java.net.InetAddress;

public class HostEndpoint {

    public final String host;
    public final int port;
    public final SslConfig protocol;
    public final ServerName owner;
    public final boolean outbound;

    public static final HostEndpoint newOutbound(final ServerName owner, final String host,
            final int port, final SslConfig proto) {
        return new HostEndpoint(owner, host, port, proto, true);
    }

    public static final HostEndpoint newOutboundWithoutOwner(final String host, final int port,
            final SslConfig proto) {
        return new HostEndpoint(null, host, port, proto, true);
    }

    public static final HostEndpoint newInbound(final ServerName owner, final String host,
            final int port, final SslConfig proto) {
        return new HostEndpoint(owner, host, port, proto, false);
    }

    private HostEndpoint(final ServerName owner, final String host, final int port,
            final SslConfig proto, final boolean outbound) {
        // An owner may be null only for outbound endpoints; these checks run only when assertions
        // are enabled.
        assert owner != null || outbound;
        assert host != null;
        assert port > 0;
        assert proto != null;

        this.host = host;
        this.port = port;
        this.protocol = proto;
        this.owner = owner;
        this.outbound = outbound;
    }

    /**
     * Describes the remote side of an accepted connection: port -1 marks the port as unknown,
     * owner is null, and getHostName may perform a reverse DNS lookup.
     */
    public HostEndpoint(final InetAddress addr, final HostEndpoint listener) {
        this.host = addr.getHostName();
        this.port = -1;
        this.protocol = listener.protocol;
        this.owner = null;
        this.outbound = false;
    }

    /**
     * Example: an outbound endpoint to host h on port 5222 prints out>>> then the protocol id,
     * then ://h:5222.
     */
    public String toString() {
        return (this.outbound ? "out>>>" : "in<<<") + protocol.getId() + "://" + host + ":" + port;
    }

    /**
     * Hashing on port alone stays consistent with equals, since equal endpoints share a port, but
     * all endpoints on one port share a bucket.
     */
    public int hashCode() {
        return port;
    }

    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final HostEndpoint other = (HostEndpoint) obj;
        if (host == null) {
            if (other.host != null)
                return false;
        } else if (!host.equals(other.host))
            return false;
        if (outbound != other.outbound)
            return false;
        if (port != other.port)
            return false;
        if (protocol == null) {
            if (other.protocol != null)
                return false;
        } else if (!protocol.equals(other.protocol))
            return false;
        if (owner == null) {
            if (other.owner != null)
                return false;
        } else if (!owner.equals(other.owner))
            return false;
        return true;
    }
}

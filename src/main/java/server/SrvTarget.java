package server;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * One server a service can be reached at: host and port, with the priority and weight of its
 * SRV record. Two records are equal when host and port are.
 */
public class SrvTarget {

    /** The target an SRV record uses to say the service is not offered at the domain. */
    private static final String NO_SERVICE = ".";

    private final String host;
    private final int port;
    private final int priority;
    private final int weight;
    private final InetAddress address;

    public SrvTarget(String host, int port) throws UnknownHostException {
        this(host, port, 0, 0);
    }

    /**
     * @throws UnknownHostException when the host cannot be resolved
     */
    public SrvTarget(String host, int port, int priority, int weight) throws UnknownHostException {
        this.host = host;
        this.port = port;
        this.priority = priority;
        this.weight = weight;
        this.address = NO_SERVICE.equals(host) ? null : InetAddress.getByName(host);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The resolved address; null for a record that says the service is not offered.
     */
    public InetAddress getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SrvTarget)) {
            return false;
        }
        SrvTarget other = (SrvTarget) obj;
        return port == other.port && (host == null ? other.host == null : host.equals(other.host));
    }

    @Override
    public int hashCode() {
        return 31 * port + (host == null ? 0 : host.hashCode());
    }

    @Override
    public String toString() {
        return host + ':' + port;
    }
}

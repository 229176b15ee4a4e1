package server;

import java.net.DatagramPacket;

/**
 * A listener of a UdpServer.
 */
public interface PacketFilter {

    /**
     * Handles a received datagram; true when it was taken, so later listeners do not see it.
     *
     * @param packet the datagram; its data is overwritten by the next receive
     * @param server the server that received it, to answer through
     */
    boolean accept(DatagramPacket packet, UdpServer server);
}

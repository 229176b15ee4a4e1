package server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Daemon thread that binds a DatagramSocket to one port, receives packets forever and offers each
 * to registered PacketFilters in insertion order until one accepts it. Both send methods reuse
 * that socket and address packets to the same port on the remote host, so they depend on run
 * having created it. Registration and dispatch lock the listener list.
 */
public class UdpServer extends Thread {

    private List listeners;
    
    private DatagramSocket socket;

    private final int port;

    public UdpServer(int port) {
        super("UDP Server:" + port);
        this.listeners = new LinkedList();
        this.setDaemon(true);
        this.port = port;
    }

    public void addListener(PacketFilter listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void run() {
        try {
            // One 1024-byte buffer serves every receive, so longer datagrams are truncated and
            // each packet's data is overwritten by the next.
            byte[] buff = new byte[1024];

            try {
                socket = new DatagramSocket(this.port);
                while (true) {
                    // An error on one receive or dispatch is ignored and the loop goes on.
                    try {
                        DatagramPacket pack = new DatagramPacket(buff, buff.length);
                        socket.receive(pack);
                        this.dispatch(pack);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                Log.logException(e);
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    public void sendDatagram(InetAddress to, byte[] data, int len) {
        try {
        	DatagramPacket pack = new DatagramPacket(data, len, to, this.port);
        	// Before run creates the socket this throws NullPointerException, caught and logged.
        	socket.send(pack);
        } catch (Throwable e) {
            Log.logException(e);
        }
    }
    
    public void sendDatagramQuietly(InetAddress addr, byte[] bytes, int len) {
    	try {
    		DatagramPacket pack = new DatagramPacket(bytes, len, addr, this.port);
    		socket.send(pack);
    	} catch (Throwable e) {
    		Log.logException(e);
    	}
    }

    private void dispatch(DatagramPacket packet) {
        synchronized (this.listeners) {
            for (Iterator iter = this.listeners.iterator(); iter.hasNext();) {
                PacketFilter listener = (PacketFilter) iter.next();
                if (listener.accept(packet, this)) {
                    break;
                }
            }
        }
    }
}

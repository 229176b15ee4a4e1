/*
 * A daemon thread for one peer, named "WWW:" plus the peer's host name. It answers every decode
 * call by writing the fixed text "Use XMPP" back to the peer, ignoring the bytes received. Its
 * start, stop, flush and close hooks do nothing, and isActive reports false.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class XmppRejector extends DaemonThread implements ByteStreamDecoder {
    private final JobCallback peer;
    private BufferedXmlWriter writer;
    private ByteArrayOutputStream output;

    @Override
    public void run() {
        super.run();
    }

    public XmppRejector(JobCallback peer) {
        super("WWW:" + peer.getRemoteAddress().getHostName());
        this.peer = peer;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void decode(ByteBuffer buffer) {
        ByteBuffer wrapped = ByteBuffer.wrap("Use XMPP".getBytes());
        PacketBuffer packet = new PacketBuffer(wrapped);
        packet.pinned = true;
        peer.write(packet);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}

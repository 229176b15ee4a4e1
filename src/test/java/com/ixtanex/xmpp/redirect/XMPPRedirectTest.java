package com.ixtanex.xmpp.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XMPPRedirectTest {

    @Test(timeout = 20000)
    public void clientGetsSeeOtherHostAndIsClosed() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Thread server = new Thread(() -> {
            try {
                XMPPRedirect.main(new String[] {"127.0.0.1", String.valueOf(port), "other.example", "5223"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.setDaemon(true);
        server.start();

        Socket socket = null;
        for (int i = 0; i < 100 && socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                Thread.sleep(50);
            }
        }
        // a client that connects and sends nothing holds up the next one no longer than the read time-out
        try (Socket silent = socket; Socket s = new Socket("127.0.0.1", port)) {
            s.getOutputStream().write(("<?xml version='1.0'?><stream:stream to='example.com' xmlns='jabber:client' "
                    + "xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>").getBytes(StandardCharsets.UTF_8));
            InputStream in = s.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            for (int n; (n = in.read(buf)) != -1;) {
                reply.write(buf, 0, n);
            }
            String text = reply.toString(StandardCharsets.ISO_8859_1);
            assertTrue(text, text.contains("<stream:error><see-other-host xmlns='urn:ietf:params:xml:ns:xmpp-streams'>"
                    + "other.example:5223</see-other-host>"));
            assertTrue(text, text.endsWith("</stream:stream>"));
            assertEquals(-1, in.read());
        }
    }
}

/*
 * Listens on one address and answers each client that sends data with an XMPP stream error of type
 * see-other-host naming a configured target, then closes the connection. main parses the
 * arguments, the constructor binds the socket, and serve handles one connection at a time on the
 * calling thread, looping forever. Each connection is logged to standard output with the bytes
 * received and the reply.
 */
package com.ixtanex.xmpp.redirect;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XMPPRedirect {
    /**
     * A constant true, so every connection is logged.
     */
    private static final boolean DEBUG = true;
    private final ServerSocket serverSocket;
    /**
     * SimpleDateFormat is not thread-safe; here it is used only from the single serve loop.
     */
    private static final DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Either "host" or "host:port". Port 0 omits the port, as in "talk.google.com:5223" versus
     * "talk.google.com".
     */
    final String redirectTarget;

    public static void main(String[] args) throws IOException {
        // Three arguments are required; the redirect port is optional.
        if (args.length < 3) {
            System.out.println("Usage: " + XMPPRedirect.class.getName() +
                    " <host> <port> <host to redirect to> <port>" + "e.g. localhost 5222 talk.google.com 5223");
            return;
        }
        String host = args[0];
        int port;
        try {
            port = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            System.err.println("host's port is not an integer");
            e.printStackTrace();
            return;
        }

        String redirectHost = args[2];
        int redirectPort;
        try {
            // A missing fourth argument becomes 0, which leaves the port out of the target.
            if (args.length < 4) {
                redirectPort = 0;
            } else {
                redirectPort = Integer.parseInt(args[3]);
            }
        } catch (NumberFormatException e) {
            System.err.println("redirect host's port is not an integer");
            e.printStackTrace();
            return;
        }

        XMPPRedirect redirect = new XMPPRedirect(host, port, redirectHost, redirectPort);
        System.out.println("Listening on: " + host + ":" + port);
        System.out.println("Redirect to: " + redirectHost + (redirectPort == 0 ? "" : (":" + redirectPort)));
        redirect.serve();
    }

    public XMPPRedirect(String host, int port, String redirectHost, int redirectPort) throws IOException {
        redirectTarget = redirectHost + (redirectPort == 0 ? "" : (":" + redirectPort));
        // A bind failure, such as a port already in use or an unresolvable host, throws
        // IOException out of the constructor and main.
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(host, port));
    }

    public void doNothing() {
    }

    public void serve() {
        // The stream's from attribute is the host name of the bound local address.
        final String placeHolder = "<?xml version='1.0'?><stream:stream from='" + serverSocket.getInetAddress().getHostName() + "' " +
                "id='1' " +
                "xmlns='jabber:client' " +
                "xmlns:stream='http://etherx.jabber.org/streams' " +
                "version='1.0'>";
        final String errorPlaceHolder = "<see-other-host " +
                "xmlns='urn:ietf:params:xml:ns:xmpp-streams'>" + redirectTarget + "</see-other-host>";
        final String textPlaceHolder = "<text xmlns='urn:ietf:params:xml:ns:xmpp-streams' xml:lang='langcode'>See other host: " + redirectTarget + "</text>";
        final String termPlaceHolder = "</stream:stream>";
        // The reply is built once: stream header, error element with the target and text, then the
        // stream close.
        final String responsePlaceHolder = placeHolder + "<stream:error>" + errorPlaceHolder + textPlaceHolder + "</stream:error>" + termPlaceHolder;

        // The buffer is reused for every connection. Only the first read is used, at most 300
        // bytes; anything longer is dropped when the socket closes.
        byte b[] = new byte[300];

        while (true) {
            try {
                Socket socket = serverSocket.accept();
                int rd;
                InetAddress address;
                try {
                    // A client that sends nothing is dropped after 10 s, so the next one is answered.
                    socket.setSoTimeout(10000);
                    // read returns -1 if the client closed without sending, so only rd > 0 gets a
                    // reply. A timeout throws, so that connection is not logged.
                    rd = socket.getInputStream().read(b);
                    if (rd > 0) {
                        // ISO-8859-1 writes one byte per character; characters outside it in the
                        // target become '?'.
                        socket.getOutputStream().write(responsePlaceHolder.getBytes("ISO-8859-1"));
                    }
                    address = socket.getInetAddress();
                } finally {
                    socket.close();
                }
                if (DEBUG) {
                    System.out.print(timestampFormat.format(new Date()));
                    System.out.println(": connection from " + address.getCanonicalHostName());

                    // Clamps rd = -1 to an empty array, so arraycopy gets a valid length.
                    byte data[] = new byte[Math.max(rd, 0)];
                    System.arraycopy(b, 0, data, 0, data.length);
                    // A multibyte character cut at the 300-byte limit shows as a replacement
                    // character.
                    System.out.println("data received:" + new String(data, "UTF-8"));
                    System.out.println("data sent:" + responsePlaceHolder);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the listening socket when the object is collected; errors from close are ignored.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            serverSocket.close();
        } catch (Exception e) {
        }
        super.finalize();
    }
}

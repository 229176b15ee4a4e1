package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plain XMPP clients (no HUD attributes): STARTTLS, presence, roster, vCard and the iq answers.
 */
public class PlainXmppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "plainxmpp-" + System.nanoTime() + ".keystore");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "exampleapp3.0", "-keypass", "exampleapp3.0", "-alias", "hud",
                "-keyalg", "RSA", "-dname", "CN=localhost").inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        TestServer.start("xmpp.path.cert", store.getPath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    @Test(timeout = 90000)
    public void saslRunsOverStartTls() throws Exception {
        Socket plain = openClientStream("");
        send(plain, "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
        assertTrue(readUntil(plain, "/>").contains("<proceed"));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String type) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        try (SSLSocket s = (SSLSocket) context.getSocketFactory().createSocket(plain, "localhost", clientPort, true)) {
            s.startHandshake();
            send(s, streamHeader(""));
            String features = readUntil(s, "</stream:features>");
            assertTrue(features, features.contains("<mechanism>PLAIN</mechanism>") && !features.contains("starttls"));
            send(s, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                    + Base64.getEncoder().encodeToString("\0alice\0secret".getBytes(StandardCharsets.UTF_8)) + "</auth>");
            String challenge = readUntil(s, "</challenge>");
            assertTrue(challenge, challenge.contains("<challenge"));
        }
    }
}

package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plain XMPP clients (no HUD attributes): STARTTLS, presence, roster, vCard and the iq answers.
 */
public class PlainXmppTest {

    /** The stream attribute of a plain XMPP client: events go out as XMPP stanzas. */
    private static final String XMPP = " xmpp='true'";

    @BeforeClass
    public static void startServer() throws Exception {
        File store = new File(Files.createTempDirectory("plainxmpp").toFile(), "hud.keystore");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "exampleapp3.0", "-keypass", "exampleapp3.0", "-alias", "hud",
                "-keyalg", "RSA", "-dname", "CN=localhost").inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        // alice and bob see each other: the group holds the group permission oe_filter_ext over itself
        File p3 = new File(store.getParentFile(), "p3.xml");
        Files.writeString(p3.toPath(), "<opt><permissions server_id='1' version='1'><group id='1' name='All' department='false'>"
                + "<members server='1' ext='100,101'/><permissions id='pe_chat'/><permissions group='1' ids='oe_filter_ext'/>"
                + "</group></permissions></opt>");
        // carol logs in only to find her roster file unreadable
        File u3 = new File(store.getParentFile(), "u3.xml");
        Files.writeString(u3.toPath(), "<users><user username='alice' inHUD='true' password='secret' firstName='Alice'><extension number='100' device='SIP/100'/>"
                + "</user><user username='bob' inHUD='true' password='pw2' fullName='Bob Builder'><extension number='101' device='SIP/101'/></user>"
                + "<user username='carol' inHUD='true' password='pw3'><extension number='102' device='SIP/102'/></user></users>");
        TestServer.start("xmpp.path.cert", store.getPath(), "hud.path.permissions", p3.getPath(), "hud.path.users", u3.getPath());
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

    @Test(timeout = 90000)
    public void presenceGoesBetweenUsersOfAGroupUntilUnavailable() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP); Socket bob = session("bob", "pw2", XMPP)) {
            String got = readUntil(alice, "from=\"bob@" + DOMAIN);
            assertTrue(got, got.contains("from=\"bob@" + DOMAIN));
            send(bob, "<presence type='unavailable'/>");
            got = readUntil(alice, "unavailable");
            assertTrue(got, got.contains("type=\"unavailable\""));
        }
    }

    @Test(timeout = 90000)
    public void aDroppedConnectionOrAClosedStreamMakesTheUserUnavailable() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            Socket bob = session("bob", "pw2", XMPP);
            readUntil(alice, "from=\"bob@" + DOMAIN);
            bob.close();
            String got = readUntil(alice, "unavailable");
            assertTrue(got, got.contains("from=\"bob@" + DOMAIN) && got.contains("type=\"unavailable\""));
            // a stream closed by the client likewise
            try (Socket bob2 = session("bob", "pw2", XMPP)) {
                readUntil(alice, "from=\"bob@" + DOMAIN);
                send(bob2, "</stream:stream>");
                got = readUntil(alice, "unavailable");
                assertTrue(got, got.contains("from=\"bob@" + DOMAIN) && got.contains("type=\"unavailable\""));
            }
        }
    }

    @Test(timeout = 90000)
    public void subscribedGoesToTheContact() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP); Socket bob = session("bob", "pw2", XMPP)) {
            send(alice, "<presence to='bob@" + DOMAIN + "' type='subscribed'/>");
            String got = readUntil(bob, "subscribed");
            assertTrue(got, got.matches("(?s).*<presence[^>]*from=\"alice@" + DOMAIN + "[^>]*type=\"subscribed\".*")
                    || got.matches("(?s).*<presence[^>]*type=\"subscribed\"[^>]*from=\"alice@" + DOMAIN + ".*"));
        }
    }

    @Test(timeout = 90000)
    public void aChatMessageDrawsNoAutoReplyAndItsChatStateComesFromTheSender() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP); Socket bob = session("bob", "pw2", XMPP)) {
            send(alice, "<message to='bob@" + DOMAIN + "' type='chat' id='m1'><body>a &amp; b &lt;c&gt;</body>"
                    + "<composing xmlns='http://jabber.org/protocol/chatstates'/></message>");
            String got = readUntil(bob, "composing");
            assertTrue(got, got.contains("<body>a &amp; b &lt;c&gt;</body>")
                    && got.contains("from=\"alice@" + DOMAIN + "\" to=\"bob@" + DOMAIN + "\"><composing"));
            // the reply, had there been one, went to alice before bob had the message
            send(alice, "<iq type='get' id='v1' to='" + DOMAIN + "'><query xmlns='jabber:iq:version'/></iq>");
            String toAlice = readUntil(alice, "</iq>");
            assertTrue(toAlice, !toAlice.contains("<message"));
        }
    }

    @Test(timeout = 90000)
    public void aBodyWhoseEndTagComesInALaterPacketKeepsItsText() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP); Socket bob = session("bob", "pw2", XMPP)) {
            send(alice, "<message to='bob@" + DOMAIN + "' type='chat' id='m2'><body>split text");
            Thread.sleep(500);
            send(alice, "</body></message>");
            String got = readUntil(bob, "</message>");
            assertTrue(got, got.contains("<body>split text</body>"));
            // a character whose bytes come in two packets
            byte[] e = "\u00e9".getBytes(StandardCharsets.UTF_8);
            send(alice, "<message to='bob@" + DOMAIN + "' type='chat' id='m3'><body>caf");
            alice.getOutputStream().write(e, 0, 1);
            Thread.sleep(500);
            alice.getOutputStream().write(e, 1, 1);
            send(alice, "</body></message>");
            got = readUntil(bob, "</message>");
            assertTrue(got, got.contains("<body>caf\u00e9</body>"));
        }
    }

    @Test(timeout = 90000)
    public void theOwnVCardIsAnsweredWithoutATarget() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            send(alice, "<iq type='get' id='v1'><vCard xmlns='vcard-temp'/></iq>");
            String got = readUntil(alice, "</iq>");
            assertTrue(got, got.contains("<vCard") && got.contains("id=\"v1\""));
        }
    }

    @Test(timeout = 90000)
    public void anotherUsersVCardCarriesTheFullNameOfTheUserList() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            send(alice, "<iq type='get' id='v2' to='bob@" + DOMAIN + "'><vCard xmlns='vcard-temp'/></iq>");
            String got = readUntil(alice, "</iq>");
            assertTrue(got, got.contains("<FN>Bob Builder</FN>"));
        }
    }

    @Test(timeout = 90000)
    public void theRosterListsAUserOfTheSameGroup() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            send(alice, "<iq type='get' id='r1'><query xmlns='jabber:iq:roster'/></iq>");
            String answer = readUntil(alice, "</iq>");
            assertTrue(answer, answer.contains("jid=\"bob@" + DOMAIN));
        }
    }

    @Test(timeout = 90000)
    public void aSavedContactIsRemovedWithAPushToTheOwner() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            send(alice, "<iq type='set' id='s2'><query xmlns='jabber:iq:roster'><item jid='carol@other.example' name='Carol'/></query></iq>");
            String got = readUntil(alice, "'s2'");
            assertTrue(got, got.contains("type='result'"));
            send(alice, "<iq type='set' id='s3'><query xmlns='jabber:iq:roster'><item jid='carol@other.example' subscription='remove'/></query></iq>");
            got = readUntil(alice, "subscription=\"remove\"");
            assertTrue(got, got.contains("<item jid=\"carol@other.example\" subscription=\"remove\""));
        }
    }

    @Test(timeout = 90000)
    public void anUnreadableRosterFileIsNotOverwritten() throws Exception {
        File roster = new File(props.getProperty("cache.path.users"), "carol/roster");
        roster.getParentFile().mkdirs();
        Files.writeString(roster.toPath(), "<roster xmlns=\"hud:roster\"><item jid=\"zed@other.example\"");
        try (Socket carol = session("carol", "pw3", XMPP)) {
            send(carol, "<iq type='set' id='s4'><query xmlns='jabber:iq:roster'><item jid='dan@other.example' name='Dan'/></query></iq>");
            readUntil(carol, "'s4'");
            send(carol, "<iq type='get' id='r2'><query xmlns='jabber:iq:roster'/></iq>");
            readUntil(carol, "r2");
            assertEquals("<roster xmlns=\"hud:roster\"><item jid=\"zed@other.example\"", Files.readString(roster.toPath()));
        }
    }

    @Test(timeout = 90000)
    public void versionLastActivityAndDiscoAnswersAreXml() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            for (String query : new String[] {"jabber:iq:version", "jabber:iq:last", "http://jabber.org/protocol/disco#info"}) {
                send(alice, "<iq type='get' id='q1' to='" + DOMAIN + "'><query xmlns='" + query + "'/></iq>");
                String answer = readUntil(alice, "</iq>");
                answer = answer.substring(answer.indexOf("<iq"));
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
                assertTrue(answer, answer.contains("<query xmlns=\"" + query + "\"")
                        && (!query.endsWith("disco#info") || answer.contains("<feature var=\"jabber:iq:last\"/>")));
            }
        }
    }

    /** SASL DIGEST-MD5 (RFC 2831, md5-sess, qop auth) up to the server's success. */
    private static Socket digestLogin(String user, String password) throws Exception {
        Socket s = openClientStream(XMPP);
        send(s, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='DIGEST-MD5'/>");
        String challenge = readUntil(s, "</challenge>").replace("&quot;", "\"");
        Matcher realm = Pattern.compile("realm=\"([^\"]*)\"").matcher(challenge);
        Matcher nonce = Pattern.compile("nonce=\"([^\"]*)\"").matcher(challenge);
        assertTrue(challenge, realm.find() && nonce.find());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(md5.digest((user + ":" + realm.group(1) + ":" + password).getBytes(StandardCharsets.UTF_8)));
        String a1 = hex(md5.digest((":" + nonce.group(1) + ":c1").getBytes(StandardCharsets.UTF_8)));
        String a2 = hex(md5.digest(("AUTHENTICATE:xmpp/" + DOMAIN).getBytes(StandardCharsets.UTF_8)));
        String response = hex(md5.digest((a1 + ":" + nonce.group(1) + ":00000001:c1:auth:" + a2).getBytes(StandardCharsets.UTF_8)));
        send(s, "<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + Base64.getEncoder().encodeToString(("username=\"" + user
                + "\",realm=\"" + realm.group(1) + "\",nonce=\"" + nonce.group(1) + "\",cnonce=\"c1\",nc=00000001,qop=auth,"
                + "digest-uri=\"xmpp/" + DOMAIN + "\",response=" + response + ",charset=utf-8").getBytes(StandardCharsets.UTF_8))
                + "</response>");
        String success = readUntil(s, "<success");
        assertTrue(success, success.contains("<success"));
        return s;
    }

    @Test(timeout = 90000)
    public void aDigestMd5LoginBindsAndChats() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP); Socket bob = bind(digestLogin("bob", "pw2"), XMPP)) {
            send(bob, "<message to='alice@" + DOMAIN + "' type='chat'><body>digest</body></message>");
            String got = readUntil(alice, "digest</body>");
            assertTrue(got, got.contains("from=\"bob@" + DOMAIN) && got.contains("<body>digest</body>"));
        }
    }

    /** A resource may hold '@': the client binds it and gets a message sent to its full address. */
    @Test(timeout = 90000)
    public void aResourceWithAnAtSignIsBoundAndReached() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP); Socket bob = digestLogin("bob", "pw2")) {
            send(bob, streamHeader(XMPP));
            readUntil(bob, "</stream:features>");
            send(bob, "<iq type='set' id='b1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>phone@home</resource></bind></iq>");
            String got = readUntil(bob, "</iq>");
            assertTrue(got, got.contains("bob@" + DOMAIN + "/phone@home"));
            send(alice, "<message to='bob@" + DOMAIN + "/phone@home' type='chat'><body>at</body></message>");
            got = readUntil(bob, "at</body>");
            assertTrue(got, got.contains("from=\"alice@" + DOMAIN) && got.contains("<body>at</body>"));
        }
    }

    @Test(timeout = 120000)
    public void aUserWithNoConnectionLeftIsUnavailableAndEveryLoginAnnouncesIt() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            digestLogin("bob", "pw2").close(); // ends between SASL success and bind
            try (Socket first = session("bob", "pw2", XMPP)) {
                readUntil(alice, "from=\"bob@" + DOMAIN);
                session("bob", "pw2", XMPP).close(); // ends the first as anotherInstance
            }
            String got = readUntil(alice, "unavailable");
            assertTrue(got, got.contains("from=\"bob@" + DOMAIN) && got.contains("type=\"unavailable\""));
            try (Socket again = session("bob", "pw2", XMPP)) {
                got = readUntil(alice, "from=\"bob@" + DOMAIN);
                assertTrue(got, got.contains("from=\"bob@" + DOMAIN) && !got.contains("unavailable"));
            }
        }
    }

    @Test(timeout = 90000)
    public void aPlainClientGetsThePresenceOfAContactAlreadyOnline() throws Exception {
        try (Socket alice = session("alice", "secret", XMPP)) {
            send(alice, "<presence><show>away</show></presence>");
            try (Socket bob = session("bob", "pw2", XMPP)) {
                String got = readUntil(bob, "</presence>");
                assertTrue(got, got.contains("from=\"alice@" + DOMAIN) && got.contains("<show>away</show>"));
                send(bob, "<presence type='probe' to='alice@" + DOMAIN + "'/>");
                got = readUntil(bob, "</presence>");
                assertTrue(got, got.contains("from=\"alice@" + DOMAIN) && got.contains("<show>away</show>"));
            }
        }
    }
}

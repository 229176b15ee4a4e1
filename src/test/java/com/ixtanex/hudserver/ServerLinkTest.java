package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import asterisk.stub.AmiServer;

/**
 * Two HUD servers linked to each other through their linked.xml: s1 in this JVM (TestServer), s2 as a
 * process of its own (the servers keep static state), with carol (200) and dave (201) as its users; dave
 * logs in as soon as s2 takes clients, before the servers link.
 */
public class ServerLinkTest {

    private static final String S2 = "s2.hud.local";
    private static final String GROUP = "<opt><permissions server_id='%d' version='1'><group id='1' name='All' department='false'>"
            + "<members server='1' ext='100,101'/><members server='2' ext='200'/><permissions id='pe_chat'/></group></permissions></opt>";
    private static final String LINKED = "<servers><host id='%s' host='127.0.0.1' port='%d' password='linkpw' type='hud' status=''"
            + " shortName='%s'/></servers>";

    private static AmiServer pbx2;
    private static Process s2;
    private static int s2ClientPort;
    private static File s2Log;
    private static File s2Conf;
    private static Socket dave;

    @BeforeClass
    public static void startServers() throws Exception {
        File dir2 = Files.createTempDirectory("hudserver-s2").toFile();
        int s1ServerPort = freePort();
        int s2ServerPort = freePort();
        File linked1 = write(dir2, "linked1.xml", String.format(LINKED, S2, s2ServerPort, "S2"));
        File p3 = write(dir2, "p3-1.xml", String.format(GROUP, 1));
        TestServer.start("xmpp.server.port", String.valueOf(s1ServerPort), "hud.path.servers", linked1.getPath(),
                "hud.path.permissions", p3.getPath());
        // s2 starts once s1 takes clients: until s2's listeners open, s1's connects to it are refused at once
        for (Socket s = null; s == null; Thread.sleep(500)) {
            try {
                s = new Socket("127.0.0.1", clientPort);
                s.close();
            } catch (ConnectException e) {
                // not yet
            }
        }

        pbx2 = new AmiServer(freePort(), "hudpro", "hudpro");
        pbx2.start();
        Properties p = new Properties();
        p.putAll(props);
        s2ClientPort = freePort();
        p.setProperty("instance.serverId", S2);
        p.setProperty("hud.server.loglevel", "ALL");
        p.setProperty("pbx.ami.port", String.valueOf(pbx2.getPort()));
        p.setProperty("xmpp.client.port", String.valueOf(s2ClientPort));
        p.setProperty("xmpp.server.port", String.valueOf(s2ServerPort));
        p.setProperty("xmpp.component.port", String.valueOf(freePort()));
        p.setProperty("admin.port", String.valueOf(freePort()));
        for (String key : new String[] {"cache.path.u3", "cache.path.queues", "cache.path.users"}) {
            p.setProperty(key, new File(dir2, key).getPath());
        }
        p.setProperty("hud.path.users", write(dir2, "u3.xml", "<users><user username='carol' inHUD='true' password='pw3'>"
                + "<extension number='200' device='SIP/200'/></user><user username='dave' inHUD='true' password='pw4'>"
                + "<extension number='201' device='SIP/201'/></user></users>").getPath());
        p.setProperty("hud.path.permissions", write(dir2, "p3-2.xml", String.format(GROUP, 2)).getPath());
        p.setProperty("hud.path.servers", write(dir2, "linked2.xml", String.format(LINKED, DOMAIN, s1ServerPort, "S1")).getPath());
        s2Log = new File(dir2, "log/hud3.0.log");
        s2Conf = new File(dir2, "server.properties");
        try (FileOutputStream out = new FileOutputStream(s2Conf)) {
            p.store(out, null);
        }
        startS2();
    }

    /** Starts s2 (a new log: an earlier one becomes hud3.0.log.1) and logs dave in as soon as it takes clients. */
    private static void startS2() throws Exception {
        File dir2 = s2Conf.getParentFile();
        s2Log.renameTo(new File(s2Log.getPath() + ".1"));
        s2 = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.utils=ALL-UNNAMED",
                "--add-exports", "java.base/com.sun.crypto.provider=ALL-UNNAMED",
                "-Dhudlog.root=" + new File(dir2, "log").getPath(), "-cp", System.getProperty("java.class.path"),
                "com.ixtanex.hudserver.HUDServer", s2Conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir2, "out.txt")).start();
        dave = s2Session("dave", "pw4", "");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        if (dave != null) {
            dave.close();
        }
        if (s2 != null) {
            s2.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        }
        if (pbx2 != null) {
            pbx2.stop();
        }
        TestServer.stop();
    }

    private static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test(timeout = 150000)
    public void theServersLogInToEachOtherAndAUserSeesTheOtherServersUser() throws Exception {
        awaitLink();
        try (Socket alice = hudSession("alice", "secret"); Socket carol = s2Session("carol", "pw3", "")) {
            String presence = "<Presence from=\"carol@" + S2 + "\">";
            String seen = readUntil(alice, presence);
            assertTrue(seen, seen.contains(presence));
        }
    }

    @Test(timeout = 150000)
    public void aUserOnlineBeforeTheLinkShowsOnline() throws Exception {
        awaitLink();
        try (Socket alice = hudSession("alice", "secret")) {
            String seen = "";
            while (!seen.matches("(?s).*(<available>[^<]*\\bdave\\b|<Presence from=\"dave@" + S2 + "\").*")) {
                seen += readUntil(alice, ">");
            }
        }
        // s1 read s2's sync (dave shows from it) and knew each event of it
        assertNull(unknownStanza(outputText()));
    }

    @Test(timeout = 150000)
    public void aUserOfS2GetsTheUsersOfS1() throws Exception {
        awaitLink();
        // s1's users are there before the link comes up; s2 keeps each under its login
        String sync = "";
        while (!sync.contains(" jid=\"alice@" + DOMAIN + "\"") || !sync.contains(" jid=\"bob@" + DOMAIN + "\"")) {
            try (Socket carol = s2Session("carol", "pw3", " hud='true' hud-version='3.0.2999' xmpp='true'")) {
                sync = readUntil(carol, "<Result ");
            }
        }
        // s2 knew each event of s1's sync
        assertNull(unknownStanza(new String(Files.readAllBytes(s2Log.toPath()), StandardCharsets.UTF_8)));
    }

    @Test(timeout = 150000)
    public void aChatMessageOfAUserOfS1ReachesAUserOfS2() throws Exception {
        awaitLink();
        try (Socket alice = hudSession("alice", "secret"); Socket carol = s2Session("carol", "pw3", "")) {
            readUntil(alice, "<Presence from=\"carol@" + S2);
            // a user of another server chats with a contact of the roster (else the message asks to subscribe)
            send(carol, "<iq type='set' id='r1'><query xmlns='jabber:iq:roster'><item jid='alice@" + DOMAIN + "'/></query></iq>");
            readUntil(carol, "id='r1'");
            send(alice, "<message to='carol@" + S2 + "' type='chat' id='m1'><body>hello carol</body></message>");
            String got = readUntil(carol, "</message>");
            assertTrue(got, got.contains("<body>hello carol</body>"));
        }
    }

    @Test(timeout = 150000)
    public void aRosterContactsAwayReachesTheOtherServerAsItsPresenceAndGoesNoFurther() throws Exception {
        awaitLink();
        try (Socket alice = hudSession("alice", "secret"); Socket bob = hudSession("bob", "pw2");
                Socket carol = s2Session("carol", "pw3", " hud='true' hud-version='3.0.2999' xmpp='true'")) {
            readUntil(bob, "<Presence from=\"carol@" + S2);
            // a message from outside the roster asks carol to subscribe, each attribute once
            send(bob, "<message to='carol@" + S2 + "' type='chat' id='m0'><body>m0</body></message>");
            String subscribe = readUntil(carol, "<Subscription ");
            while (!subscribe.matches("(?s).*<Subscription [^>]*>.*")) {
                subscribe += readUntil(carol, ">");
            }
            Matcher tag = Pattern.compile("<Subscription [^>]*>").matcher(subscribe);
            assertTrue(subscribe, tag.find() && tag.group().indexOf(" from=") == tag.group().lastIndexOf(" from="));
            send(alice, "<iq type='set' id='r1'><query xmlns='jabber:iq:roster'><item jid='carol@" + S2 + "'/></query></iq>");
            send(carol, "<iq type='set' id='r2'><query xmlns='jabber:iq:roster'><item jid='alice@" + DOMAIN + "'/></query></iq>");
            readUntil(alice, "id='r1'");
            readUntil(carol, "id='r2'");
            // what the roster additions pushed is in once a message has come each way after them
            send(alice, "<message to='carol@" + S2 + "' type='chat' id='m1'><body>m1</body></message>");
            readUntil(carol, "<body>m1</body>");
            send(carol, "<message to='alice@" + DOMAIN + "' type='chat' id='m2'><body>m2</body></message>");
            readUntil(alice, "<body>m2</body>");

            send(alice, "<presence><show>away</show><status>alice-away-text</status></presence>");
            String atCarol = readUntil(carol, "alice-away-text");
            assertTrue(atCarol, presences(atCarol, "alice").contains("<show>away</show><status>alice-away-text</status>"));
            // after alice's presence (and a message behind it) carol's own changes it, and nothing else did
            send(alice, "<message to='carol@" + S2 + "' type='chat' id='m3'><body>m3</body></message>");
            atCarol += readUntil(carol, "<body>m3</body>");
            send(carol, "<presence><show>dnd</show><status>carol-dnd-text</status></presence>");
            atCarol += readUntil(carol, "carol-dnd-text");
            String atAlice = readUntil(alice, "carol-dnd-text");
            assertTrue(atCarol, presences(atCarol, "carol").replace("<show>dnd</show>", "").indexOf("<show>") < 0);
            assertTrue(atAlice, presences(atAlice, "carol").replace("<show>dnd</show>", "").indexOf("<show>") < 0);
            assertTrue(atAlice, presences(atAlice, "alice").replace("<show>away</show><status>alice-away-text</status>", "").indexOf("<show>") < 0);
        }
    }

    @Test(timeout = 150000)
    public void aUserOfAServerThatStopsShowsUnavailableUntilItComesBack() throws Exception {
        awaitLink();
        try (Socket alice = hudSession("alice", "secret"); Socket carol = s2Session("carol", "pw3", "")) {
            String seen = readUntil(alice, "<Presence from=\"carol@" + S2 + "\">");
            s2.destroy();
            while (!seen.matches("(?s).*<Presence from=\"carol@" + S2 + "\"[^>]*type=\"unavailable\".*")) {
                seen += readUntil(alice, ">");
            }
            s2.waitFor();
            dave.close();
            startS2();
            awaitLink();
            // its first sync shows dave, logged in again, available
            while (!seen.matches("(?s).*type=\"unavailable\".*<Presence from=\"dave@" + S2 + "\">.*")) {
                seen += readUntil(alice, ">");
            }
        }
    }

    @Test(timeout = 150000)
    public void aCallOfS2ReachesABinaryFormClientOfS1() throws Exception {
        awaitLink();
        // without xmpp='true' bob gets the events in the binary form: base64 of the serializer's bytes
        try (Socket bob = session("bob", "pw2", " hud='true' hud-version='3.0.2999'")) {
            readUntil(bob, "<Result>");
            pbx2.addPeer("200");
            pbx2.addPeer("201");
            pbx2.answer(pbx2.call("200", "201")[1]);
            // s1's own PBX has no call: the call is s2's, written as one of s1's own
            Matcher m = Pattern.compile("<Call>([^<]*)</Call>").matcher(readUntil(bob, "</Call>"));
            assertTrue(m.find());
            String call = new String(Base64.getMimeDecoder().decode(m.group(1)), StandardCharsets.ISO_8859_1);
            assertTrue(call, call.contains(S2) && call.contains("\u0003201"));
        }
    }

    @Test(timeout = 150000)
    public void aPresenceThatCrossesALinkBeforeItsUserShowsOnceTheUserComes() throws Exception {
        awaitLink();
        List<Socket> logins = new ArrayList<>();
        String hud = " hud='true' hud-version='3.0.2999' xmpp='true'";
        try (Socket alice = hudSession("alice", "secret")) {
            send(dave, "<presence><status>dave-old-text</status></presence>");
            readUntil(alice, "dave-old-text");
            s2.getOutputStream().write("q\n".getBytes());
            s2.getOutputStream().flush();
            s2.waitFor();
            dave.close();
            startS2();
            // until s2's link to s1 comes up, each login on s1 queues a full sync ahead of the link's; so what alice changes
            // then reaches s2 before her User, and the logins on s2 sync s1's users meanwhile
            Socket carol = s2Session("carol", "pw3", hud);
            logins.add(carol);
            String seen = "";
            for (int i = 0; !seen.contains("<status>alice-text"); i++) {
                for (int k = 0; k < 4; k++) {
                    logins.add(hudSession("bob", "pw2"));
                }
                send(alice, "<presence><status>alice-text" + i + "</status></presence>");
                logins.add(s2Session("dave", "pw4", hud));
                Thread.sleep(200);
                for (byte[] b = new byte[4096]; carol.getInputStream().available() > 0;) {
                    seen += new String(b, 0, carol.getInputStream().read(b), StandardCharsets.UTF_8);
                }
            }
            try (Socket dave2 = s2Session("dave", "pw4", hud)) {
                String sync = readUntil(dave2, "<Result ");
                Matcher npe = Pattern.compile(".*Cannot read field.*").matcher(new String(Files.readAllBytes(s2Log.toPath()), StandardCharsets.UTF_8));
                assertNull(npe.find() ? npe.group() : null);
                // s2's syncs show s1's users available, and alice's text reached carol with her name
                for (String user : new String[] {"alice", "bob"}) {
                    assertTrue(sync, sync.matches("(?s).*(<available>[^<]*\\b" + user + "\\b|<Presence from=\"" + user + "@" + DOMAIN + "\").*"));
                }
            }
            assertTrue(seen, presences(seen, "alice").matches("(?s)<Presence from=\"alice@" + DOMAIN + "\">.*<status>alice-text.*"));
            // dave, who had a text before the q, logged in again without one (startS2): once the link is up s1 shows none
            awaitLink();
            String daves = "<Presence from=\"dave@" + S2 + "\"";
            Matcher back = Pattern.compile("(?s)" + daves + " type=\"unavailable\">.*?(" + daves + ">.*?</Presence>)").matcher("");
            for (String atAlice = ""; !back.reset(atAlice).find(); atAlice += readUntil(alice, ">")) {
            }
            assertTrue(back.group(1), !back.group(1).contains("dave-old-text"));
        } finally {
            for (Socket s : logins) {
                s.close();
            }
        }
    }

    /** The first line of the log that tells of a stanza the server did not know, or null. */
    private static String unknownStanza(String log) {
        Matcher m = Pattern.compile(".*unknown stanza.*").matcher(log);
        return m.find() ? m.group() : null;
    }

    /** The Presence elements of the user in the text, one after another. */
    private static String presences(String text, String user) {
        StringBuilder all = new StringBuilder();
        Matcher m = Pattern.compile("<Presence [^>]*from=\"" + user + "@[^\"]*\"[^>]*>.*?</Presence>").matcher(text);
        while (m.find()) {
            all.append(m.group());
        }
        return all.toString();
    }

    @Test(timeout = 60000)
    public void aForeignServersDialbackStreamIsAnsweredWithAWellFormedHeader() throws Exception {
        int port = Integer.parseInt(props.getProperty("xmpp.server.port"));
        Socket s = null;
        while (s == null) {
            try {
                s = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                Thread.sleep(500);
            }
        }
        try {
            send(s, "<?xml version='1.0'?><stream:stream xmlns='jabber:server' xmlns:stream='http://etherx.jabber.org/streams'"
                    + " xmlns:db='jabber:server:dialback' to='" + DOMAIN + "' from='foreign.example'>");
            s.setSoTimeout(3000);
            StringBuilder answer = new StringBuilder();
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = s.getInputStream().read(buf)) != -1;) {
                    answer.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                }
            } catch (SocketTimeoutException e) {
                // all the server had to say
            }
            assertTrue(answer.toString(), answer.toString().endsWith(" xmlns:xml=\"http://www.w3.org/XML/1998/namespace\">"));
        } finally {
            s.close();
        }
    }

    @Test(timeout = 150000)
    public void aLinkWhoseFirstConnectsAreRefusedComesUpWhenTheOtherServerStarts() throws Exception {
        // s1 tried s2 every five seconds from the time it took clients, before s2 was started
        awaitLink();
    }

    /**
     * s1 logs in to s2 (with the password of linked.xml) once s2's listeners are open, some 20 s
     * after s2's start, at s1's next try; s2 then sends s1 what happens on it.
     */
    private static void awaitLink() throws Exception {
        while (!s2Log.exists() || !new String(Files.readAllBytes(s2Log.toPath()), StandardCharsets.UTF_8).contains("s2s_s: onSuccessLogin")) {
            Thread.sleep(500);
        }
    }

    /** A session of a user of s2, with the given stream attributes. */
    private static Socket s2Session(String user, String password, String streamAttributes) throws Exception {
        int port = clientPort;
        clientPort = s2ClientPort;
        try {
            return session(user, password, streamAttributes);
        } finally {
            clientPort = port;
        }
    }
}

package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A HUD client logs in with LoginAction and is kept in sync with the PBX.
 */
public class HudLoginTest {

    private static final String NS = "urn:com.ixtanex:hud";

    @BeforeClass
    public static void startServer() throws Exception {
        File w3 = File.createTempFile("hudlogin", "w3.xml");
        w3.deleteOnExit();
        Files.write(w3.toPath(), ("<webLauncher><launcher id='crm' name='CRM' enabledByDefault='true'>"
                + "<url id='u1' href='http://crm.local/?n=%callerNumber%'/></launcher></webLauncher>").getBytes(StandardCharsets.UTF_8));
        TestServer.start("xmpp.serverBusy.enabled", "false", "hud.path.webLauncher", w3.getPath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    /** Sends the HUD login and reads until its answer (the stream login's own sync may still be arriving). */
    private static String login(Socket s, String user, String password, String answer) throws Exception {
        String md5 = hex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
        send(s, "<LoginAction xmlns='" + NS + "' from='" + user + "@" + DOMAIN + "' username='" + user + "' password='"
                + md5 + "' version='3.0.2999'/>");
        String text = readUntil(s, answer);
        assertTrue(text, text.contains(answer));
        return text.substring(text.indexOf(answer));
    }

    @Test(timeout = 120000)
    public void hudClientLogsInIsSyncedAndSeesACallEnd() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        pbx.addPeer("100");
        pbx.addPeer("101");
        String[] channels = pbx.call("100", "101");
        pbx.answer(channels[1]);
        awaitDump(channels[1]);
        try (Socket b = hudSession("bob", "pw2"); Socket s = hudSession("alice", "secret")) {
            // bob, logged in, sets a status message and sees it applied before alice logs in
            login(b, "bob", "pw2", "<Result");
            send(b, "<presence><status>at lunch</status></presence>");
            readUntil(b, "at lunch");
            String sync = login(s, "alice", "secret", "<ServerInfo");
            sync += sync.contains("<Result") ? "" : readUntil(s, "<Result");
            assertTrue(sync, sync.startsWith("<ServerInfo") && sync.contains("result=\"ok\""));
            assertTrue(sync, sync.contains("<User from=\"alice@"));
            assertTrue(sync, sync.matches("(?s).*<Presence from=\"bob@[^>]*><status>at lunch</status>.*"));
            assertTrue(sync, sync.matches("(?s).*<FullPermissions [^>]*><group id=\"1\" name=\"All\">.*<member>bob</member>.*"));
            assertTrue(sync, sync.contains("<Call ") && sync.contains(":100:"));
            assertTrue(sync, sync.contains("<WebLauncher") && sync.contains("id=\"crm\"") && sync.contains("\"/></launcher>"));
            pbx.hangup(channels[0]);
            String dead = readUntil(s, "<CallDead");
            assertTrue(dead, dead.contains("<CallDead"));
        }
    }

    @Test(timeout = 120000)
    public void anXmlFormClientBesideABinaryFormOneGetsItsPushesInXml() throws Exception {
        // the sessions get a push in no set order: each new pair of sessions takes other places
        for (int i = 0; i < 6; i++) {
            try (Socket b = session("bob", "pw2", " hud='true' hud-version='3.0.2999'")) {
                readUntil(b, "<Result>");
                try (Socket s = hudSession("alice", "secret")) {
                    String seen = readUntil(s, "<Result");
                    send(b, "<presence><status>back at " + i + "</status></presence>");
                    while (!seen.contains("<status>back at " + i + "</status>")) {
                        seen += readUntil(s, ">");
                        assertFalse(i + seen, seen.contains("<Presence>"));
                    }
                }
            }
        }
    }

    @Test(timeout = 120000)
    public void aBinaryFormClientsSyncHoldsTheFullPermissions() throws Exception {
        // without xmpp='true' the events come in the binary form: base64 of the serializer's bytes
        try (Socket s = session("bob", "pw2", " hud='true' hud-version='3.0.2999'")) {
            String sync = login(s, "bob", "pw2", "<ServerInfo");
            sync += readUntil(s, "<Result>");
            Matcher m = Pattern.compile("<FullPermissions>([^<]*)<").matcher(sync);
            assertTrue(sync, m.find());
            String groups = new String(Base64.getMimeDecoder().decode(m.group(1)), StandardCharsets.ISO_8859_1);
            assertTrue(groups, groups.contains("\u0003All"));
        }
    }

    @Test(timeout = 60000)
    public void aWrongPasswordIsRefused() throws Exception {
        try (Socket s = hudSession("bob", "pw2")) {
            login(s, "bob", "wrong", "result=\"wrongCreadentials\"");
        }
    }

    @Test(timeout = 60000)
    public void theStreamAdvertisesTheHudNamespaceItReads() throws Exception {
        Socket socket = null;
        while (socket == null) {
            try {
                socket = new Socket("127.0.0.1", clientPort);
            } catch (ConnectException e) {
                Thread.sleep(500);
            }
        }
        try (Socket s = socket) {
            s.setSoTimeout(20000);
            send(s, "<?xml version='1.0'?>" + streamHeader(" hud='true' hud-version='3.0.2999' xmpp='true'"));
            String header = readUntil(s, "</stream:features>");
            assertTrue(header, header.contains("xmlns:h=\"" + NS + "\"") && header.contains("<hud xmlns=\"" + NS + "\"/>"));
        }
    }

    @Test(timeout = 120000)
    public void everyLoginGetsTheRoster() throws Exception {
        for (int i = 0; i < 2; i++) {
            try (Socket s = hudSession("bob", "pw2")) {
                String sync = login(s, "bob", "pw2", "<ServerInfo");
                sync += sync.contains("<Result") ? "" : readUntil(s, "<Result");
                assertTrue(i + sync, sync.contains("<Roster "));
            }
        }
    }
}

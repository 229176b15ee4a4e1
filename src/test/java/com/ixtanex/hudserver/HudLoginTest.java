package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
        TestServer.start("xmpp.serverBusy.enabled", "false");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    private static String login(Socket s, String user, String password) throws Exception {
        String md5 = hex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
        send(s, "<LoginAction xmlns='" + NS + "' from='" + user + "@" + DOMAIN + "' username='" + user + "' password='"
                + md5 + "' version='3.0.2999'/>");
        return readUntil(s, "result=");
    }

    @Test(timeout = 120000)
    public void hudClientLogsInIsSyncedAndSeesACallEnd() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        pbx.addPeer("100");
        pbx.addPeer("101");
        String[] channels = pbx.call("100", "101");
        pbx.answer(channels[1]);
        awaitDump(channels[1]);
        try (Socket s = hudSession("alice", "secret")) {
            readUntil(s, "<Sync");
            String sync = login(s, "alice", "secret") + readUntil(s, "<Result");
            assertTrue(sync, sync.contains("<ServerInfo") && sync.contains("result=\"ok\""));
            assertTrue(sync, sync.contains("<User from=\"alice@"));
            assertTrue(sync, sync.contains("<Call ") && sync.contains(":100:"));
            pbx.hangup(channels[0]);
            String dead = readUntil(s, "<CallDead");
            assertTrue(dead, dead.contains("<CallDead"));
        }
    }

    @Test(timeout = 60000)
    public void aWrongPasswordIsRefused() throws Exception {
        try (Socket s = hudSession("bob", "pw2")) {
            String answer = login(s, "bob", "wrong");
            assertTrue(answer, answer.contains("<Result") && answer.contains("result=\"wrongCreadentials\""));
        }
    }
}

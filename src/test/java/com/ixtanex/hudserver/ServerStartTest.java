package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the server once, as its starter does, against the AMI stand-in, and drives its console.
 */
public class ServerStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    @Test(timeout = 60000)
    public void consoleAnswersHelpCallDumpAndModelDump() throws Exception {
        command("h");
        awaitOutput("td - disconnect from asterisk (for test purpose);");
        command("c");
        awaitOutput("PBX MODEL DUMP");
        command("");
        // the model thread prints the dump while the console thread logs its exception count
        awaitOutput("Exceptions:");
        awaitOutput("Servers:");
        assertTrue(outputText(), !outputText().contains("Exception in"));
    }

    @Test(timeout = 60000)
    public void serverLogsInToThePbxAndFollowsItsPhones() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        assertNotNull("no SIPPeers request", pbx.awaitAction("SIPPeers", 10000));
        pbx.addPeer("100");
        pbx.registerPeer("100");
        String line = "id=" + DOMAIN + ":SIP/100\n\t\tDevice Runtime: \tpingTime=-1\tstatus=Registered";
        while (!outputText().contains(line)) {
            command("c");
            Thread.sleep(500);
        }
    }

    @Test(timeout = 90000)
    public void consoleDisconnectsFromThePbxAndReconnects() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        command("td");
        while (!pbxDump().contains("PBX " + DOMAIN + " (not connected)")) {
            Thread.sleep(300);
        }
        long logins = logins();
        command("r");
        while (logins() == logins || !pbxDump().contains("PBX " + DOMAIN + " (connected)")) {
            Thread.sleep(300);
        }
    }

    private static long logins() {
        return pbx.receivedActions().stream().filter(a -> "Login".equalsIgnoreCase(a.get("Action"))).count();
    }

    @Test(timeout = 90000)
    public void aCallOnThePbxShowsInTheModelUntilItHangsUp() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        pbx.addPeer("200");
        pbx.addPeer("201");
        String[] channels = pbx.call("200", "201");
        pbx.answer(channels[1]);
        String call = "Channels:" + channels[0] + "," + channels[1];
        String reversed = "Channels:" + channels[1] + "," + channels[0];
        for (String dump = pbxDump(); !dump.contains(call) && !dump.contains(reversed); dump = pbxDump()) {
            Thread.sleep(300);
        }
        pbx.hangup(channels[0]);
        while (pbxDump().contains(channels[0])) {
            Thread.sleep(300);
        }
    }

    @Test(timeout = 90000)
    public void aCallerJoiningAQueueIsCountedInIt() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        Map<String, String> status = pbx.awaitAction("QueueStatus", 20000);
        assertNotNull("no QueueStatus request", status);
        assertEquals("sales", status.get("Queue"));
        pbx.addPeer("400");
        pbx.addQueue("sales");
        pbx.joinQueue("sales", "400");
        while (!pbxDump().contains("PbxQueue sales calls=1")) {
            Thread.sleep(300);
        }
    }

    @Test(timeout = 90000)
    public void aConferenceRoomListsItsMembersUntilTheyLeave() throws Exception {
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        pbx.addPeer("501");
        String channel = pbx.meetmeJoin("800", "501");
        while (!pbxDump().contains("800: RoutingEntry[1 " + channel + "]")) {
            Thread.sleep(300);
        }
        pbx.meetmeLeave(channel);
        while (!pbxDump().contains("ConferenceRoom: " + DOMAIN + ":800:800 is empty")) {
            Thread.sleep(300);
        }
    }

    @Test(timeout = 90000)
    public void xmppClientLogsInWithItsPassword() throws Exception {
        try (Socket s = authenticate("secret")) {
            // the password is accepted with a challenge; the answer naming the same user completes the login
            String challenge = readUntil(s, "</challenge>");
            Matcher nonce = Pattern.compile("nonce=&quot;([^&]*)&quot;").matcher(challenge);
            assertTrue(challenge, nonce.find());
            send(s, "<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + Base64.getEncoder().encodeToString(
                    ("username=\"alice\",nonce=\"" + nonce.group(1) + "\",cnonce=\"c1\",qop=auth").getBytes(StandardCharsets.UTF_8))
                    + "</response>");
            String answer = readUntil(s, "success");
            assertTrue(answer, answer.contains("<success"));
            // the restarted stream offers resource binding, and the bound address is alice's
            send(s, "<stream:stream to='" + DOMAIN + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
            String features = readUntil(s, "</stream:features>");
            assertTrue(features, features.contains("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"));
            send(s, "<iq type='set' id='b1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>r</resource></bind></iq>");
            String bound = readUntil(s, "</iq>");
            assertTrue(bound, bound.contains("<jid>alice@" + DOMAIN + "/"));
        }
    }

    @Test(timeout = 90000)
    public void aChatMessageReachesTheOtherUser() throws Exception {
        try (Socket alice = session("alice", "secret"); Socket bob = session("bob", "pw2")) {
            send(alice, "<message to='bob@" + DOMAIN + "' type='chat' id='m1'><body>hello bob</body></message>");
            String got = readUntil(bob, "</message>");
            assertTrue(got, got.contains("<body>hello bob</body>"));
        }
    }

    @Test(timeout = 90000)
    public void aRosterQueryIsAnswered() throws Exception {
        try (Socket alice = session("alice", "secret")) {
            send(alice, "<iq type='get' id='r1'><query xmlns='jabber:iq:roster'/></iq>");
            String answer = readUntil(alice, "</iq>");
            assertTrue(answer, answer.contains("<iq type=\"result\" to=\"" + DOMAIN + "\" id=\"r1\"><query xmlns=\"jabber:iq:roster\">"));
        }
    }

    @Test(timeout = 90000)
    public void xmppClientWithAWrongPasswordIsRefused() throws Exception {
        try (Socket s = authenticate("wrong")) {
            String answer = readUntil(s, "</failure>");
            assertTrue(answer, answer.contains("<not-authorized"));
        }
    }

    @Test(timeout = 90000)
    public void xmppClientLogsInWithDigestMd5() throws Exception {
        try (Socket s = openClientStream("")) {
            send(s, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='DIGEST-MD5'/>");
            String challenge = readUntil(s, "</challenge>");
            Matcher nonce = Pattern.compile("nonce=&quot;([^&]*)&quot;").matcher(challenge);
            assertTrue(challenge, nonce.find());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(md5.digest(("alice:" + DOMAIN + ":secret").getBytes(StandardCharsets.UTF_8)));
            String ha1 = hex(md5.digest((":" + nonce.group(1) + ":c1").getBytes(StandardCharsets.UTF_8)));
            String ha2 = hex(md5.digest(("AUTHENTICATE:xmpp/" + DOMAIN).getBytes(StandardCharsets.UTF_8)));
            String response = hex(md5.digest((ha1 + ":" + nonce.group(1) + ":00000001:c1:auth:" + ha2)
                    .getBytes(StandardCharsets.UTF_8)));
            send(s, "<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + Base64.getEncoder().encodeToString(
                    ("username=\"alice\",realm=\"" + DOMAIN + "\",nonce=\"" + nonce.group(1) + "\",cnonce=\"c1\",nc=00000001,"
                    + "qop=auth,digest-uri=\"xmpp/" + DOMAIN + "\",response=" + response).getBytes(StandardCharsets.UTF_8))
                    + "</response>");
            String answer = readUntil(s, "success");
            assertTrue(answer, answer.contains("<success"));
        }
    }

    /** Opens a client stream and sends alice's PLAIN credentials with the given password. */
    private static Socket authenticate(String password) throws Exception {
        return TestServer.authenticate("alice", password, "");
    }
}

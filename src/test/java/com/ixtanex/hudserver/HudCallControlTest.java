package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Call control from a HUD client (alice, 100) reaches the AMI stand-in as the AMI action of each request.
 */
public class HudCallControlTest {

    private static final String HUD = " xmlns='urn:com.ixtanex:hud'";
    private static final Pattern CALL = Pattern.compile("<Call [^>]*id=\"([^\"]*)\"[^>]*>((?:(?!</Call>).)*)</Call>");

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        pbx.addPeer("100");
        pbx.addPeer("101");
        pbx.registerPeer("100");
        pbx.registerPeer("101");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    /** Reads the client's pushes until a Call push has a connection holding the text; returns the call's id. */
    private static String awaitCall(Socket s, String connection) throws Exception {
        StringBuilder text = new StringBuilder();
        byte[] buf = new byte[8192];
        for (;;) {
            Matcher m = CALL.matcher(text);
            while (m.find()) {
                if (m.group(2).contains(connection)) {
                    return m.group(1);
                }
            }
            int n = s.getInputStream().read(buf);
            assertTrue("stream closed: " + text, n > 0);
            text.append(new String(buf, 0, n, "UTF-8"));
        }
    }

    /** Alice (100) calls bob (101), bob answers; returns the call's id once its legs link to each other. */
    private static String[] answeredCall(Socket alice) throws Exception {
        String[] channels = pbx.call("100", "101");
        pbx.answer(channels[1]);
        String id = awaitCall(alice, "a=\"2:L:100:\" l=\"2:L:101:\"");
        return new String[] {id, channels[0], channels[1]};
    }

    private static Map<String, String> awaitAction(String name) throws InterruptedException {
        Map<String, String> action = pbx.awaitAction(name, 20000);
        assertNotNull("no " + name, action);
        return action;
    }

    private static Map<String, String> awaitCommand(String command) throws InterruptedException {
        for (Map<String, String> action = awaitAction("Command");; action = awaitAction("Command")) {
            if (command.equals(action.get("Command"))) {
                return action;
            }
        }
    }

    private static long logins() {
        return pbx.receivedActions().stream().filter(a -> "Login".equalsIgnoreCase(a.get("Action"))).count();
    }

    @Test(timeout = 120000)
    public void aDialFromTheClientOriginatesFromTheCallersDevice() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            send(alice, "<CJ" + HUD + " number='102'/>");
            Map<String, String> originate = awaitAction("Originate");
            assertEquals("Local/OTHER100@hud-caller/n", originate.get("Channel"));
            assertEquals("102", originate.get("Exten"));
            send(alice, "<CallRequest" + HUD + " number='103'/>");
            originate = awaitAction("Originate");
            assertEquals("Local/OTHER100@hud-caller/n", originate.get("Channel"));
            assertEquals("103", originate.get("Exten"));
            // to an extension's voicemail, inside the PBX, and for an account (dnd prefix)
            send(alice, "<VU" + HUD + " extension='2:L:104:'/>");
            originate = awaitAction("Originate");
            assertEquals("xfer-to-vm", originate.get("Context"));
            assertEquals("*86104", originate.get("Exten"));
            send(alice, "<LO" + HUD + " extension='2:L:104:'/>");
            originate = awaitAction("Originate");
            assertEquals("internal-invisible", originate.get("Context"));
            assertEquals("104", originate.get("Exten"));
            send(alice, "<MV" + HUD + " account='alice@" + DOMAIN + "' extension='2:L:104:' dnd='true'/>");
            assertEquals("*74104", awaitAction("Originate").get("Exten"));
        }
    }

    @Test(timeout = 120000)
    public void recordMuteAndKickReachTheBridgedCall() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            String[] call = answeredCall(alice);
            send(alice, "<DialAction" + HUD + " callId='" + call[0] + "' address='2:L:100:' link='2:L:101:' action='on'/>");
            Map<String, String> monitor = awaitAction("Monitor");
            assertEquals(call[1], monitor.get("Channel"));
            assertTrue(monitor.get("File"), monitor.get("File").startsWith("user-100-101-office_out-"));
            pbx.hangup(call[1]);

            pbx.meetmeJoin("800", "100");
            pbx.meetmeJoin("800", "101");
            String room = awaitCall(alice, "a=\"1:L:800:800\"");
            send(alice, "<CallConnectionMuteAction" + HUD + " callId='" + room + "' address='2:L:100:' mute='true'/>");
            awaitCommand("meetme mute 800 1");
            long logins = logins();
            send(alice, "<CallConnectionKickAction" + HUD + " callId='" + room + "' address='2:L:100:'/>");
            awaitCommand("meetme kick 800 1");
            // the link to the PBX stays up: the next request still reaches it
            send(alice, "<CallConnectionMuteAction" + HUD + " callId='" + room + "' address='2:L:101:' mute='true'/>");
            awaitCommand("meetme mute 800 2");
            assertEquals(logins, logins());
        }
    }

    @Test(timeout = 120000)
    public void aCallJoinsAConferenceAUserJoinsARoomAndAPartyMovesToAnother() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            String[] call = answeredCall(alice);
            // the room as the room list names it (ExtensionAddress)
            send(alice, "<JoinCallToConference" + HUD + " callId='" + call[0] + "' address='2:L:100:' link='2:L:101:'"
                    + " conference='4:L:801'/>");
            Map<String, String> redirect = awaitAction("Redirect");
            assertEquals(call[1], redirect.get("Channel"));
            assertEquals(call[2], redirect.get("ExtraChannel"));
            assertEquals("bridge801", redirect.get("Exten"));
            assertEquals("internal-invisible", redirect.get("Context"));
            send(alice, "<RoomQuery" + HUD + " room='802'/>");
            Map<String, String> originate = awaitAction("Originate");
            assertEquals("Local/OTHER100@hud-caller/n", originate.get("Channel"));
            assertEquals("bridge802", originate.get("Exten"));
            pbx.hangup(call[1]);

            String bob = pbx.meetmeJoin("810", "101");
            awaitCall(alice, "a=\"1:L:810:810\"");
            send(alice, "<TransferRequest" + HUD + " sourceRoom='810' targetRoom='811' target='Bob:2:L:101:'/>");
            // the party leaves the source room, then the target room is joined
            assertEquals(bob, awaitAction("Hangup").get("Channel"));
            assertEquals("bridge811", awaitAction("Originate").get("Exten"));
        }
    }

    @Test(timeout = 120000)
    public void aHeldCallIsParkedAndPickedUp() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            String[] call = answeredCall(alice);
            String target = " callId='" + call[0] + "' address='2:L:100:' link='2:L:101:'";
            send(alice, "<TransferHoldToParkAction" + HUD + target + " user='alice@" + DOMAIN + "'/>");
            Map<String, String> redirect = awaitAction("Redirect");
            assertEquals(call[2], redirect.get("Channel"));
            assertEquals("xfer-to-park", redirect.get("Context"));
            assertEquals("9000", redirect.get("Exten"));
            send(alice, "<TransferPark2ExtAction" + HUD + target + " extension='100'/>");
            redirect = awaitAction("Redirect");
            assertEquals(call[2], redirect.get("Channel"));
            assertEquals("internal", redirect.get("Context"));
            assertEquals("100", redirect.get("Exten"));
            send(alice, "<TransferPark2ExternalAction" + HUD + target + " value='5551234'/>");
            redirect = awaitAction("Redirect");
            assertEquals(call[2], redirect.get("Channel"));
            assertEquals("5551234", redirect.get("Exten"));
            pbx.hangup(call[2]);
        }
    }
}

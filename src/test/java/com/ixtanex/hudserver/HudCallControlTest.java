package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.List;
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

    /** Reads the client's pushes until a Call push's connections match the pattern; returns the call's id. */
    private static String awaitCall(Socket s, String connections) throws Exception {
        StringBuilder text = new StringBuilder();
        byte[] buf = new byte[8192];
        for (;;) {
            Matcher m = CALL.matcher(text);
            while (m.find()) {
                if (Pattern.compile(connections).matcher(m.group(2)).find()) {
                    return m.group(1);
                }
            }
            int n = s.getInputStream().read(buf);
            assertTrue("stream closed: " + text, n > 0);
            text.append(new String(buf, 0, n, "UTF-8"));
        }
    }

    /** Alice (100) calls bob (101), bob answers; returns the call's id once both legs talk to each other. */
    private static String[] answeredCall(Socket alice) throws Exception {
        String[] channels = pbx.call("100", "101");
        String id = awaitCall(alice, "a=\"2:L:100:\" l=\"2:L:101:\" o=\"0\" O=\"0r.*a=\"2:L:101:\" l=\"2:L:100:\" o=\"0\" O=\"0R");
        pbx.answer(channels[1]);
        while (!id.equals(awaitCall(alice, "a=\"2:L:100:\" l=\"2:L:101:\" o=\"0\" O=\"0t.*a=\"2:L:101:\" l=\"2:L:100:\" o=\"0\" O=\"0t"))) {
            // another call's push
        }
        return new String[] {id, channels[0], channels[1]};
    }

    /** Hangs up those of the channels still there and reads the client's pushes until the call is dead. */
    private static void hangup(Socket s, String id, String... channels) throws Exception {
        for (String channel : channels) {
            if (pbx.channelState(channel) != null) {
                pbx.hangup(channel);
            }
        }
        readUntil(s, "id=\"" + id + "\"/>");
    }

    private static Map<String, String> awaitAction(String name) throws InterruptedException {
        Map<String, String> action = pbx.awaitAction(name, 20000);
        assertNotNull("no " + name, action);
        return action;
    }

    /** Waits for the action of that name whose key has the value, passing over the others of the name. */
    private static Map<String, String> awaitAction(String name, String key, String value) throws InterruptedException {
        for (Map<String, String> action = awaitAction(name);; action = awaitAction(name)) {
            if (value.equals(action.get(key))) {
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
            // answered (OriginateSuccess), the request goes on with its transfer of the channel it names (,1)
            Map<String, String> redirect = awaitAction("Redirect");
            assertEquals("xfer-to-vm", redirect.get("Context"));
            assertTrue(redirect.get("Channel"), redirect.get("Channel").matches("Local/OTHER100@hud-caller-\\w+,1"));
            send(alice, "<LO" + HUD + " extension='2:L:104:'/>");
            originate = awaitAction("Originate");
            assertEquals("internal-invisible", originate.get("Context"));
            assertEquals("104", originate.get("Exten"));
            send(alice, "<MV" + HUD + " account='alice@" + DOMAIN + "' extension='2:L:104:' dnd='true'/>");
            assertEquals("*74104", awaitAction("Originate").get("Exten"));
        }
    }

    /** Waits until the device has a channel not among the given ones; returns it. */
    private static String awaitNewChannel(String device, List<String> before) throws InterruptedException {
        for (;;) {
            for (String channel : pbx.channels()) {
                if (channel.startsWith(device + "-") && !before.contains(channel)) {
                    return channel;
                }
            }
            Thread.sleep(100);
        }
    }

    @Test(timeout = 120000)
    public void aDialFromTheClientRingsTheUsersPhoneThenTheCalleeAndBothTalk() throws Exception {
        pbx.setAutoAnswer(false);
        try (Socket alice = hudSession("alice", "secret")) {
            List<String> before = pbx.channels();
            send(alice, "<CJ" + HUD + " number='101'/>");
            awaitAction("Originate", "Exten", "101");
            String phone = awaitNewChannel("SIP/100", before);
            assertEquals("Ringing", pbx.channelState(phone));
            assertTrue(pbx.channels().stream().noneMatch(c -> c.startsWith("SIP/101-") && !before.contains(c)));
            pbx.answer(phone);
            pbx.answer(awaitNewChannel("SIP/101", before));
            String id = awaitCall(alice, "a=\"2:L:100:\" l=\"2:L:101:\" o=\"0\" O=\"0t.*a=\"2:L:101:\" l=\"2:L:100:\" o=\"0\" O=\"0t");
            hangup(alice, id, phone);
        } finally {
            pbx.setAutoAnswer(true);
        }
    }

    @Test(timeout = 120000)
    public void anAnsweredCallTalksAndOnlyTheHeldPartyShowsHold() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            String[] call = answeredCall(alice);
            // alice holds: bob, who hears the music, shows hold
            pbx.hold(call[1]);
            awaitCall(alice, "a=\"2:L:100:\"[^>]*O=\"0t.*a=\"2:L:101:\"[^>]*O=\"0h");
            pbx.unhold(call[1]);
            awaitCall(alice, "a=\"2:L:100:\"[^>]*O=\"0t.*a=\"2:L:101:\"[^>]*O=\"0t");
            hangup(alice, call[0], call[1]);
        }
    }

    @Test(timeout = 120000)
    public void aRingingCallIsSentToVoicemail() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            String[] ringing = pbx.call("100", "101");
            String id = awaitCall(alice, "a=\"2:L:101:\" l=\"2:L:100:\" o=\"0\" O=\"0R");
            send(alice, "<TransferStartAction" + HUD + " callId='" + id + "' address='2:L:101:' target='2:L:101:'"
                    + " toVoicemail='true'/>");
            Map<String, String> redirect = awaitAction("Redirect");
            assertEquals(ringing[0], redirect.get("Channel"));
            assertEquals("xfer-to-vm", redirect.get("Context"));
            assertEquals("*86101", redirect.get("Exten"));
            hangup(alice, id, ringing[0]);
        }
    }

    @Test(timeout = 120000)
    public void aBargePutsTheCallAndTheBargerInOneRoom() throws Exception {
        try (Socket alice = hudSession("alice", "secret")) {
            String[] call = pbx.call("101", "102");
            pbx.answer(call[1]);
            String id = awaitCall(alice, "a=\"2:L:101:\" l=\"[^\"]*102[^\"]*\"[^>]*O=\"0t");
            send(alice, "<CallBarge" + HUD + " callId='" + id + "' address='2:L:101:' bargeTarget='alice@" + DOMAIN + "'/>");
            assertEquals(call[0], awaitAction("Redirect").get("ExtraChannel"));
            // the barger's Local channel runs as its halves <name>-<id>,1 and ,2
            String barger = awaitAction("Originate").get("Channel").replace("/n", "-");
            // the room's members make one call of the model
            for (;;) {
                for (String line : pbxDump().split("\n")) {
                    if (line.contains("Channels:") && line.contains(call[0]) && line.contains(call[1]) && line.contains(barger)) {
                        hangup(alice, id, line.substring(line.indexOf(':') + 1).split(","));
                        return;
                    }
                }
                Thread.sleep(300);
            }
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
            awaitAction("Command", "Command", "meetme mute 800 1");
            long logins = logins();
            send(alice, "<CallConnectionKickAction" + HUD + " callId='" + room + "' address='2:L:100:'/>");
            awaitAction("Command", "Command", "meetme kick 800 1");
            // the link to the PBX stays up: the next request still reaches it
            send(alice, "<CallConnectionMuteAction" + HUD + " callId='" + room + "' address='2:L:101:' mute='true'/>");
            awaitAction("Command", "Command", "meetme mute 800 2");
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
            awaitAction("Hangup", "Channel", bob);
            // its leave reaches the client as an update of the room
            assertTrue(readUntil(alice, " key=\"810\"").contains("<ConferenceRoom "));
            assertEquals("bridge811", awaitAction("Originate").get("Exten"));
        }
    }

    @Test(timeout = 120000)
    public void aUserWhoJoinedARoomFromTheClientHangsUpAndNoCallStays() throws Exception {
        pbx.setAutoAnswer(false);
        try (Socket alice = hudSession("alice", "secret")) {
            String bob = pbx.meetmeJoin("803", "101");
            String room = awaitCall(alice, "a=\"1:L:803:803\"");
            List<String> before = pbx.channels();
            send(alice, "<RoomQuery" + HUD + " id='rs1' room='803'/>");
            // the ,1 half of the originated Local channel joins the room once alice's phone answers
            awaitAction("Originate", "Exten", "bridge803");
            String local = awaitNewChannel("Local/OTHER100@hud-caller", before);
            String phone = awaitNewChannel("SIP/100", before);
            pbx.answer(phone);
            awaitDump("RoutingEntry[2 " + local);
            // her phone hangs up (its Local channel, then the ,1 half's MeetMeLeave), then bob, the last one in the room
            hangup(alice, room, phone, bob);
            // no call of the model holds the Local channel any more
            String alive = pbxDump().split("DEAD Calls:")[0];
            assertFalse(alive, alive.contains(local));
        } finally {
            pbx.setAutoAnswer(true);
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
            // parked, the call shows alice as the party that parked it and bob's call waiting in space 9001
            awaitCall(alice, "n=\"Alice\" a=\"2:L:100:\"[^>]*O=\"4t.*a=\"2:L:9001:\"[^>]*O=\"3");
            send(alice, "<TransferPark2ExtAction" + HUD + target + " extension='102'/>");
            redirect = awaitAction("Redirect");
            assertEquals(call[2], redirect.get("Channel"));
            assertEquals("internal", redirect.get("Context"));
            assertEquals("102", redirect.get("Exten"));
            // picked up: once carol answers (her newest channel), bob and she talk and neither the park nor its parker stays
            awaitCall(alice, "a=\"3::102\" l=\"2:L:101:\"[^>]*O=\"0R");
            pbx.answer(pbx.channels().stream().filter(c -> c.startsWith("SIP/102-")).reduce((a, b) -> b).get());
            awaitCall(alice, "^(?=.*a=\"3::102\")(?:<c [^>]*O=\"0t[^>]*>){2}$");
            send(alice, "<TransferPark2ExternalAction" + HUD + target + " value='5551234'/>");
            redirect = awaitAction("Redirect");
            assertEquals(call[2], redirect.get("Channel"));
            assertEquals("5551234", redirect.get("Exten"));
            pbx.hangup(call[2]);
        }
    }
}

package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A HUD client's queue, agent, DND, roster group, user data and SMS actions, from the client's
 * stream to the PBX (the AMI stand-in) or back to the client.
 */
public class HudQueueActionsTest {
    private static final String HUD = " xmlns='urn:com.ixtanex:hud'";

    @BeforeClass
    public static void startServer() throws Exception {
        // carol's phone is a Zap line, the kind whose DND the PBX switches
        java.io.File users = java.io.File.createTempFile("users", ".xml");
        users.deleteOnExit();
        java.nio.file.Files.writeString(users.toPath(), "<users><user username='alice' inHUD='true' password='secret'>"
                + "<extension number='100' device='SIP/100'/></user><user username='bob' inHUD='true' password='pw2'>"
                + "<extension number='101' device='SIP/101'/></user><user username='carol' inHUD='true' password='pw3'>"
                + "<extension number='102' device='Zap/1'/></user></users>");
        // a department group with an extension is a server group of the roster that can be paged
        java.io.File permissions = java.io.File.createTempFile("perms", ".xml");
        permissions.deleteOnExit();
        java.nio.file.Files.writeString(permissions.toPath(), "<opt><permissions server_id='1' version='1'>"
                + "<group id='1' name='All' department='false'><members server='1' ext='100,101'/><permissions id='pe_chat'/>"
                + "</group><group id='2' name='Sales' department='true' ext='600'><members server='1' ext='100,101'/>"
                + "</group></permissions></opt>");
        TestServer.start("hud.path.users", users.getPath(), "hud.path.permissions", permissions.getPath());
        assertTrue("no AMI login", pbx.awaitLogin(45000));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    /** Sends a HUD element on the client's stream and waits for the AMI action it makes. */
    private static Map<String, String> act(Socket s, String element, String amiAction) throws Exception {
        send(s, element);
        Map<String, String> a = pbx.awaitAction(amiAction, 20000);
        assertNotNull("no " + amiAction + " after " + element, a);
        return a;
    }

    @Test(timeout = 120000)
    public void queueActionsAddPauseSetPenaltyAndRemoveTheUsersAgent() throws Exception {
        pbx.addQueue("sales");
        try (Socket s = hudSession("alice", "secret")) {
            String queue = "<AbstractQueueAction" + HUD + " id='7' queue='4:L:sales' value=";
            Map<String, String> add = act(s, queue + "'add'/>", "QueueAdd");
            assertEquals("sales", add.get("Queue"));
            assertEquals("Local/100@neoagent", add.get("Interface"));
            awaitDump("PbxQueue sales calls=0 members=1");
            // a member now, the user gets the queue's broadcast
            send(s, "<QueueBroadcastMessage" + HUD + " id='16' queue='4:L:sales' queueName='sales' messageType='1' text='Lunch at 1'/>");
            String alert = readUntil(s, "</Alert>");
            assertTrue(alert, alert.matches("(?s).*<Alert[^>]*type=\"q-broadcast\"[^>]*message=\"Lunch at 1\".*"));
            assertEquals("true", act(s, queue + "'pause'/>", "QueuePause").get("Paused"));
            // its member record (XML form: the attributes as attributes) shows the pause
            readUntil(s, "paused=\"true\"");
            Map<String, String> unpause = act(s, queue + "'unpause'/>", "QueuePause");
            assertEquals("false", unpause.get("Paused"));
            assertEquals("Local/100@neoagent", unpause.get("Interface"));
            Map<String, String> penalty = act(s, queue + "'penalty:3'/>", "QueuePenalty");
            assertEquals("3", penalty.get("Penalty"));
            assertEquals("sales", penalty.get("Queue"));
            assertEquals("Local/100@neoagent", act(s, queue + "'remove'/>", "QueueRemove").get("Interface"));
            awaitDump("PbxQueue sales calls=0 members=0");
        }
    }

    @Test(timeout = 120000)
    public void aHudClientSeesItsPauseInTheQueuesMemberRecord() throws Exception {
        pbx.addQueue("sales");
        // a HUD client (no xmpp='true') gets the events in the binary form: base64 of the serializer's bytes
        try (Socket s = session("bob", "pw2", " hud='true' hud-version='3.0.2999'")) {
            String queue = "<AbstractQueueAction" + HUD + " id='18' queue='4:L:sales' value=";
            act(s, queue + "'add'/>", "QueueAdd");
            act(s, queue + "'pause'/>", "QueuePause");
            // the record's attributes are UTF strings (a null flag, a two-byte length)
            String seen = "";
            for (String records = ""; !records.contains("\0\0\u0006paused\0\0\u0004true");) {
                seen += readUntil(s, "</MemberRecord>");
                records = "";
                for (Matcher m = Pattern.compile("<MemberRecord>([^<]*)</MemberRecord>").matcher(seen); m.find();) {
                    records += new String(Base64.getMimeDecoder().decode(m.group(1)), "ISO-8859-1");
                }
            }
            act(s, queue + "'remove'/>", "QueueRemove");
        }
    }

    @Test(timeout = 120000)
    public void aMemberWhoLeavesTheQueueGoesFromOtherClientsAndFromLaterSyncs() throws Exception {
        pbx.addQueue("sales");
        try (Socket a = hudSession("alice", "secret"); Socket b = hudSession("bob", "pw2")) {
            String queue = "<AbstractQueueAction" + HUD + " id='20' queue='4:L:sales' value=";
            act(b, queue + "'add'/>", "QueueAdd");
            readUntil(a, "location=\"Local/101@neoagent\"");
            act(b, queue + "'remove'/>", "QueueRemove");
            // the record of a member gone: its jid and queue, nothing else
            readUntil(a, "queue=\"4:L:sales\"></MemberRecord>");
            try (Socket c = hudSession("carol", "pw3")) {
                String sync = readUntil(c, "<Result");
                assertTrue(sync, sync.contains("<Result") && !sync.contains("Local/101@neoagent"));
            }
        }
    }

    @Test(timeout = 120000)
    public void aMembersPresenceShowsInItsRecord() throws Exception {
        pbx.addQueue("sales");
        try (Socket a = hudSession("alice", "secret"); Socket b = hudSession("bob", "pw2")) {
            String queue = "<AbstractQueueAction" + HUD + " id='21' queue='4:L:sales' value=";
            act(b, queue + "'add'/>", "QueueAdd");
            // stored while bob is logged in, the record shows his presence from the start
            String stored = "";
            while (!stored.matches("(?s).*<MemberRecord(?=[^>]*location=\"Local/101@neoagent\")[^>]*presence=\"available\".*")) {
                stored += readUntil(a, "</MemberRecord>");
            }
            send(b, "<presence><show>away</show></presence>");
            readUntil(a, "presence=\"away\"");
            // and keeps it when the PBX changes the member
            act(b, queue + "'pause'/>", "QueuePause");
            String seen = "";
            while (!seen.matches("(?s).*<MemberRecord(?=[^>]*paused=\"true\")[^>]*presence=\"away\".*")) {
                seen += readUntil(a, "</MemberRecord>");
            }
            act(b, queue + "'remove'/>", "QueueRemove");
        }
    }

    @Test(timeout = 120000)
    public void aMembersLogoutReachesItsRecordAndLaterSyncsShowItOffline() throws Exception {
        pbx.addQueue("sales");
        try (Socket a = hudSession("alice", "secret")) {
            try (Socket b = hudSession("bob", "pw2")) {
                act(b, "<AbstractQueueAction" + HUD + " id='22' queue='4:L:sales' value='add'/>", "QueueAdd");
                send(b, "<presence><show>dnd</show></presence>");
                readUntil(a, "presence=\"dnd\"");
            }
            readUntil(a, "presence=\"offline\"");
            try (Socket c = hudSession("carol", "pw3")) {
                String sync = readUntil(c, "</MemberRecord>");
                assertTrue(sync, sync.matches("(?s).*<MemberRecord[^>]*queue=\"4:L:sales\"[^>]*presence=\"offline\".*")
                        && !sync.contains("presence=\"dnd\""));
            }
        }
        pbx.queueMemberRemove("sales", "Local/101@neoagent");
    }

    @Test(timeout = 120000)
    public void aSecondLoginEndsTheFirstAndTheUsersEndComesWithTheSecond() throws Exception {
        pbx.addQueue("sales");
        try (Socket a = hudSession("alice", "secret")) {
            try (Socket first = hudSession("bob", "pw2")) {
                act(first, "<AbstractQueueAction" + HUD + " id='23' queue='4:L:sales' value='add'/>", "QueueAdd");
                readUntil(a, "presence=\"available\"");
                try (Socket second = hudSession("bob", "pw2")) {
                    // the first connection gets its last answer and then the end of the stream
                    String end = readUntil(first, "the end of the stream");
                    assertTrue(end, end.contains("result=\"anotherInstance\""));
                    readUntil(second, "<Result");
                }
            }
            readUntil(a, "<Presence from=\"bob@L\" type=\"unavailable\"");
            try (Socket c = hudSession("carol", "pw3")) {
                String sync = readUntil(c, "</MemberRecord>");
                assertTrue(sync, sync.matches("(?s).*<MemberRecord[^>]*queue=\"4:L:sales\"[^>]*presence=\"offline\".*"));
            }
        }
        pbx.queueMemberRemove("sales", "Local/101@neoagent");
    }

    @Test(timeout = 120000)
    public void agentLogsInAtItsExtensionAndOff() throws Exception {
        pbx.addAgent("100", "Alice");
        try (Socket s = hudSession("alice", "secret")) {
            Map<String, String> login = act(s, "<PBXAction" + HUD + " id='8' value='agentlogin'/>", "AgentCallbackLogin");
            assertEquals("100", login.get("Agent"));
            assertEquals("100", login.get("Exten"));
            assertEquals("internal", login.get("Context"));
            assertEquals("100", act(s, "<PBXAction" + HUD + " id='9' value='agentlogoff'/>", "AgentLogoff").get("Agent"));
        }
    }

    @Test(timeout = 120000)
    public void dndSwitchesTheUsersZapLine() throws Exception {
        pbx.addZapChannel(1);
        try (Socket s = hudSession("carol", "pw3")) {
            assertEquals("1", act(s, "<PBXAction" + HUD + " id='10' value='dnd'/>", "ZapDNDOn").get("ZapChannel"));
            assertEquals("1", act(s, "<PBXAction" + HUD + " id='11' value='dndoff'/>", "ZapDNDOff").get("ZapChannel"));
        }
    }

    @Test(timeout = 120000)
    public void smsGoesOutAsMailToTheLocalSmtpServer() throws Exception {
        try (java.net.ServerSocket smtp = new java.net.ServerSocket(25, 1, java.net.InetAddress.getLoopbackAddress());
                Socket s = hudSession("alice", "secret")) {
            java.util.concurrent.BlockingQueue<String> mail = smtpSink(smtp);
            send(s, "<SendSms" + HUD + " sender='+1 555 0100' recipient='%%number%%@sms.example'"
                    + " text='Call me' origin='alice@example.com' name='Alice'/>");
            String text = mail.poll(60, java.util.concurrent.TimeUnit.SECONDS);
            assertNotNull("no mail", text);
            assertTrue(text, text.contains("RCPT TO: <15550100@sms.example>"));
            assertTrue(text, text.contains("MAIL FROM: \"Alice\"<alice@example.com>"));
            assertTrue(text, text.contains("Call me"));
            // the greeting names a host (a bare HELO is refused), a blank line ends the headers
            assertTrue(text, text.startsWith("HELO localhost\n"));
            assertTrue(text, text.contains("<alice@example.com>\n\nCall me\n"));
        }
    }

    @Test(timeout = 120000)
    public void smsWaitsWhileTheSmtpPortRefusesAndGoesOutOnceAServerAnswers() throws Exception {
        try (Socket s = hudSession("alice", "secret")) {
            int before = smtpCloses();
            send(s, "<SendSms" + HUD + " sender='+1 555 0101' recipient='%%number%%@sms.example'"
                    + " text='Call later' origin='alice@example.com' name='Alice'/>");
            while (smtpCloses() == before) {
                Thread.sleep(100);
            }
            try (java.net.ServerSocket smtp = new java.net.ServerSocket(25, 1, java.net.InetAddress.getLoopbackAddress())) {
                int refused = smtpCloses() - before;
                assertTrue("connects refused: " + refused, refused <= 2);
                String text = smtpSink(smtp).poll(60, java.util.concurrent.TimeUnit.SECONDS);
                assertNotNull("no mail", text);
                assertTrue(text, text.contains("RCPT TO: <15550101@sms.example>") && text.contains("Call later"));
            }
        }
    }

    @Test(timeout = 120000)
    public void aSecondSmsSentWhileTheSmtpPortRefusesKeepsTheRetriesAndBothGoOutInOrder() throws Exception {
        try (Socket s = hudSession("alice", "secret")) {
            // the second is sent once the first one's connect was refused, so it opens one of its own
            for (String n : new String[] {"2", "3"}) {
                int before = smtpCloses();
                send(s, "<SendSms" + HUD + " sender='+1 555 010" + n + "' recipient='%%number%%@sms.example'"
                        + " text='Text " + n + "' origin='alice@example.com' name='Alice'/>");
                while (smtpCloses() == before) {
                    Thread.sleep(100);
                }
            }
            try (java.net.ServerSocket smtp = new java.net.ServerSocket(25, 1, java.net.InetAddress.getLoopbackAddress())) {
                java.util.concurrent.BlockingQueue<String> mail = smtpSink(smtp);
                for (String n : new String[] {"2", "3"}) {
                    String text = mail.poll(20, java.util.concurrent.TimeUnit.SECONDS);
                    assertTrue(n + ": " + text, text != null && text.contains("RCPT TO: <1555010" + n + "@sms.example>")
                            && text.contains("Text " + n));
                }
            }
        }
    }

    @Test(timeout = 120000)
    public void anSmsDroppedOnA5xxLeavesNoIdleConnectionAndTheNextOneGoesOut() throws Exception {
        try (java.net.ServerSocket smtp = new java.net.ServerSocket(25, 1, java.net.InetAddress.getLoopbackAddress());
                Socket s = hudSession("alice", "secret")) {
            Thread refuse = new Thread(() -> {
                try (Socket c = smtp.accept()) {
                    c.getOutputStream().write("554 no service\r\n".getBytes());
                    c.getInputStream().readAllBytes();
                } catch (java.io.IOException e) {
                }
            });
            refuse.setDaemon(true);
            refuse.start();
            int before = smtpCloses();
            send(s, "<SendSms" + HUD + " sender='+1 555 0106' recipient='%%number%%@sms.example'"
                    + " text='Text 6' origin='alice@example.com' name='Alice'/>");
            while (smtpCloses() == before) {
                Thread.sleep(100);
            }
            // the connection opened again five seconds later has nothing to send and ends
            smtpSink(smtp);
            for (int i = 0; i < 150 && smtpCloses() < before + 2; i++) {
                Thread.sleep(100);
            }
            java.util.concurrent.BlockingQueue<String> mail = smtpSink(smtp);
            send(s, "<SendSms" + HUD + " sender='+1 555 0107' recipient='%%number%%@sms.example'"
                    + " text='Text 7' origin='alice@example.com' name='Alice'/>");
            String text = mail.poll(30, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(text, text != null && text.contains("RCPT TO: <15550107@sms.example>") && text.contains("Text 7"));
        }
    }

    /** The number of SMTP connections closed so far, refused ones too (SmtpHandler prints each). */
    private static int smtpCloses() {
        return outputText().split("Disconnect to SMTP Server", -1).length - 1;
    }

    /** Answers one SMTP connection on the socket; the queue gets the text of each mail. */
    private static java.util.concurrent.BlockingQueue<String> smtpSink(java.net.ServerSocket smtp) {
        java.util.concurrent.BlockingQueue<String> mail = new java.util.concurrent.LinkedBlockingQueue<>();
        Thread server = new Thread(() -> {
            try (Socket c = smtp.accept()) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream()));
                java.io.Writer out = new java.io.OutputStreamWriter(c.getOutputStream());
                StringBuilder text = new StringBuilder();
                out.write("220 localhost\r\n");
                out.flush();
                for (String line; (line = in.readLine()) != null;) {
                    text.append(line).append('\n');
                    boolean data = text.toString().contains("\nDATA\n");
                    if (line.equals("DATA")) {
                        out.write("354 go ahead\r\n");
                    } else if (line.equals(".")) {
                        mail.add(text.toString());
                        out.write("250 queued\r\n");
                        text.setLength(0);
                    } else if (!data) {
                        out.write("250 ok\r\n");
                    }
                    out.flush();
                }
                out.flush();
            } catch (java.io.IOException e) {
                mail.add(e.toString());
            }
        });
        server.setDaemon(true);
        server.start();
        return mail;
    }

    @Test(timeout = 120000)
    public void rosterGroupAddedComesBackAndAServerGroupIsPagedAndLeftAVoicemail() throws Exception {
        try (Socket s = hudSession("bob", "pw2")) {
            send(s, "<RosterAction" + HUD + " id='12' action='group-add' groupId='g7' groupName='Friends'/>");
            String roster = readUntil(s, "Friends");
            assertTrue(roster, roster.matches("(?s).*<Roster[^>]*>\\s*<group[^>]*Friends.*"));
            Map<String, String> page = act(s, "<RosterAction" + HUD + " id='13' action='group-page' groupId='2'/>", "Originate");
            assertEquals("*75600", page.get("Exten"));
            assertEquals("internal", page.get("Context"));
            Map<String, String> voicemail = act(s, "<RosterAction" + HUD + " id='17' action='group-voicemail' groupId='2'/>", "Originate");
            assertEquals("*86600", voicemail.get("Exten"));
            assertEquals("xfer-to-vm", voicemail.get("Context"));
        }
    }

    @Test(timeout = 120000)
    public void userDataIsStoredAndReadBack() throws Exception {
        String data = java.util.Base64.getEncoder().encodeToString("notes: call Bob".getBytes("UTF-8"));
        try (Socket s = hudSession("alice", "secret")) {
            send(s, "<UserDataUpdateRequest" + HUD + ">" + data + "</UserDataUpdateRequest>");
            while (!userData(s).equals("notes: call Bob")) {
                Thread.sleep(200);
            }
        }
        // stored: a later session reads it back
        try (Socket s = hudSession("alice", "secret")) {
            assertEquals("notes: call Bob", userData(s));
        }
    }

    /** Asks for the user's data and returns the text of the answer. */
    private static String userData(Socket s) throws Exception {
        send(s, "<UserDataRequest" + HUD + " id='14'/>");
        String answer = readUntil(s, "</UserData>");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<UserData[^>]*>([^<]*)</UserData>").matcher(answer);
        assertTrue(answer, m.find());
        return new String(java.util.Base64.getDecoder().decode(m.group(1).trim()), "UTF-8");
    }

    @Test(timeout = 120000)
    public void managerLogsAnAgentInAtALocationAndOut() throws Exception {
        try (Socket s = hudSession("alice", "secret")) {
            String login = "<AgentLoginAction" + HUD + " id='15' extension='101' location='L:SIP/101' managerId='100'";
            send(s, login + " message='Back at 3' on='true'/>");
            awaitCommand("database put NeoAgent 101 SIP/101");
            awaitCommand("database put NeoAgentMsg 101 \"Back at 3\"");
            awaitDump("user=bob@s1.hud.local\tdevice=ID=s1.hud.local:SIP/101\tagent=SIP/101\t");
            send(s, login + " on='false'/>");
            awaitCommand("database put NeoAgent 101 \"\"");
            awaitDump("user=bob@s1.hud.local\tdevice=ID=s1.hud.local:SIP/101\tagent=\t");
        }
    }

    /** Waits for the AMI Command action with that command line. */
    private static void awaitCommand(String line) throws Exception {
        for (Map<String, String> a; (a = pbx.awaitAction("Command", 20000)) != null;) {
            if (line.equals(a.get("Command"))) {
                return;
            }
        }
        throw new AssertionError("no Command " + line);
    }
}

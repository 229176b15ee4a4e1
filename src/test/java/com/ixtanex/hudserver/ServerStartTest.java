package com.ixtanex.hudserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import asterisk.stub.AmiServer;

/**
 * Starts the server once, as its starter does, against the AMI stand-in, and drives its console.
 */
public class ServerStartTest {

    /** The server's XMPP domain, instance.serverId of conf/server.properties. */
    private static final String DOMAIN = "s1.hud.local";
    private static AmiServer pbx;
    private static final LinkedBlockingQueue<Integer> console = new LinkedBlockingQueue<>();
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static PrintStream originalOut;
    private static int clientPort;

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("hudserver").toFile();
        pbx = new AmiServer(freePort(), "hudpro", "hudpro");
        pbx.start();

        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("conf/server.properties")) {
            props.load(in);
        }
        props.setProperty("pbx.ami.port", String.valueOf(pbx.getPort()));
        clientPort = freePort();
        props.setProperty("xmpp.client.port", String.valueOf(clientPort));
        for (String key : new String[] { "xmpp.server.port", "xmpp.component.port", "admin.port"}) {
            props.setProperty(key, String.valueOf(freePort()));
        }
        for (String key : new String[] {"cache.path.u3", "cache.path.queues", "cache.path.users"}) {
            props.setProperty(key, new File(dir, key).getPath());
        }
        File users = new File(dir, "u3.xml");
        Files.write(users.toPath(), ("<users><user username='alice' inHUD='true' password='secret' firstName='Alice'>"
                + "<extension number='100' device='SIP/100'/></user><user username='bob' inHUD='true' password='pw2'>"
                + "<extension number='101' device='SIP/101'/></user></users>").getBytes(StandardCharsets.UTF_8));
        props.setProperty("hud.path.users", users.getPath());
        File permissions = new File(dir, "p3.xml");
        Files.write(permissions.toPath(), ("<opt><permissions server_id='1' version='1'><group id='1' name='All' department='false'>"
                + "<members server='1' ext='100,101'/><permissions id='pe_chat'/></group></permissions></opt>")
                .getBytes(StandardCharsets.UTF_8));
        props.setProperty("hud.path.permissions", permissions.getPath());
        File queues = new File(dir, "queues.conf");
        Files.write(queues.toPath(), "[general]\n\n[sales]\nmember => SIP/301\n".getBytes(StandardCharsets.UTF_8));
        props.setProperty("pbx.path.queues", queues.getPath());
        File conf = new File(dir, "server.properties");
        try (FileOutputStream out = new FileOutputStream(conf)) {
            props.store(out, null);
        }
        System.setProperty("hudlog.root", new File(dir, "log").getPath());

        System.setIn(new InputStream() {
            @Override
            public int read() {
                try {
                    return console.take();
                } catch (InterruptedException e) {
                    return -1;
                }
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (len == 0) {
                    return 0;
                }
                b[off] = (byte) read();
                return 1;
            }
        });
        originalOut = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (output) {
                    output.write(b);
                }
                originalOut.write(b);
            }
        }, true));
        Thread server = new Thread(() -> HUDServerStarter.mainIDE(new String[] {conf.getPath()}), "server-main");
        server.setDaemon(true);
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        command("q");
        System.setOut(originalOut);
        pbx.stop();
    }

    @Test(timeout = 60000)
    public void consoleAnswersHelpCallDumpAndModelDump() throws Exception {
        command("h");
        awaitOutput("td - disconnect from asterisk (for test purpose);");
        command("c");
        awaitOutput("PBX MODEL DUMP");
        command("");
        awaitOutput("MODEL DUMP\nServers:");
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

    /** Runs the console's "c" and returns the PBX model dump it printed. */
    private static String pbxDump() throws InterruptedException {
        int from = outputText().length();
        command("c");
        String dump;
        while (!(dump = outputText().substring(from)).contains("PBXQueueModel")) {
            Thread.sleep(100);
        }
        return dump;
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
        try (Socket s = openClientStream()) {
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

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    /** Opens a client stream and sends alice's PLAIN credentials with the given password. */
    private static Socket authenticate(String password) throws Exception {
        return authenticate("alice", password);
    }

    private static Socket authenticate(String user, String password) throws Exception {
        Socket s = openClientStream();
        send(s, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                + Base64.getEncoder().encodeToString(("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8)) + "</auth>");
        return s;
    }

    /** Logs the user in with PLAIN, binds a resource, opens the session and sends its presence. */
    private static Socket session(String user, String password) throws Exception {
        Socket s = authenticate(user, password);
        Matcher nonce = Pattern.compile("nonce=&quot;([^&]*)&quot;").matcher(readUntil(s, "</challenge>"));
        assertTrue(nonce.find());
        send(s, "<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + Base64.getEncoder().encodeToString(
                ("username=\"" + user + "\",nonce=\"" + nonce.group(1) + "\",cnonce=\"c1\",qop=auth").getBytes(StandardCharsets.UTF_8))
                + "</response>");
        readUntil(s, "success");
        send(s, "<stream:stream to='" + DOMAIN + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
        readUntil(s, "</stream:features>");
        send(s, "<iq type='set' id='b1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>r</resource></bind></iq>");
        readUntil(s, "</iq>");
        send(s, "<iq type='set' id='s1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>");
        readUntil(s, "id=\"s1\"");
        send(s, "<presence/>");
        return s;
    }

    private static Socket openClientStream() throws Exception {
        Socket s = null;
        while (s == null) {
            try {
                s = new Socket("127.0.0.1", clientPort);
            } catch (ConnectException e) {
                Thread.sleep(500);
            }
        }
        s.setSoTimeout(20000);
        send(s, "<?xml version='1.0'?><stream:stream to='" + DOMAIN + "' xmlns='jabber:client' "
                + "xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
        String features = readUntil(s, "</stream:features>");
        assertTrue(features, features.contains("<mechanism>PLAIN</mechanism>"));
        return s;
    }

    private static void send(Socket s, String xml) throws IOException {
        s.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String readUntil(Socket s, String end) throws IOException {
        byte[] buf = new byte[4096];
        StringBuilder text = new StringBuilder();
        for (int n; !text.toString().contains(end) && (n = s.getInputStream().read(buf)) != -1;) {
            text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private static void command(String line) {
        for (byte b : (line + "\n").getBytes(StandardCharsets.UTF_8)) {
            console.add(b & 0xff);
        }
    }

    private static String outputText() {
        synchronized (output) {
            return output.toString(StandardCharsets.UTF_8).replace("\r\n", "\n");
        }
    }

    private static void awaitOutput(String text) throws InterruptedException {
        while (!outputText().contains(text)) {
            Thread.sleep(100);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

package com.ixtanex.hudserver;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import asterisk.stub.AmiServer;

/**
 * One server started as its starter does, against the AMI stand-in, with alice (100) and bob (101) in a pe_chat
 * group and a "sales" queue; each test class starts its own (surefire gives each class its own JVM).
 */
public final class TestServer {

    /** The server's XMPP domain, instance.serverId of conf/server.properties. */
    public static final String DOMAIN = "s1.hud.local";
    public static AmiServer pbx;
    public static File dir;
    public static int clientPort;
    public static Properties props;
    private static final LinkedBlockingQueue<Integer> console = new LinkedBlockingQueue<>();
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static PrintStream originalOut;

    private TestServer() {
    }

    /** Writes the configuration (the given properties override it) and starts the server in this JVM. */
    public static void start(String... overrides) throws Exception {
        File conf = configure(overrides);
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

    /** Starts the AMI stand-in and writes the server's configuration (the given properties override it); returns its path. */
    public static File configure(String... overrides) throws Exception {
        dir = Files.createTempDirectory("hudserver").toFile();
        pbx = new AmiServer(freePort(), "hudpro", "hudpro");
        pbx.start();

        props = new Properties();
        try (FileInputStream in = new FileInputStream("conf/server.properties")) {
            props.load(in);
        }
        props.setProperty("pbx.ami.port", String.valueOf(pbx.getPort()));
        clientPort = freePort();
        props.setProperty("xmpp.client.port", String.valueOf(clientPort));
        for (String key : new String[] {"xmpp.server.port", "xmpp.component.port", "admin.port"}) {
            props.setProperty(key, String.valueOf(freePort()));
        }
        for (String key : new String[] {"cache.path.u3", "cache.path.queues", "cache.path.users"}) {
            props.setProperty(key, new File(dir, key).getPath());
        }
        props.setProperty("hud.path.users", write("u3.xml", "<users><user username='alice' inHUD='true' password='secret'"
                + " firstName='Alice'><extension number='100' device='SIP/100'/></user><user username='bob' inHUD='true'"
                + " password='pw2' fullName='Bob Builder'><extension number='101' device='SIP/101'/></user></users>"));
        props.setProperty("hud.path.permissions", write("p3.xml", "<opt><permissions server_id='1' version='1'>"
                + "<group id='1' name='All' department='false'><members server='1' ext='100,101'/><permissions id='pe_chat'/>"
                + "</group></permissions></opt>"));
        props.setProperty("pbx.path.queues", write("queues.conf", "[general]\n\n[sales]\nmember => SIP/301\n"));
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            props.setProperty(overrides[i], overrides[i + 1]);
        }
        File conf = new File(dir, "server.properties");
        try (FileOutputStream out = new FileOutputStream(conf)) {
            props.store(out, null);
        }
        System.setProperty("hudlog.root", new File(dir, "log").getPath());
        return conf;
    }

    public static void stop() throws Exception {
        command("q");
        System.setOut(originalOut);
        pbx.stop();
    }

    /** Writes a file of the test's configuration directory and returns its path. */
    public static String write(String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    public static void command(String line) {
        for (byte b : (line + "\n").getBytes(StandardCharsets.UTF_8)) {
            console.add(b & 0xff);
        }
    }

    public static String outputText() {
        synchronized (output) {
            return output.toString(StandardCharsets.UTF_8).replace("\r\n", "\n");
        }
    }

    public static void awaitOutput(String text) throws InterruptedException {
        while (!outputText().contains(text)) {
            Thread.sleep(100);
        }
    }

    /** Runs the console's "c" and returns the PBX model dump it printed. */
    public static String pbxDump() throws InterruptedException {
        for (;;) {
            int from = outputText().length();
            command("c");
            // the dump runs on the model thread while the PBX thread changes the calls; one that meets
            // such a change ends in a ConcurrentModificationException, so it is asked for again
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
                String dump = outputText().substring(from);
                if (dump.contains("PBXQueueModel")) {
                    return dump;
                }
            }
        }
    }

    /** Runs "c" until the PBX model dump contains the text. */
    public static String awaitDump(String text) throws InterruptedException {
        for (String dump = pbxDump();; dump = pbxDump()) {
            if (dump.contains(text)) {
                return dump;
            }
            Thread.sleep(300);
        }
    }

    /** Opens a client stream (with the given extra stream attributes) and sends the user's PLAIN credentials. */
    public static Socket authenticate(String user, String password, String streamAttributes) throws Exception {
        Socket s = openClientStream(streamAttributes);
        send(s, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                + Base64.getEncoder().encodeToString(("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8)) + "</auth>");
        return s;
    }

    /** Logs the user in with PLAIN, binds a resource, opens the session and sends its presence. */
    public static Socket session(String user, String password) throws Exception {
        return session(user, password, "");
    }

    /** As {@link #session(String, String)}, on a HUD client's stream (XML bodies). */
    public static Socket hudSession(String user, String password) throws Exception {
        return session(user, password, " hud='true' hud-version='3.0.2999' xmpp='true'");
    }

    public static Socket session(String user, String password, String streamAttributes) throws Exception {
        Socket s = authenticate(user, password, streamAttributes);
        Matcher nonce = Pattern.compile("nonce=&quot;([^&]*)&quot;").matcher(readUntil(s, "</challenge>"));
        assertTrue(nonce.find());
        send(s, "<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>" + Base64.getEncoder().encodeToString(
                ("username=\"" + user + "\",nonce=\"" + nonce.group(1) + "\",cnonce=\"c1\",qop=auth").getBytes(StandardCharsets.UTF_8))
                + "</response>");
        readUntil(s, "success");
        return bind(s, streamAttributes);
    }

    /** After SASL success: restarts the stream, binds a resource, opens the session and sends the presence. */
    public static Socket bind(Socket s, String streamAttributes) throws Exception {
        send(s, streamHeader(streamAttributes));
        readUntil(s, "</stream:features>");
        send(s, "<iq type='set' id='b1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>r</resource></bind></iq>");
        readUntil(s, "</iq>");
        send(s, "<iq type='set' id='s1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>");
        readUntil(s, "id=\"s1\"");
        send(s, "<presence/>");
        return s;
    }

    public static String streamHeader(String streamAttributes) {
        return "<stream:stream to='" + DOMAIN + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                + " version='1.0'" + streamAttributes + ">";
    }

    public static Socket openClientStream(String streamAttributes) throws Exception {
        Socket s = null;
        while (s == null) {
            try {
                s = new Socket("127.0.0.1", clientPort);
            } catch (ConnectException e) {
                Thread.sleep(500);
            }
        }
        s.setSoTimeout(20000);
        send(s, "<?xml version='1.0'?>" + streamHeader(streamAttributes));
        String features = readUntil(s, "</stream:features>");
        assertTrue(features, features.contains("<mechanism>PLAIN</mechanism>"));
        return s;
    }

    public static void send(Socket s, String xml) throws IOException {
        s.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads until the text holds the end (or the stream ends, or the socket's 20 s time-out passes). */
    public static String readUntil(Socket s, String end) throws IOException {
        byte[] buf = new byte[4096];
        StringBuilder text = new StringBuilder();
        for (int n; !text.toString().contains(end) && (n = s.getInputStream().read(buf)) != -1;) {
            text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    public static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

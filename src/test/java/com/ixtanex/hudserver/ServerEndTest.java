package com.ixtanex.hudserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The deployed program, started as its own process as the README says, logs off the PBX and ends.
 */
public class ServerEndTest {

    private Process server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroyForcibly();
        }
        TestServer.pbx.stop();
    }

    /** Starts the deployed program on the configuration and waits until its link to the PBX is in use. */
    private void startServer(File conf) throws Exception {
        File log = new File(TestServer.dir, "log");
        server = new ProcessBuilder("java", "-Dhudlog.root=" + log,
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.utils=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), "com.ixtanex.hudserver.HUDServer", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(TestServer.dir, "out.txt")).start();
        assertTrue("no AMI login", TestServer.pbx.awaitLogin(60000));
        // the last request of the server's connect: q comes once the link is in use, as a user's would
        assertNotNull(TestServer.pbx.awaitAction("QueueStatus", 30000));
    }

    @Test(timeout = 90000)
    public void quitLogsOffThePbxAndEndsTheProgram() throws Exception {
        startServer(TestServer.configure());
        server.getOutputStream().write("q\n".getBytes());
        server.getOutputStream().flush();
        assertNotNull("no Logoff", TestServer.pbx.awaitAction("Logoff", 20000));
        assertTrue("the program goes on after q", server.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
        // no Login after the Logoff (one at the start may be repeated: the AMI reader can start
        // on a socket whose stream is not yet set, and then connects again)
        java.util.List<String> actions = TestServer.pbx.receivedActions().stream().map(a -> String.valueOf(a.get("Action")).toLowerCase())
                .collect(java.util.stream.Collectors.toList());
        assertEquals("logged in again", -1, actions.subList(actions.lastIndexOf("logoff"), actions.size()).indexOf("login"));
    }

    /** TERM ends the console read as q does, though no console input comes. */
    @Test(timeout = 90000)
    public void termLogsOffThePbxAndEndsTheProgramInConsoleMode() throws Exception {
        startServer(TestServer.configure());
        new ProcessBuilder("kill", "-TERM", String.valueOf(server.pid())).start().waitFor();
        assertNotNull("no Logoff", TestServer.pbx.awaitAction("Logoff", 20000));
        assertTrue("the program goes on after TERM", server.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
    }

    /** A resized terminal (SIGWINCH) or a continue signal (SIGCONT) ends nothing: the PBX link stays up. */
    @Test(timeout = 90000)
    public void aTerminalResizeOrAContinueLeavesTheServerRunning() throws Exception {
        startServer(TestServer.configure());
        for (String signal : new String[] {"WINCH", "CONT"}) {
            new ProcessBuilder("kill", "-" + signal, String.valueOf(server.pid())).start().waitFor();
        }
        assertNull("logged off", TestServer.pbx.awaitAction("Logoff", 5000));
        assertTrue(server.isAlive());
    }

    /** A statistics reader that resets its connection (SIGPIPE on the server's next write) leaves the PBX link up. */
    @Test(timeout = 120000)
    public void aStatisticsReaderThatGoesAwayLeavesThePbxLinkUp() throws Exception {
        Path users = Files.createTempFile("admin-users", ".properties");
        Files.write(users, "root=s3cret\n".getBytes(StandardCharsets.UTF_8));
        startServer(TestServer.configure("admin.users", users.toString()));
        TestServer.pbx.addPeer("100");
        TestServer.pbx.addPeer("101");
        TestServer.pbx.registerPeer("100");
        TestServer.pbx.registerPeer("101");
        try (Socket alice = TestServer.hudSession("alice", "secret")) {
            Socket reader = null;
            while (reader == null) {
                try {
                    reader = new Socket("127.0.0.1", Integer.parseInt(TestServer.props.getProperty("admin.port")));
                } catch (ConnectException e) {
                    Thread.sleep(300);
                }
            }
            reader.setSoTimeout(20000);
            TestServer.send(reader, "GET /admin/servlet/HUDStat HTTP/1.0\r\nAuthorization: Basic "
                    + Base64.getEncoder().encodeToString("root:s3cret".getBytes(StandardCharsets.UTF_8)) + "\r\n\r\n");
            assertTrue(TestServer.readUntil(reader, "data|cpu.loadAvg|").contains("data|cpu.loadAvg|"));
            reader.setSoLinger(true, 0);
            reader.close();
            // the server writes a snapshot every half second
            assertNull("logged off", TestServer.pbx.awaitAction("Logoff", 5000));
            String[] call = TestServer.pbx.call("100", "101");
            TestServer.pbx.answer(call[1]);
            String text = TestServer.readUntil(alice, "a=\"2:L:100:\" l=\"2:L:101:\"");
            assertTrue(text, text.contains("a=\"2:L:100:\" l=\"2:L:101:\""));
            assertTrue(server.isAlive());
        }
    }
}

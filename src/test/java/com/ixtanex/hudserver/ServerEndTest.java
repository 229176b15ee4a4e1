package com.ixtanex.hudserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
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

    @Test(timeout = 90000)
    public void quitLogsOffThePbxAndEndsTheProgram() throws Exception {
        File conf = TestServer.configure();
        File log = new File(TestServer.dir, "log");
        server = new ProcessBuilder("java", "-Dhudlog.root=" + log,
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.utils=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), "com.ixtanex.hudserver.HUDServer", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(TestServer.dir, "out.txt")).start();
        assertTrue("no AMI login", TestServer.pbx.awaitLogin(60000));
        // the last request of the server's connect: q comes once the link is in use, as a user's would
        assertNotNull(TestServer.pbx.awaitAction("QueueStatus", 30000));
        server.getOutputStream().write("q\n".getBytes());
        server.getOutputStream().flush();
        assertNotNull("no Logoff", TestServer.pbx.awaitAction("Logoff", 20000));
        assertTrue("the program goes on after q", server.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
        assertEquals("logged in again", 1, TestServer.pbx.receivedActions().stream()
                .filter(a -> "Login".equalsIgnoreCase(a.get("Action"))).count());
    }
}

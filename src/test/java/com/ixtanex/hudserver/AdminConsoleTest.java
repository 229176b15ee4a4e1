package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin console (Jetty on admin.port, webapps/admin) for an admin user of its own users file.
 */
public class AdminConsoleTest {

    private static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("root:s3cret".getBytes(StandardCharsets.UTF_8));

    @BeforeClass
    public static void startServer() throws Exception {
        Path users = Files.createTempFile("admin-users", ".properties");
        Files.write(users, "root=s3cret\n".getBytes(StandardCharsets.UTF_8));
        TestServer.start("admin.users", users.toString(), "dev.stat.enabled", "true",
                "dev.stat.path", Files.createTempFile("stat", ".dat").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    /** Opens the console's URL, waiting while Jetty does not listen yet. */
    private static HttpURLConnection open(String path, String authorization) throws Exception {
        URL url = new URL("http://127.0.0.1:" + props.getProperty("admin.port") + path);
        while (true) {
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setReadTimeout(60000);
            if (authorization != null) {
                http.setRequestProperty("Authorization", authorization);
            }
            try {
                http.getResponseCode();
                return http;
            } catch (ConnectException e) {
                Thread.sleep(300);
            }
        }
    }

    private static String page(String path) throws Exception {
        HttpURLConnection http = open(path, ADMIN);
        assertEquals(200, http.getResponseCode());
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test(timeout = 60000)
    public void statsStreamAnswersAnAdminOnly() throws Exception {
        assertEquals(401, open("/admin/servlet/HUDStat", null).getResponseCode());
        HttpURLConnection http = open("/admin/servlet/HUDStat", ADMIN);
        assertEquals(200, http.getResponseCode());
        BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8));
        assertTrue(in.readLine().startsWith("newChart|xy|"));
        // chart definitions, then the snapshots; each has the JDK's load average
        while (!in.readLine().startsWith("data|cpu.loadAvg|")) {
        }
        // with dev.stat.enabled the traffic charts count: a HUD login's sync shows in sync.objs
        Socket alice = hudSession("alice", "secret");
        while (!in.readLine().matches("data\\|sync\\.objs\\|[1-9].*")) {
        }
        alice.close();
        http.disconnect();
    }

    @Test(timeout = 90000)
    public void clientsPageListsALoggedInHudUser() throws Exception {
        Socket alice = hudSession("alice", "secret");
        // every user of the users file has a row; a logged-in one shows online
        while (!page("/clients.jsp").contains("alice@" + DOMAIN + "</td><td><b style='color:green'>online")) {
            Thread.sleep(200);
        }
        alice.close();
    }
    /** A maintenance disconnect sent with the duration left empty reaches the client with its message. */
    @Test(timeout = 90000)
    public void aMaintenanceDisconnectWithNoDurationReachesTheClient() throws Exception {
        Socket alice = hudSession("alice", "secret");
        while (!page("/clients.jsp").contains("alice@" + DOMAIN + "</td><td><b style='color:green'>online")) {
            Thread.sleep(200);
        }
        page("/clients.jsp?action=maintanceDisconnect&jid=alice@" + DOMAIN + "&request=&message=back+soon&duration=");
        String got = TestServer.readUntil(alice, "back soon");
        assertTrue(got, got.contains("back soon"));
        alice.close();
    }
}

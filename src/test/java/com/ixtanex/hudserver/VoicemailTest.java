package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Voicemail boxes in an Asterisk spool made by the test: listing, download over the client port's HUDVM connection,
 * and the changes a client asks for on the message files. A box reads its folders when first asked for, so each test
 * has boxes of its own.
 */
public class VoicemailTest {

    private static final String NS = " xmlns='urn:com.ixtanex:hud'";
    private static File spool;

    @BeforeClass
    public static void startServer() throws Exception {
        spool = Files.createTempDirectory("vmspool").toFile();
        TestServer.start("pbx.vmbox.dir", spool.getPath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    /** The folder of the extension's box (made with the box's INBOX and Old). */
    private static File folder(String ext, String folder) {
        new File(spool, "default/" + ext + "/INBOX").mkdirs();
        new File(spool, "default/" + ext + "/Old").mkdirs();
        return new File(spool, "default/" + ext + "/" + folder);
    }

    /** Writes msg0000 (.txt and .wav) into the INBOX of the extension's box; the message id is origtime + callerchan. */
    private static byte[] message(String ext, String origtime, String caller) throws Exception {
        File dir = folder(ext, "INBOX");
        Files.write(new File(dir, "msg0000.txt").toPath(), (";\n; Message Information file\n;\n[message]\norigmailbox=" + ext
                + "\ncontext=default\nexten=" + ext + "\npriority=2\ncallerchan=SIP/" + caller + "-1\ncallerid=\"Caller\" <" + caller + ">\n"
                + "origdate=Thu Dec 17 09:00:00 AM UTC 2026\norigtime=" + origtime + "\ncategory=\nduration=3\n")
                .getBytes(StandardCharsets.UTF_8));
        byte[] audio = new byte[1300];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) (i * 7 + origtime.hashCode());
        }
        Files.write(new File(dir, "msg0000.wav").toPath(), audio);
        return audio;
    }

    private static String modify(String ext, String action, String id, String value) {
        return "<ModifyEvent" + NS + " a='" + action + "' e='2:L:" + ext + "' ts='0'" + (id == null ? "" : " id='" + id + "'")
                + (value == null ? "" : " v='" + value + "'") + "/>";
    }

    /** Reads the client's stream until the pattern is found in it. */
    private static Matcher await(Socket s, String regex) throws Exception {
        Pattern pattern = Pattern.compile(regex);
        for (String text = "";; text += readUntil(s, ">")) {
            Matcher m = pattern.matcher(text);
            if (m.find()) {
                return m;
            }
        }
    }

    @Test(timeout = 120000)
    public void theBoxIsListedAndAMessageDownloaded() throws Exception {
        byte[] audio = message("100", "1797498000", "201");
        String id = "1797498000SIP/201-1";
        try (Socket alice = hudSession("alice", "secret")) {
            send(alice, modify("100", "update", null, null));
            await(alice, "<mc id=\"" + id + "\" n=\"Caller\"[^>]* s=\"new\"");

            send(alice, modify("100", "download", id, null));
            Matcher header = await(alice, "<ProtocolHeader [^>]*k=\"([^\"]+)\" c=\"([^\"]+)\" r=\"0\" h=\"([0-9a-f]+)\"/>");
            assertEquals(hex(MessageDigest.getInstance("MD5").digest(audio)), header.group(3));

            try (Socket vm = new Socket("127.0.0.1", clientPort)) {
                vm.setSoTimeout(20000);
                send(vm, "HUDVM " + header.group(1));
                DataInputStream in = new DataInputStream(vm.getInputStream());
                byte[] got = new byte[16 + audio.length];
                in.readFully(got);
                long session = Long.parseLong(header.group(2));
                for (int i = 4; i < got.length; i++) {
                    got[i] ^= (byte) (session >>> (8 * (7 - (i - 4) % 8)));
                }
                // flag (not masked), then the masked mode, offset, length and file
                assertEquals("offset", 0, ByteBuffer.wrap(got).getInt(8));
                assertEquals("length", audio.length, ByteBuffer.wrap(got).getInt(12));
                assertArrayEquals(audio, Arrays.copyOfRange(got, 16, got.length));
                assertEquals("the connection ends with the file", -1, in.read());
            }
        }
    }

    @Test(timeout = 120000)
    public void aMessageMarkedOldMovesToTheOldFolder() throws Exception {
        message("101", "1797498100", "202");
        String id = "1797498100SIP/202-1";
        try (Socket bob = hudSession("bob", "pw2")) {
            send(bob, modify("101", "update", null, null));
            await(bob, "<mc id=\"" + id + "\"[^>]* s=\"new\"");
            send(bob, modify("101", "setState", id, "old"));
            await(bob, "<mc id=\"" + id + "\"[^>]* s=\"old\"");
            assertTrue(new File(folder("101", "Old"), "msg0000.txt").isFile());
            assertTrue(new File(folder("101", "Old"), "msg0000.wav").isFile());
            assertEquals(0, folder("101", "INBOX").list().length);
        }
    }

    @Test(timeout = 120000)
    public void aDeletedMessageLeavesTheBox() throws Exception {
        message("102", "1797498200", "203");
        String id = "1797498200SIP/203-1";
        try (Socket bob = hudSession("bob", "pw2")) {
            send(bob, modify("102", "update", null, null));
            await(bob, "<mc id=\"" + id + "\"[^>]* s=\"new\"");
            send(bob, modify("102", "msgDel", id, null));
            await(bob, " mr=\"" + Pattern.quote(id) + "\"");
            assertEquals(0, folder("102", "INBOX").list().length);
        }
    }

    @Test(timeout = 120000)
    public void aFlagIsWrittenIntoTheMessage() throws Exception {
        message("103", "1797498300", "204");
        String id = "1797498300SIP/204-1";
        try (Socket bob = hudSession("bob", "pw2")) {
            send(bob, modify("103", "update", null, null));
            await(bob, "<mc id=\"" + id + "\"[^>]* f=\"0\"");
            send(bob, modify("103", "setFlag", id, "1"));
            await(bob, "<mc id=\"" + id + "\"[^>]* f=\"1\"");
            String info = new String(Files.readAllBytes(new File(folder("103", "INBOX"), "msg0000.txt").toPath()), StandardCharsets.UTF_8);
            assertTrue(info, info.contains("\nflag=1\n"));
        }
    }

    @Test(timeout = 120000)
    public void aCopiedMessageReachesTheOtherBox() throws Exception {
        byte[] audio = message("104", "1797498400", "205");
        File copies = folder("105", "Old");
        String id = "1797498400SIP/205-1";
        try (Socket bob = hudSession("bob", "pw2")) {
            send(bob, modify("104", "update", null, null));
            await(bob, "<mc id=\"" + id + "\"");
            send(bob, modify("105", "update", null, null));
            await(bob, "<MessageEvent [^>]* e=\"2:L:105:\"");
            send(bob, modify("104", "copyl", id, DOMAIN + ":105"));
            await(bob, "<MessageEvent [^>]* e=\"2:L:105:\"><msg><mc id=\"" + Pattern.quote(id) + "\"");
            assertArrayEquals(audio, Files.readAllBytes(new File(copies, "msg0000.wav").toPath()));
            assertTrue(new File(folder("104", "INBOX"), "msg0000.wav").isFile());
        }
    }

    @Test(timeout = 120000)
    public void aCopyReachesABoxNobodyOpened() throws Exception {
        byte[] audio = message("106", "1797498600", "206");
        File copy = new File(folder("107", "Old"), "msg0000.wav");
        String id = "1797498600SIP/206-1";
        try (Socket bob = hudSession("bob", "pw2")) {
            send(bob, modify("106", "update", null, null));
            await(bob, "<mc id=\"" + id + "\"");
            send(bob, modify("106", "copyl", id, DOMAIN + ":107"));
            for (long end = System.currentTimeMillis() + 20000; !copy.isFile(); Thread.sleep(100)) {
                assertTrue("no copy in 107", System.currentTimeMillis() < end);
            }
            assertArrayEquals(audio, Files.readAllBytes(copy.toPath()));
            send(bob, modify("107", "update", null, null));
            await(bob, "e=\"2:L:107:\"><msg><mc id=\"" + Pattern.quote(id) + "\"");
        }
    }

    @Test(timeout = 120000)
    public void theClientPortTellsAWebClientToUseXmpp() throws Exception {
        openClientStream("").close();
        try (Socket web = new Socket("127.0.0.1", clientPort)) {
            web.setSoTimeout(20000);
            send(web, "GET / HTTP/1.0\r\n\r\n");
            assertEquals("Use XMPP", readUntil(web, "XMPP"));
            assertEquals(-1, web.getInputStream().read());
        }
    }

    @Test(timeout = 120000)
    public void theClientPortDropsWhatItCannotPlace() throws Exception {
        openClientStream("").close();
        for (String first : new String[] {"HUDVM nosuchjob", "SSH-2.0-client\r\n"}) {
            try (Socket other = new Socket("127.0.0.1", clientPort)) {
                other.setSoTimeout(20000);
                send(other, first);
                assertEquals(first, -1, other.getInputStream().read());
            }
        }
    }
}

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
 * Alice's (100) voicemail box in an Asterisk spool made by the test: listing, download over the client port's HUDVM
 * connection, and state changes that move the message's files.
 */
public class VoicemailTest {

    private static final String NS = " xmlns='urn:com.ixtanex:hud'";
    private static File box;

    @BeforeClass
    public static void startServer() throws Exception {
        File spool = Files.createTempDirectory("vmspool").toFile();
        box = new File(spool, "default/100");
        assertTrue(new File(box, "INBOX").mkdirs() && new File(box, "Old").mkdirs());
        TestServer.start("pbx.vmbox.dir", spool.getPath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    /** Writes msg0000 (.txt and .wav) into the folder of alice's box; the message id is origtime + callerchan. */
    private static byte[] message(String folder, String origtime, String caller) throws Exception {
        File dir = new File(box, folder);
        Files.write(new File(dir, "msg0000.txt").toPath(), (";\n; Message Information file\n;\n[message]\norigmailbox=100\n"
                + "context=default\nexten=100\npriority=2\ncallerchan=SIP/" + caller + "-1\ncallerid=\"Caller\" <" + caller + ">\n"
                + "origdate=Thu Dec 17 09:00:00 AM UTC 2026\norigtime=" + origtime + "\ncategory=\nduration=3\n")
                .getBytes(StandardCharsets.UTF_8));
        byte[] audio = new byte[1300];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) (i * 7 + origtime.hashCode());
        }
        Files.write(new File(dir, "msg0000.wav").toPath(), audio);
        return audio;
    }

    private static String modify(String action, String id, String value) {
        return "<ModifyEvent" + NS + " a='" + action + "' e='2:L:100' ts='0'" + (id == null ? "" : " id='" + id + "'")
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
        byte[] audio = message("INBOX", "1797498000", "201");
        String id = "1797498000SIP/201-1";
        try (Socket alice = hudSession("alice", "secret")) {
            send(alice, modify("update", null, null));
            await(alice, "<mc id=\"" + id + "\" n=\"Caller\"[^>]* s=\"new\"");

            send(alice, modify("download", id, null));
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
}

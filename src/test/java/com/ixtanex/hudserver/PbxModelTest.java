package com.ixtanex.hudserver;

import static com.ixtanex.hudserver.TestServer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.AsteriskChannel;
import server.ChannelName;
import server.ExtensionAddress;
import server.IndentedWriter;
import server.Mailbox;
import server.PbxModel;
import server.QueueMember;
import server.ServerExtension;
import server.ServerSession;
import server.TaskThread;

/**
 * The parts of the PBX model that follow the PBX's parking, agents, mailboxes, hold and queue
 * members, driven from the AMI stand-in and read from the model of the server running in this JVM.
 */
public class PbxModelTest {

    private static File spool;

    @BeforeClass
    public static void startServer() throws Exception {
        spool = Files.createTempDirectory("vmspool").toFile();
        TestServer.start("pbx.vmbox.dir", spool.getPath());
        assertTrue("no AMI login", pbx.awaitLogin(45000));
        awaitConnected();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestServer.stop();
    }

    private static PbxModel model() {
        return ServerSession.current().getManager();
    }

    private static AsteriskChannel channel(String name) {
        return model().getChannels().findByName(ChannelName.of(model().getSession(), name));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            Thread.sleep(100);
        }
    }

    private static void awaitConnected() throws InterruptedException {
        await(() -> ServerSession.current() != null && model().isConnected());
    }

    private static String[] answeredCall(String from, String to) throws InterruptedException {
        String[] call = pbx.call(from, to);
        pbx.answer(call[1]);
        await(() -> channel(call[0]) != null && channel(call[1]) != null && channel(call[1]).isUp());
        return call;
    }

    private static String dump(AsteriskChannel channel) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        channel.dump(new IndentedWriter(out));
        out.flush();
        return text.toString();
    }

    @Test(timeout = 60000)
    public void aParkedCallIsOnItsSpaceUntilPickedUp() throws Exception {
        String[] call = answeredCall("100", "101");
        int space = pbx.park(call[1], call[0]);
        await(() -> channel(call[1]).isParked());
        assertTrue(dump(channel(call[1])), dump(channel(call[1])).contains("parkedAt=" + DOMAIN + ":" + space + "\t"));
        // parked at the phones, the call shows its space (PARK connection) until it is picked up
        String park = "address=" + space + ";  type=park;";
        awaitDump(park);
        pbx.pickupParked(space, "102");
        await(() -> !channel(call[1]).isParked());
        while (pbxDump().contains(park)) {
            Thread.sleep(300);
        }
    }

    @Test(timeout = 60000)
    public void anAgentsLoginAndLogoffShowOnItsExtension() throws Exception {
        pbx.addAgent("101", "Bob");
        String[] call = answeredCall("101", "103");
        String bob = "extension=" + DOMAIN + ":101\tuser=bob@" + DOMAIN + "\tdevice=ID=" + DOMAIN + ":SIP/101\tagent=";
        pbx.agentLogin("101", call[0]);
        awaitDump(bob + call[0] + "\t");
        pbx.agentLogoff("101");
        awaitDump(bob + "\t");
    }

    /** Whether the box's inbox, as last read, holds the file (looked at on the voicemail thread, which reads the folders). */
    private static boolean inboxHolds(Object box, String file) {
        CompletableFuture<Boolean> read = new CompletableFuture<>();
        TaskThread.INSTANCE.addTask(() -> {
            try {
                // the box's class is the package's own; its inbox method is public
                Method first = box.getClass().getMethod("getFirstItem");
                first.setAccessible(true);
                read.complete(((Mailbox) first.invoke(box)).getFileByName(file) != null);
            } catch (ReflectiveOperationException e) {
                read.completeExceptionally(e);
            }
        });
        return read.join();
    }

    @Test(timeout = 60000)
    public void aMailboxChangeReadsTheMailboxAgain() throws Exception {
        File inbox = new File(spool, "default/104/INBOX");
        assertTrue(inbox.mkdirs());
        // the box is read while empty, then a message arrives and the PBX tells of it
        Object box = model().getVoicemail().findBox(ServerExtension.intern(model().getSession(), "104"));
        assertFalse(inboxHolds(box, "msg0000.txt"));
        Files.write(new File(inbox, "msg0000.txt").toPath(),
                "[message]\ncallerid=\"Alice\" <100>\norigtime=1700000000\nduration=5\n".getBytes());
        pbx.setMailbox("104", 1, 0);
        await(() -> inboxHolds(box, "msg0000.txt"));
    }

    @Test(timeout = 60000)
    public void aHeldCallShowsHeldUntilResumed() throws Exception {
        String[] call = answeredCall("105", "106");
        pbx.hold(call[0]);
        await(() -> channel(call[0]).isHeldState());
        pbx.unhold(call[0]);
        await(() -> !channel(call[0]).isHeldState());
    }

    @Test(timeout = 60000)
    public void queueMembersAddedPausedAndRemovedShowInTheQueue() throws Exception {
        String agent = "Local/101@neoagent";
        pbx.queueMemberAdd("sales", agent, "bob");
        awaitDump("PbxQueue sales calls=0 members=1");
        pbx.queueMemberPause("sales", agent, true);
        ExtensionAddress sales = ExtensionAddress.of(model().getSession(), "sales");
        await(() -> model().getQueueRegistry().getQueue(sales).findMember(agent).isPaused());
        pbx.queueMemberRemove("sales", agent);
        awaitDump("PbxQueue sales calls=0 members=0");
    }

    @Test(timeout = 90000)
    public void onReconnectTheModelTakesThePbxsChannelsAndParkedCalls() throws Exception {
        command("td");
        await(() -> !model().isConnected());
        String[] call = pbx.call("107", "108");
        pbx.answer(call[1]);
        String[] parked = pbx.call("109", "110");
        pbx.answer(parked[1]);
        int space = pbx.park(parked[1], parked[0]);
        command("r");
        awaitConnected();
        await(() -> channel(call[0]) != null && channel(call[1]) != null && channel(call[1]).isUp()
                && channel(parked[1]) != null && dump(channel(parked[1])).contains("parkedAt=" + DOMAIN + ":" + space + "\t"));
        assertNotNull(channel(call[0]).getRecorder());
    }
}

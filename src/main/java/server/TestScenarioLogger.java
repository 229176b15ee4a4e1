/*
 * Writes traffic to a timestamped .test file in the given directory: incoming lines marked "in",
 * outgoing text split into "out" lines, and test markers. start opens the writer and stop closes
 * it. With a null directory or a failed open, nothing is written, but the broadcaster superclass
 * calls still run. A blank line separates runs of entries of different kinds, tracked in
 * lastDirection.
 */
package server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Writes scenario of the program.
 */
public class TestScenarioLogger extends EventBroadcaster {

    private final File directory;
    private PrintWriter writer;
    /**
     * The kind of the last entry. It is reset to unknown on stop so the first entry after a
     * restart gets a separator.
     */
    private ActionKind lastDirection = ActionKind.unknown;

    public TestScenarioLogger(File directory) {
        this.directory = directory;
        if (directory != null) {
            directory.mkdirs();
        }
    }

    /**
     * Adds test case method.
     */
    public synchronized void open() {
        switchDirection(ActionKind.test);
        if (writer == null) {
            return;
        }
        // The marker line reads "test <time> : testMethodName", with that literal text at the end.
        writer.print("test " + now() + " " + ": " + "testMethodName");
        writer.print("\r\n");
        writer.flush();
    }

    /**
     * On start
     */
    public synchronized void start() {
        super.start();
        if (directory == null) {
            return;
        }
        try {
            // Autoflush is on, and the file name carries the start time, as in
            // scenario_<stamp>.test.
            writer = new PrintWriter(new FileOutputStream(new File(directory, "scenario_" + StringUtils.formatFileStamp(System.currentTimeMillis()) + ".test")), true);
        } catch (FileNotFoundException e) {
            Log.logException(e);
            writer = null;
        }
    }

    /**
     * On stop
     */
    public synchronized void stop() {
        super.stop();
        lastDirection = ActionKind.unknown;
        if (directory == null) {
            return;
        }
        FileUtils2.closeQuietly(writer);
        writer = null;
    }

    /**
     * Logs incoming data.
     */
    public synchronized void send(AmiLineReader command) {
        super.send(command);
        switchDirection(ActionKind.asterisk);
        if (directory == null) {
            return;
        }
        if (writer == null) {
            return;
        }
        writer.print("in  " + now() + " " + "<< ");
        writer.print(command.toString());
        writer.print("\r\n");
        writer.flush();
    }

    /**
     * Processes action.
     */
    public synchronized void sendText(String message) {
        super.sendText(message);
        switchDirection(ActionKind.action);
        if (writer == null) {
            return;
        }
        // Each CRLF-separated line of the message becomes its own out line, and now() is called
        // again for each one.
        final String[] s = message.split("\r\n");
        for (int i = 0; i < s.length; i++) {
            writer.print("out " + now() + " " + ">> " + s[i]);
            writer.print("\r\n");
        }
        writer.flush();
    }

    /**
     * Switches direction
     */
    private void switchDirection(ActionKind kind) {
        if (writer == null) {
            return;
        }
        // A blank CRLF line is written only when the kind changes, before the new entry.
        if (lastDirection != kind) {
            writer.print("\r\n");
            lastDirection = kind;
        }
    }

    private String now() {
        return StringUtils.formatTime(System.currentTimeMillis());
    }
}

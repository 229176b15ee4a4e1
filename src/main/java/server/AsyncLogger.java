/*
 * Queues log entries from callers and writes them to a file logger, either from a loop that polls
 * the queue or on demand through flush. Each entry records the first stack frame outside the
 * logging classes, so the caller's location is what gets logged. One lock guards entry creation,
 * lazy creation of the writer and every write, so flush and the polling loop never write at the
 * same time. The log directory comes from a system property, a trace setting, or a per-user
 * folder.
 */
package server;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class AsyncLogger {
    private FileLogger writer;
    /**
     * Class names that are skipped when looking for the calling frame.
     */
    private static final HashSet IGNORED_CLASSES = new HashSet();
    private final LinkedBlockingQueue pending = new LinkedBlockingQueue();
    private Object lock = new Object();

    static {
        IGNORED_CLASSES.add(Thread.class.getName());
        IGNORED_CLASSES.add(Log.class.getName());
        IGNORED_CLASSES.add(Checks.class.getName());
        IGNORED_CLASSES.add(AsyncLogger.class.getName());
    }

    /**
     * Walks the stack from the top and returns the first frame whose class is not skipped. If
     * every frame is skipped it returns frame 4, or the last frame when there are fewer than five,
     * or null when the stack is empty.
     */
    private static StackTraceElement findCallerFrame() {
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        StackTraceElement[] stackTraceElementArray1 = frames;
        int n = frames.length;
        int n2 = 0;
        while (n2 < n) {
            StackTraceElement frame = stackTraceElementArray1[n2];
            if (!AsyncLogger.IGNORED_CLASSES.contains(frame.getClassName())
                    && !frame.getClassName().equals("java.lang.Thread")
                    && !frame.getClassName().equals(Log.class.getName())
                    && !frame.getClassName().equals(Checks.class.getName())
                    && !frame.getClassName().equals(AsyncLogger.class.getName())) {
                return (frame);
            }
            ++n2;
        }
        return (frames.length > 4 ? frames[4] : (frames.length > 0 ? frames[frames.length - 1] : null));
    }

    /**
     * Chooses in this order: the hudlog.root property when it is not blank, a fixed path when
     * SystemInfo.trace is set, then a logs folder under APPDATA on Windows (with backslashes
     * turned into '/') or under the home directory elsewhere.
     */
    public static String getLogDirectory() {
        String logpath;
        if (!StringUtils.isBlank(System
                .getProperty("hudlog.root"))) {
            logpath = System.getProperty("hudlog.root");
        } else if (SystemInfo.trace) {
            if (System.getProperty("os.name").startsWith("Windows")) {
                logpath = "c:/HUDServer/log";
            } else {
                logpath = "/var/log/examplesoft/hud3.0";
            }
        } else {
            String unix_style = System.getProperty("user.home") + File.separatorChar + ".Examplesoft" + File.separatorChar + "3.0"
                    + File.separatorChar + "logs";
            String windows_style = System.getenv("APPDATA") + File.separatorChar + "Examplesoft" + File.separatorChar + "3.0"
                    + File.separatorChar + "logs";
            if (System.getProperty("os.name").startsWith("Windows")) {
                logpath = windows_style.replace('\\', '/');
            } else {
                logpath = unix_style;
            }
        }
        return (logpath);
    }

    public void log(Level log_level, String message, Throwable throwable) {
        Object object = lock;
        synchronized (object) {
            StackTraceElement trace = AsyncLogger.findCallerFrame();
            LogEntry entry = new LogEntry(log_level, message, throwable, trace);
            pending.add(entry);
        }
    }

    /**
     * Never returns, so it takes over its calling thread. Each poll waits up to one second, and
     * any Throwable is swallowed so that one failed write does not end the loop.
     */
    public void run() {
        do {
            try {
                FileLogger writer_local = this.getWriter();
                LogEntry entry = (LogEntry) pending.poll(1000L, TimeUnit.MILLISECONDS);
                if (entry != null) {
                    synchronized (lock) {
                        writer_local.log(entry);
                    }
                }
            } catch (Throwable throwable) {
            }
        } while (true);
    }

    /**
     * Builds the FileLogger on first use, under the lock, so only one is ever created.
     */
    private FileLogger getWriter() {
        synchronized (lock) {
            if (writer == null) {
                writer = new FileLogger(AsyncLogger.getLogDirectory());
            }
            return writer;
        }
    }

    public static void setMaxLength(long millis) {
        LogEntry.startMillis = millis;
    }

    /**
     * Takes the queued entries off the queue and writes them in queue order, then writes out the file.
     */
    public void flush() {
        Object object = lock;
        synchronized (object) {
            FileLogger writer_local = this.getWriter();
            for (LogEntry entry; (entry = (LogEntry) pending.poll()) != null;) {
                writer_local.log(entry);
            }
            writer_local.flush();
        }
    }
}

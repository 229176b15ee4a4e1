/*
 * Turns the line-oriented text of an Asterisk manager connection into listener callbacks. onData
 * handles each line in turn. It echoes the line to the monitor, handles the greeting banner and
 * "Follows" command output, and otherwise gathers "key: value" lines in buffer until a blank line
 * dispatches them as an event or a response. Tasks reach the single queue through onMessage and
 * enqueue. The thread created by start() runs them in run(), which also pings the watchdogs and
 * calls listener.setActive and listener.cleanup on timers. A failure calls onDisconnect and sets
 * renewing.
 */
package server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AmiReader implements Runnable, AmiLineListener {

  /**
   * Read once at class load. Used both as the poll timeout in run and as the least gap between
   * listener.setActive calls.
   */
  private static final long cycleTimeMs = Config.PBX_SYNC_TIMEOUT.getValue();
  private static final long LONG_IDLE_MS = 5000;

  private final AmiReaderListener listener;
  private final Object source;
  private Thread thread;
  private final TextConnection monitor;
  private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  /**
   * Fields of the message being assembled, keyed by lower-cased header name. Emptied after each
   * dispatch, banner or disconnect.
   */
  final Map buffer = new HashMap();
  private volatile boolean connected = false;
  private boolean renewing;
  private final PbxEventRegistry eventBuilder;
  private final ResponseBuilder responseBuilder;

  public AmiReader(AmiReaderListener listener, Object source,
      TextConnection con) {
    this.listener = listener;
    this.source = source;
    monitor = con;
    eventBuilder = new PbxEventRegistry();
    responseBuilder = new ResponseBuilder();
    // Static hook: DispatchTask refers to the most recently constructed reader.
    DispatchTask.dispatcher = this;
  }

  private SessionEvent buildEvent(Object source, Map map) {
    SessionEvent result = eventBuilder.createEvent(source, map);
    if (result != null) {
      result.setTimestamp(VersionStamp.now());
    }
    return result;
  }

  private ProcessingError buildResponse(Map map) {
    ProcessingError result = responseBuilder.build(map);
    if (result != null) {
      result.setTimestamp(VersionStamp.now());
    }
    return result;
  }

  public void initialize() {
  }

  @Override
  public void onConnect() {
    connected = true;
  }

  /**
   * Drops queued tasks and any half-built message so nothing from the old connection is
   * dispatched, then tells the listener and stops the monitor.
   */
  @Override
  public void onDisconnect() {
    Log.logSevere("AMI.onDisconnect");
    connected = false;
    queue.clear();
    buffer.clear();
    DisconnectEvent wrapper = new DisconnectEvent(source);
    wrapper.setTimestamp(VersionStamp.now());
    listener.handleEvent(wrapper);
    monitor.stop();
  }

  @Override
  public void onMessage(AmiLineReader line) {
    queue.add(new DispatchTask(line));
  }

  public void enqueue(final RunnableBase action) {
    queue.add(action);
  }

  /**
   * An "event" field takes precedence over "response", and a buffer with neither is only logged.
   * The finally block empties the buffer even when a builder throws, so old fields never leak into
   * the next message.
   */
  private void dispatchBuffer() {
    try {
      if (buffer.containsKey("event")) {
        final SessionEvent event = buildEvent(source, buffer);
        if (event != null) {
          listener.handleRequest(event);
        } else {
          Log.logFinest("buildEvent returned null");
        }
      } else if (buffer.containsKey("response")) {
        final ProcessingError error = buildResponse(buffer);
        if (error != null) {
          listener.handleResponse(error);
        }
      } else if (buffer.size() > 0) {
        Log.logFinest("Buffer contains neither response nor event");
      }
    } finally {
      buffer.clear();
    }
  }

  private final static byte[] ASTERISK_BANNER
      = "Asterisk Call Manager/1.0".getBytes();

  /**
   * Splits at the first ": ", so "Event: Hangup" stores event=Hangup. The key is lower-cased under
   * a fixed locale so header case does not matter. Lines starting with OriginateSuccess, or with
   * no ": " after position 0, go whole to PbxEventBuilder. Errors are logged and swallowed so one
   * bad line does not end the session.
   */
  private void parseLine(final AmiLineReader line) {
    try {
      final String result = line.toString();
      final int split = result.indexOf(": ");
      // Lines that are not "<key>: <value>" pairs are parsed as whole events
      if (result.startsWith("OriginateSuccess") || split <= 0
          || result.length() < split + 2) {
        final SessionEvent event
            = PbxEventBuilder.buildEvent(eventBuilder, result);
        if (event != null) {
          listener.handleRequest(event);
        } else {
          System.out.println("Unknown line: " + result);
        }
      } else {
        final String key
            = result.substring(0, split).toLowerCase(Locale.ENGLISH);
        final String value = result.substring(split + 2);
        buffer.put(key, value);
      }
    } catch (Throwable e) {
      Log.logNumbered(0, "BAD FORMAT:"
          + line.toString());
      Log.logException(e);
    }
  }

  /**
   * Within a "Follows" response, the line ending "--END COMMAND--" is kept whole as "result" and
   * bypasses parseLine, so its text is not split at ": ".
   */
  private boolean readFollows(AmiLineReader line) {
    final String result = line.toString();
    if ("Follows".equals(buffer.get("response"))
      && result.endsWith("--END COMMAND--")) {
      buffer.put("result", result);
      return true;
    } else {
      return false;
    }
  }

  /**
   * The banner must start at offset 0. A SharedValue carrying renewing goes out before the
   * DescribedEntry holding the banner text, and buffered fields are discarded.
   */
  private boolean readBanner(final AmiLineReader line) {
    if (line.matchesAt(ASTERISK_BANNER, 0)) {
      assert line.getLineIndex() == 0;
      final String data = line.toString();
      listener.handleEvent(new SharedValue(source, renewing));
      final DescribedEntry event = new DescribedEntry(source);
      event.setDescription(data);
      event.setTimestamp(VersionStamp.now());
      listener.handleEvent(event);
      buffer.clear();
      return true;
    } else {
      return false;
    }
  }

  private WatchedThread threadHandle;
  private static final StatCounter cycleTimer
      = new TrafficCounter("pbx.cycleTime");

  @Override
  public void run() {
    monitor.start();
    long lastCheck = System.currentTimeMillis();
    // Backdated so the first loop pass already calls cleanup.
    long lastCleanup = System.currentTimeMillis() - LONG_IDLE_MS * 4;
    while (!stopped) {
      long start = 0;
      try {
        ThreadWatchdog.INSTANCE.recordPbx();
        threadHandle.touch();
        final RunnableBase action = (RunnableBase) queue
            .poll(cycleTimeMs, TimeUnit.MILLISECONDS);
        start = System.nanoTime();
        if (action != null) {
          action.run();
        }
        final long t = System.currentTimeMillis();
        if (t - lastCheck > cycleTimeMs) {
          listener.setActive(true);
          lastCheck = System.currentTimeMillis();
        }
        if (t - lastCleanup > LONG_IDLE_MS) {
          listener.cleanup();
          lastCleanup = System.currentTimeMillis();
        }
      } catch (Throwable e) {
        Log.logError("Renew reader thread", e);
        onDisconnect();
        renewing = true;
      }
      if (start > 0) {
        cycleTimer.matches(System.nanoTime() - start);
      }
    }
    WatchdogThread.INSTANCE.unwatch(threadHandle);
  }

  /**
   * Order matters: every line is echoed to the monitor first. The banner and Follows checks run
   * before field parsing, so those lines never enter buffer as ordinary fields. A blank line ends
   * the message.
   */
  public void onData(final AmiLineReader line) {
    try {
      this.monitor.send(line);
      if (readBanner(line)) {
        return;
      } 
      if (readFollows(line)) {
        return;
      } 
  
      // Dispatch lines to buffer.
      if (line.length() > 0) {
        parseLine(line);
      } else {
        dispatchBuffer();
      }
    } catch (Throwable e) {
      Log.logError("Renew reader thread", e);
      onDisconnect();
      renewing = true;
    }
  }

  /**
   * threadHandle is registered (five-minute limit) before the thread starts, because run touches
   * it on every pass.
   */
  public void start() {
    stopped = false;
    thread = new Thread(this, "PBX");
    thread.setDaemon(true);
    // 5 minutes
    threadHandle = WatchdogThread.INSTANCE.watch(thread, 5 * 60000);
    thread.start();
  }

  private boolean stopped = false;

  public boolean isConnected() {
    return connected;
  }

  public boolean isReaderThread() {
    return thread == Thread.currentThread();
  }

  /**
   * Runs pending tasks on the calling thread until the queue is empty, including any added
   * meanwhile, then marks the listener active.
   */
  public void drainQueue() {
    RunnableBase action;
    while (null != (action = (RunnableBase) queue.poll())) {
      if (action != null) {
        action.run();
      }
    }
    listener.setActive(true);
  }
}

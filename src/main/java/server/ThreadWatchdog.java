/*
 * Each record method passes a fixed thread name to one synchronized method that stores the current
 * nanosecond time per name.
 */
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Records liveness pings per thread and logs when the gap since the previous ping is too long.
 */
public class ThreadWatchdog {

  /**
   * Five seconds in nanoseconds.
   */
  private final static long HANG_THRESHOLD_NANOS = 5000000000l;
  public static final ThreadWatchdog INSTANCE = new ThreadWatchdog();

  private final Map lastTimes = new HashMap();

  private ThreadWatchdog() {
  }

  public void recordPbx() {
    recordThread("pbx");
  }

  public void recordModel() {
    recordThread("model");
  }

  public void recordSsl() {
    recordThread("ssl");
  }

  public void recordNio() {
    recordThread("nio");
  }

  /**
   * The first ping for a name only stores the time. For example, a gap of 7,300,000,000 ns is over
   * the threshold and is logged as 7300 milliseconds; either way, the new time replaces the old
   * one.
   */
  private synchronized void recordThread(String name) {
    long nanoTime = System.nanoTime();
    Long last = (Long) lastTimes.get(name);
    if (last != null) {
      long sp =
          nanoTime - last;
      if (sp > HANG_THRESHOLD_NANOS) {
        long milliseconds = sp / 1000 / 1000;
        Log.logFinest("Thread.alive." + name + " hangs for " + milliseconds + " milliseconds.");
      }
    }
    lastTimes.put(name, nanoTime);
  }

  public void recordFetchers() {
    recordThread("fetchers");
  }

  public void recordAmiConnector() {
    recordThread("ami.connector");
  }

  public void recordAmiReader() {
    recordThread("ami.reader");
  }

  public void recordAmiWriter() {
    recordThread("ami.writer");
  }

  public void recordLocalDataUpdate() {
    recordThread("localDataUpdate");
  }

  public void recordPictureScanner() {
    recordThread("pictureScanner");
  }

  public void recordVoicemail() {
    recordThread("voicemail");
  }
}

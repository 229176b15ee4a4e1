package server;

import java.io.File;

/**
 * Monitors free disk space of the log partition.
 *
 */
public class LogSpaceChecker {
  private static final int CHECK_INTERVAL_MS = 10000;
  private static final int MIN_FREE_PERCENT = 90;

  public static final LogSpaceChecker INSTANCE = new LogSpaceChecker();
  private boolean warned = false;
  private long lastCheckTime = 0;
  private boolean hasFreeSpace = true;

  public LogSpaceChecker() {
  }

  public boolean hasFreeSpace() {
    // Re-checks at most once per 10 seconds of uptime; between checks the cached answer is
    // returned.
    if (AppState.uptime() - lastCheckTime > CHECK_INTERVAL_MS) {
      hasFreeSpace = checkFreeSpace();
      lastCheckTime = AppState.uptime();
    }
    return hasFreeSpace;
  }

  private boolean checkFreeSpace() {
    if (SystemInfo.trace && SystemInfo.INSTANCE.isLinux()) {
      try {
        // Space counts as free while the value reported for the log mount stays below 90.
        // As a File, a relative directory is measured at its absolute path.
        return DiskSpace.getCapacity(new File(AsyncLogger.getLogDirectory()))
            < MIN_FREE_PERCENT;
      } catch (Throwable e) {
        // The failure is logged only once per instance, however often the check fails.
        if (!warned) {
          Log.logError("Cannot check free space for logs", e);
          warned = true;
        }
      }
    }
    return true;
  }
}

/*
 * Logging interface with debug, info, warn, error and trace methods, some also taking a throwable,
 * plus checks for whether a level is enabled.
 */
package server;

public interface AppLogger {
  void debug(Object message);

  void info(Object message);

  void debug(Object message, Throwable exception);

  void warn(Object message);

  void error(Object message);

  void info(Object message, Throwable exception);

  void trace(String trace);

  boolean isDebugEnabled();

  boolean isInfoEnabled();

  void error(String message, Exception exception);

  boolean isWarnEnabled();
}

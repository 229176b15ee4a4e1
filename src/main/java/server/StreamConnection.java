package server;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * Connection exposing input and print streams alongside connect, disconnect and reset.
 */
public interface StreamConnection {
  public void connect();

  public void disconnect();

  public InputStream getInputStream();

  public PrintStream getPrintStream();
  public boolean isConnected();

  public void reset();
}

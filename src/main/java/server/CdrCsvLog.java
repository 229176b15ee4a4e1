/*
 * Connection policy that writes records as lines of a CSV file. createFor builds a CdrRecord owned
 * by this policy and has it handle the source event and groups. accepts appends the holder's
 * toString to the file and reports whether the write got through.
 */
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends CDR records to the asterisk CSV master file.
 */
public class CdrCsvLog implements ConnectionPolicy {
  public static final CdrCsvLog INSTANCE = new CdrCsvLog();

  private static File file = new File("/var/log/asterisk/cdr-csv/Master.csv");

  private CdrCsvLog() {
  }

  @Override
  public PropertyHolder createFor(SessionEvent sourceEvent, String... groups) {
    CdrRecord con = new CdrRecord(this);
    con.handle(sourceEvent, groups);
    return con;
  }

  @Override
  public boolean accepts(PropertyHolder holder) {
    PrintWriter writer = null;
    boolean success = false;
    try {
      // The result is not checked; if the file still cannot be opened, the constructor below
      // throws an IOException, which is logged and makes accepts return false.
      isReady();
      // Append mode keeps the lines already in the file.
      writer = new PrintWriter(new FileOutputStream(file, true));
      writer.println(holder.toString());
      success = true;
    } catch (IOException e) {
      Log.logException(e);
    } finally {
      FileUtils2.closeQuietly(writer);
    }
    return success;
  }

  @Override
  public boolean isSecure() {
    // Reports only whether the file can be written, which is false while it does not exist.
    return file.canWrite();
  }

  @Override
  public boolean isReady() {
    // True when the file exists or is created here; false when the parent directories cannot be
    // made or createNewFile throws.
    if (!file.exists()) {
      String parentPath = file.getParent();
      File parent = new File(parentPath);
      if (!parent.exists()) {
        if (!parent.mkdirs()) {
          return false;
        }
      }
      try {
        file.createNewFile();
        return true;
      } catch (IOException e) {
        Log.logException(e);
        return false;
      }
    }
    return true;
  }

}

package server;

public class TraceEntry {

  /**
   * Set at construction. getData escapes on each call, while the field keeps the raw text.
   */
  public final long timestamp = System.currentTimeMillis();
  public final String action;
  public final String data;

  public TraceEntry(String action, String data) {
    this.action = action;
    this.data = data;
  }

  public String getData() {
    return XmlEscaper.escape(data);
  }

}

/*
 * Queue statistics: counters and a start timestamp, written and read as attributes of one XML
 * element, under long names or, in a HUD context, under short names. writeDetails, writeQid and
 * writeContent all go through writeStatus, which writes the header, the parent's qid part and the
 * fields, then closes the document. writeStats and readStats use a separate stat element that
 * holds the counters and timestamp but not the qid.
 */
package server;

public class QueueStats extends QidRequest {
  public long timestampSince;
  public int holding;
  public int abandon;
  public int complete;
  public int current;
  public int talking;
  public int waiting;
  public long averageHoldTime;

  @Override
  protected void writeDetails(XmlWriter builder) {
    writeStatus(builder);
  }

  @Override
  protected void writeQid(XmlWriter builder) {
    // Overridden to write the whole status, so the parent's qid output is reached only through
    // super.writeQid in writeCommon; calling writeQid there instead would recurse.
    writeStatus(builder);
  }

  /**
   * The whole element is written by writeStatus, as readFromStream reads it: the addresses, the
   * qid and the counters as attributes of one element.
   */
  @Override
  protected void writeContent(XmlWriter builder) {
    writeStatus(builder);
  }

  /**
   * The start of the element: its name, the addresses and the qid.
   */
  private void writeCommon(XmlWriter builder) {
    writeHeader(builder);
    super.writeQid(builder);
  }

  private void writeStatus(XmlWriter builder) {
    writeCommon(builder);
    // Names must match those readFromStream reads in the same context: holding is written as
    // holding in the full form and as h in the HUD form, and a reader in the other form would not
    // find it.
    if (!builder.getContext().isHud()) {
      builder.writeField("timestampSince", timestampSince);
      builder.writeField("holding", holding);
      builder.writeField("queueId", qid);
      builder.writeField("abandon", abandon);
      builder.writeField("complete", complete);
      builder.writeField("current", current);
      builder.writeField("talking", talking);
      builder.writeField("waiting", waiting);
      builder.writeField("averageHoldTime", averageHoldTime);
    } else {
      builder.writeField("ts", timestampSince);
      builder.writeField("h", holding);
      builder.writeField("q", qid);
      builder.writeField("a", abandon);
      builder.writeField("c", complete);
      builder.writeField("r", current);
      builder.writeField("t", talking);
      builder.writeField("w", waiting);
      builder.writeField("v", averageHoldTime);
    }
    // The document is closed here, so nothing can be appended once writeStatus returns.
    builder.closeDocument();
  }

  @Override
  protected void readContent(StanzaBase reader) {
    readFromStream(reader);
  }

  @Override
  public void readFromStream(StanzaBase reader) {
    // Addresses are read first; the counters after them are looked up by name, so their order does
    // not matter.
    readAddresses(reader);
    if (!reader.getContext().isHud()) {
    timestampSince = reader.connection.getLong("timestampSince");
    holding = reader.connection.getInt("holding");
    abandon = reader.connection.getInt("abandon");
    complete = reader.connection.getInt("complete");
    current = reader.connection.getInt("current");
    talking = reader.connection.getInt("talking");
    // qid is a queue address, not an int like the counters.
    qid = reader.connection.getQueueTarget("queueId");
    waiting = reader.connection.getInt("waiting");
    averageHoldTime = reader.connection.getLong("averageHoldTime");
    } else {
      timestampSince = reader.connection.getLong("ts");
      holding = reader.connection.getInt("h");
      abandon = reader.connection.getInt("a");
      complete = reader.connection.getInt("c");
      // In the short form current is r, because c is already used for complete; each short name
      // must stay distinct.
      current = reader.connection.getInt("r");
      talking = reader.connection.getInt("t");
      qid = reader.connection.getQueueTarget("q");
      waiting = reader.connection.getInt("w");
      averageHoldTime = reader.connection.getLong("v");
    }
  }

  /**
   * Starts a new counting period: every counter back to zero, counting from now.
   */
  public void reset() {
    timestampSince = VersionStamp.now();
    holding = 0;
    abandon = 0;
    complete = 0;
    current = 0;
    talking = 0;
    waiting = 0;
    averageHoldTime = 0;
  }

  @Override
  public boolean isDelta() {
    return true;
  }

  @Override
  public QueueStatsSerializer getTypedSerializer() {
    return QueueStatsSerializer.INSTANCE;
  }

  public void writeStats(XmlElement doc) {
    // Only the counters and timestamp go in this child element; qid and the addresses are not
    // saved here.
    XmlElement element = new XmlElement(doc, "stat");
    element.setInt("abandon", abandon);
    element.setLong("averageHoldTime", averageHoldTime);
    element.setInt("complete", complete);
    element.setInt("current", current);
    element.setInt("holding", holding);
    element.setInt("talking", talking);
    element.setLong("timestampSince", timestampSince);
    element.setInt("waiting", waiting);
  }

  public void readStats(XmlElement element) {
    // The element name is checked only when assertions are on; readStats leaves qid and the
    // addresses as they were.
    assert "stat".equals(element.name);
    abandon = element.getInt("abandon");
    averageHoldTime = element.getLong("averageHoldTime");
    complete = element.getInt("complete");
    current = element.getInt("current");
    holding = element.getInt("holding");
    talking = element.getInt("talking");
    timestampSince = element.getLong("timestampSince");
    waiting = element.getInt("waiting");
  }

  /**
   * Returns the same singleton as getTypedSerializer.
   */
  @Override
  public ObjectSerializer getSerializer() {
    return getTypedSerializer();
  }

}

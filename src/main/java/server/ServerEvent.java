/*
 * Wraps an IQ stanza as an event, keeping its element, addresses, id and type, and writes it back
 * as an IQ containing the element's child. Both read paths copy the same fields; the packet
 * constructor then clears retained, while readFromStream leaves it set. Buffered and plain writes
 * produce identical output through writeCommon.
 */
package server;

public class ServerEvent extends AbstractEvent
{

  public XmlElement element;
  public String type;
  public String id;

  public ServerEvent() {
  }

  @Override
  public boolean isFlushable() {
    return false;
  }

  public ServerEvent(StanzaBase packet) {
    readContent(packet);
    // Overrides the true value that readContent sets, so events built this way start out not
    // retained.
    retained = false;
  }

  @Override
  public boolean isBuffered() {
    return true;
  }

  @Override
  public void readFromStream(StanzaBase packet) {
    this.element = packet.connection;
    this.fromAddress = packet.getFrom();
    this.toAddress = packet.getTo();
    this.id = packet.getId();
    this.type = packet.getType();
    this.retained = true;
  }

  @Override
  protected void readContent(StanzaBase packet){
    this.element = packet.connection;
    this.fromAddress = packet.getFrom();
    this.toAddress = packet.getTo();
    this.id = packet.getId();
    this.type = packet.getType();
    this.retained = true;
  }

  @Override
  protected void writeContent(XmlWriter writer){
    writeCommon(writer);
  }

  @Override
  protected void writeBuffered(XmlWriter writer){
    writeCommon(writer);
  }

  private void writeCommon(XmlWriter writer) {
    writer.writeIqHeader(fromAddress, toAddress, id, type);
    // With no element, only the IQ header and end are written.
    if (element != null) writer.writeElement(element.getChildElement());
    writer.writeIqEnd();
  }

  @Override
  public IdTypeSerializer getSerializer(){
    return IdTypeSerializer.instance;
  }
}

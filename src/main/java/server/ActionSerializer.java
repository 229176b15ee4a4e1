/*
 * Serializes ActionDispatcher objects: the parent ObjectSerializer handles the base fields, and
 * this class adds actionId as one long after them. The AbstractEvent overrides of write, read and
 * sameKind cast their argument to ActionDispatcher and pass it to the typed writeFields,
 * readFields and equalsFields methods.
 */
package server;

import java.io.IOException;

public class ActionSerializer extends ObjectSerializer {

  public static final ActionSerializer INSTANCE = new ActionSerializer();

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public ActionDispatcher createEmpty() {
    assert false; // normally not called
    return null;
  }

  public void readFields(ActionDispatcher x, RecordInput input, int version) throws IOException {
    // Parent fields are read before actionId, in the same order writeFields writes them;
    // reordering either method misaligns the stream.
    super.read(x, input, version);
    x.actionId = input.readLong();
  }

  public void writeFields(ActionDispatcher x, PacketWriter writer) throws IOException {
    super.write(x, writer);
    writer.writeLong(x.actionId);
  }

  @Override
  public String getEventName() {
    assert false;
    return "Action";
  }

  protected boolean equalsFields(ActionDispatcher x, Object object, boolean checkId) {
    if (x == object) {
      return true;
    }
    if (x == null || object == null) {
      return false;
    }
    if (!super.sameKind(x, object, checkId)) {
      return false;
    }
    ActionDispatcher other = (ActionDispatcher) object;
    // actionId is compared only when checkId is true, so otherwise two dispatchers that pass the
    // parent check count as equal whatever their ids.
    if (checkId && x.actionId != other.actionId) {
      return false;
    }
    return true;
  }

  @Override
  protected boolean sameKind(AbstractEvent a, Object b, boolean checkId) {
    return equalsFields((ActionDispatcher) a, b, checkId);
  }

  @Override
  public void write(AbstractEvent a, PacketWriter writer) throws IOException {
    writeFields((ActionDispatcher) a, writer);
  }

  @Override
  public void read(AbstractEvent a, RecordInput reader, int streamVersion) throws IOException {
    readFields((ActionDispatcher) a, reader, streamVersion);
  }

}

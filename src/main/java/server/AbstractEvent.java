/*
 * Base class for server events: it serializes them to XML or binary, reads them back from stanzas,
 * compares and hashes them, and holds messages that were rejected for later delivery. Each
 * subclass supplies an ObjectSerializer, and equality, hashing, the type name, the binary form and
 * field reading all go through it. write chooses between the serializer's binary form and the
 * subclass's writeContent, and read fills the addresses and then calls readContent. The
 * serialization buffer is static, so every instance writes into the same stream. Pending delivery
 * is turned on by enablePending, fed by onRejected, drained by accepts and ended by
 * releasePending.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractEvent extends PacketHandler implements Cloneable {

  public static final int MODE_SINGLE = 1;
  public static final int MODE_NONE = 0;
  public static final int MODE_DOUBLE = 2;
  public String debugName;

  public boolean retained;

  public Jid fromAddress;
  public Jid toAddress;

  public boolean lastFlag;

  /**
   * Returned by getTimeout, so the event's timestamp also serves as its timeout.
   */
  public long timestamp;

  /**
   * Shared buffer for the serialization
   */
  protected final static ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  /**
   * Wraps the shared buffer; writeBuffered resets the buffer before each use so that bytes from an
   * earlier event are not written again.
   */
  protected final static ProtocolWriter bufferWriter = new ProtocolWriter(buffer);

  public boolean ready;
  /**
   * Pending state: hasPending turns the feature on and pendingList holds the rejected buffers;
   * both are set by enablePending and cleared by releasePending.
   */
  private boolean hasPending;
  private ItemGroup pendingList;
  private int counter;

  @Override
  public long getTimeout() {
    return timestamp;
  }

  public ObjectSerializer getSerializer() {
    return ObjectSerializer.INSTANCE;
  }

  @Override
  public final int hashCode() {
    // The hash comes from the serializer, as equals does, so the two stay consistent for a given
    // serializer.
    return getSerializer().computeHash(this);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (getClass() != o.getClass())
      return false;

    // The classes must match exactly, so a subclass instance never equals its parent; the
    // serializer then compares with the flag true, while contentEquals passes false.
    return getSerializer().sameKind(this, o, true);
  }

  public final boolean contentEquals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (getClass() != o.getClass())
      return false;

    return getSerializer().sameKind(this, o, false);
  }

  public String getTypeName() {
    return getSerializer().getEventName();
  }

  public final int getKind() {
    return 1;
  }

  public final int getSerializerVersion() {
    return getSerializer().getVersion();
  }

  public final boolean hasSameFactory(AbstractEvent other) {
    return getSerializer().equals(other.getSerializer());
  }

  public boolean isDelta() {
    return false;
  }

  public boolean isFlushable() {
    return true;
  }

  /**
   * Despite its name, this reads: the serializer fills this object's fields from reader, using
   * recordVersion to choose the record layout.
   */
  protected final void writeFields(RecordInput reader, int recordVersion) throws IOException {
    getSerializer().read(this, reader, recordVersion);
  }

  /**
   * Builds "SimpleName[field=value,...,Prop=value]" from public fields first, then from public
   * no-argument getters; for example a field count holding 2 and a getter getLabel returning "x"
   * give "Foo[count=2,...,Label=x]".
   */
  public String toDebugString() {
    final Class clazz = getClass();
    final String simpleName = clazz.getSimpleName();

    final Method[] methods = clazz.getMethods();

    final Buffer out = BufferFactory.allocateDefault();
    boolean added = false;
    out.add(simpleName).append('[');

    try {

      final Collection names = new ArrayList();
      // Adding fields first
      for (Field field : clazz.getFields()) {
        final String name = field.getName();
        Object value = null;
        try {
          value = field.get(this);
        } catch (Throwable th) {
          //Or just ignore this?
          Log.logFiner("Cannot get field value \"" + name + "\" from " + clazz.getName());
          th.printStackTrace();
        }
        // Object arrays are printed element by element; a primitive array fails the cast to
        // Object[] and falls back to printing the whole value.
        if (value != null && field.getType().isArray()) {
          out.add(name).add("=[");
          if (value.getClass().isArray()) {
            try {
              Object[] os = (Object[]) value;
              if (os.length > 0) {
                for (Object o : os) {
                  out.add(o).append(',');
                }
                // Drops the trailing comma after the last element.
                out.setLength(out.length() - 1);
              }
              out.add("],");
            } catch (ClassCastException e) {
              //ignore - primitive type array
              out.add(name).append('=').add(value).append(',');
            }
          } else {
            out.add(name).append('=').add(value).append(',');
          }
        } else {
          out.add(name).append('=').add(value).append(',');
        }
        names.add(name);
        added = true;
      }

      for (Method method : methods) {
        final String name = method.getName();
        // skipping other methods
        if (!name.startsWith("get") || method.getParameterTypes().length != 0 || name.equals("getClass")) {
          continue;
        }
        String propName = name.substring(3);
        // The property name keeps its capital letter, so getFoo is skipped only when a field is
        // named exactly "Foo".
        if (names.contains(propName)) {
          continue;
        }

        Object value = null;

        try {
          value = method.invoke(this);
        } catch (Throwable th) {
          //Or just ignore this?
          System.out.println("Cannot get field \"" + propName + "\" from " + clazz.getName());
          th.printStackTrace();
        }
        out.add(propName).append('=').add(value).append(',');
        added = true;
      }

      // The trailing comma is removed and the bracket closed only when at least one entry was
      // written.
      if (added) {
        out.setLength(out.length() - 1);//remove the last comma
        out.append(']');
      }
    } catch (Throwable t) {
      Log.logError("Cannot produce debug string for event " + simpleName, t);
    }
    return out.build();
  }

  /**
   * A null toAddress is logged, with the debug string, and the event is still written.
   */
  protected final void writeEnvelope(PacketWriter p) throws IOException {
    if (toAddress == null)
      Log.logNumbered(10729, "Sometimes field *to* is null in HTEvent:" + this.toDebugString());
    getSerializer().write(this, p);
  }

  /**
   * The header is the body without the address attributes.
   */
  protected void writeHeader(XmlWriter l) {
    writeBody(l, false);
  }

  protected void writeBody(XmlWriter l, boolean writeAddr) {
    l.startElement(getSerializer().getEventName()).writeAddresses(toAddress, fromAddress, writeAddr);
  }

  protected void writeFooter(XmlWriter l) {
    l.endElement(getSerializer().getEventName());
  }

  /**
   * Modifies to/from addresses
   *
   * @param t
   */
  protected void readAddresses(StanzaBase t) {
    toAddress = t.getTo();
    fromAddress = t.getFrom();
  }

  /**
   * Sessions flagged as mobile HUD receive only events that shouldSend accepts. An enabled writer
   * gets the binary form, otherwise writeContent runs. A failure resets the writer and is logged,
   * and it is not rethrown.
   */
  public final void write(XmlWriter l) {
    // Restricted (mobile HUD) sessions get nothing unless shouldSend allows it.
    if (l.getSession().isMobileHud())
      if (!shouldSend(l.getSession())) {
        return;
      }
    try {
      if (l.isEnabled())
        writeBuffered(l);
      else
        writeContent(l);
    } catch (Exception e) {
      l.reset();
      Log.logError("cannot write event: " + this.toDebugString(), e);
    }
  }

  /**
   * Addresses are read before the content. An Exception is logged and rethrown unchanged, while
   * any other Throwable is wrapped in an Exception; sneakyThrow then rethrows either one without
   * declaring a checked exception.
   */
  public final void read(StanzaBase t) {
    try {
      try {
        this.readAddresses(t);
        this.readContent(t);

      } catch (Exception e) {
        Log.logException(e);
        throw e;
      } catch (Throwable t2) {
        Log.logException(t2);
        throw new Exception(t2);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Method should write all the data it needs to the stream, such as an
   * xml document or a limited part of the object state.
   */
  protected abstract void writeContent(XmlWriter l) throws IOException;

  /**
   * Basically the opposite of writeContent(XmlWriter l)
   *
   * @throws IOException (if any)
   */
  protected abstract void readContent(StanzaBase t) throws IOException;

  /**
   * Writes an open element, the serializer's bytes from the shared buffer, and the matching close
   * tag. The flush is needed so the writer's output reaches the buffer before it is copied.
   */
  protected void writeBuffered(XmlWriter l) throws IOException {
    String typeName = getSerializer().getEventName();
    l.startElement(typeName);
    l.closeStartTag();
    buffer.reset();
    this.getSerializer().write(this, bufferWriter);
    bufferWriter.flush();
    l.writeBytes(buffer.toByteArray());
    l.endElement(typeName);
  }

  public boolean isBuffered() {
    return false;
  }

  /**
   * Reads this event's fields from the connection's raw data with record version 0.
   */
  public void readFromStream(StanzaBase t) throws IOException {
    final ByteArrayInputStream bais = new ByteArrayInputStream(t.connection.getData());
    this.writeFields(new StreamDataReader(bais), 0);
  }

  public boolean isSyncable() {
    return true;
  }

  public boolean isSilent() {
    return false;
  }

  public boolean isEmpty() {
    return false;
  }

  public void setLabel(String label) {
  }

  @Override
  public AbstractEvent clone() {
    try {
      return (AbstractEvent) super.clone();
    } catch (CloneNotSupportedException e) {
      return this;
    }
  }

  /**
   * Frees the pending group if there is one and turns the feature off; a second call only clears
   * the fields again.
   */
  public void releasePending() {
    if (pendingList != null) {
      pendingList.free();
      pendingList = null;
    }
    hasPending = false;
    pendingList = null;
  }

  /**
   * Starts an empty pending group; onRejected needs this to have run, because it reads pendingList
   * without a null check.
   */
  public void enablePending() {
    hasPending = true;
    pendingList = new ItemGroup();
  }

  @Override
  public boolean isPersistent() {
    return hasPending;
  }

  @Override
  public void onRejected(PacketBuffer ak) {
    ak.attach(pendingList, pendingList.items.size());//Need the index of this new item
    pendingList.items.add(ak);
  }

  @Override
  public boolean accepts(JobCallback d) {
    if (!hasPending) {
      return false;
    }
    if (pendingList.items.isEmpty()) {
      return false;
    }
    pendingList.writeTo(d);
    return true;
  }

  public boolean isSynchronous() {
    return false;
  }

  @Override
  public boolean isLast() {
    return lastFlag;
  }

  @Override
  public void handle(BufferFlusher stanza) {
    write((XmlWriter) stanza);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

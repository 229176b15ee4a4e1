/*
 * Serializes and compares QueueBroadcastMessage events. After the inherited body, it adds a
 * message type, a queue name and a text. readState, writeState and equalsState hold the real
 * logic. Every override for a broader type (QueueActionEvent, ActionVisitor, ActionDispatcher,
 * AbstractEvent) casts its argument to QueueBroadcastMessage and delegates to one of them. Passing
 * any other class therefore throws ClassCastException.
 */
package server;

import java.io.IOException;

public class QueueBroadcastMessageSerializer extends QueueAction {

	public static final QueueBroadcastMessageSerializer INSTANCE = new QueueBroadcastMessageSerializer();

  public void readState(QueueBroadcastMessage obj, RecordInput in, int version)
      throws IOException {
    // The inherited body comes first, then messageType, queueName and text. writeState must emit
    // the same fields in the same order, or later reads go out of step.
    super.readBody(obj, in, version);
    obj.messageType = in.readInt();
    obj.queueName = in.readUTF();
    obj.text = in.readUTF();
  }

  public void writeState(QueueBroadcastMessage obj, PacketWriter out) throws IOException {
    super.writeBody(obj, out);
    out.writeInt(obj.messageType);
    out.writeUTF(obj.queueName);
    out.writeUTF(obj.text);
  }

  /**
   * Equal when both are the same reference, or when both are non-null, the inherited comparison
   * passes, the message types match and queueName and text are equal; two nulls count as equal.
   */
  protected boolean equalsState(QueueBroadcastMessage obj, Object o2, boolean checkId) {
    if (obj == o2) {
      return true;
    }
    if (obj == null || o2 == null) {
      return false;
    }
    if (!super.sameKind(obj, o2, checkId)) {
      return false;
    }
    QueueBroadcastMessage other = (QueueBroadcastMessage) o2;

    // The int is compared directly.
    if (obj.messageType != other.messageType) {
      return false;
    }

    if (obj.queueName == null) {
      if (other.queueName != null) {
        return false;
      }
    } else if (!obj.queueName.equals(other.queueName)) {
      return false;
    }

    if (obj.text == null) {
      if (other.text != null) {
        return false;
      }
    } else if (!obj.text.equals(other.text)) {
      return false;
    }

    return true;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public QueueBroadcastMessage createEmpty() {
    return new QueueBroadcastMessage();
  }

  @Override
  public String getEventName() {
    return "QueueBroadcastMessage";
  }

  /**
   * The overrides below only cast and delegate, so behaviour changes belong in the three state
   * methods above.
   */
  @Override
  protected boolean sameKind(QueueActionEvent d, Object o2, boolean checkId) {
    return equalsState((QueueBroadcastMessage) d, o2, checkId);
  }

  @Override
  public void writeBody(QueueActionEvent d, PacketWriter out) throws IOException {
    writeState((QueueBroadcastMessage) d, out);
  }

  @Override
  public void readBody(QueueActionEvent d, RecordInput in, int version) throws IOException {
    readState((QueueBroadcastMessage) d, in, version);
  }

  @Override
	protected boolean equalsBody(ActionVisitor obj, Object o2, boolean checkId) {
		return equalsState((QueueBroadcastMessage) obj, o2, checkId);
	}

	@Override
	public void writeBody(ActionVisitor obj, PacketWriter out) throws IOException {
		writeState((QueueBroadcastMessage) obj, out);
	}

	@Override
	public void readBody(ActionVisitor obj, RecordInput in, int version)
			throws IOException {
		readState((QueueBroadcastMessage) obj, in, version);
	}
  
  @Override
  protected boolean equalsFields(ActionDispatcher obj, Object o2, boolean checkId) {
		return equalsState((QueueBroadcastMessage) obj, o2, checkId);
	}

  @Override
	public void writeFields(ActionDispatcher obj, PacketWriter out) throws IOException {
		writeState((QueueBroadcastMessage) obj, out);
	}

  @Override
	public void readFields(ActionDispatcher obj, RecordInput in, int version)
			throws IOException {
		readState((QueueBroadcastMessage) obj, in, version);
	}

	@Override
	protected boolean sameKind(AbstractEvent obj, Object o2, boolean checkId) {
		return equalsState((QueueBroadcastMessage) obj, o2, checkId);
	}

	@Override
	public void write(AbstractEvent obj, PacketWriter out) throws IOException {
		writeState((QueueBroadcastMessage) obj, out);
	}

	@Override
	public void read(AbstractEvent obj, RecordInput in, int version)
			throws IOException {
		readState((QueueBroadcastMessage) obj, in, version);
	}
}

package server;

import java.io.IOException;

public class QueueBroadcastMessageSerializer extends QueueAction {

	public static final QueueBroadcastMessageSerializer INSTANCE = new QueueBroadcastMessageSerializer();

  /**
   * Fields are read in the order writeState writes them: superclass state, messageType, queueName,
   * then text. The two orders must change together.
   */
  public void readState(QueueBroadcastMessage obj, RecordInput in, int version)
      throws IOException {
    super.readState(obj, in, version);
    obj.messageType = in.readInt();
    obj.queueName = in.readUTF();
    obj.text = in.readUTF();
  }

  public void writeState(QueueBroadcastMessage obj, PacketWriter out) throws IOException {
    super.writeState(obj, out);
    out.writeInt(obj.messageType);
    out.writeUTF(obj.queueName);
    out.writeUTF(obj.text);
  }

  /**
   * The superclass state is compared first, then messageType, queueName and text. Two nulls count
   * as equal.
   */
  protected boolean equalsState(QueueBroadcastMessage obj, Object o2, boolean checkId) {
    if (obj == o2) {
      return true;
    }
    if (obj == null || o2 == null) {
      return false;
    }
    if (!super.equalsState(obj, o2, checkId)) {
      return false;
    }
    // An o2 that passes the superclass check but is not a QueueBroadcastMessage fails here with
    // ClassCastException.
    QueueBroadcastMessage other = (QueueBroadcastMessage) o2;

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
  public String getTypeName() {
    return "QueueBroadcastMessage";
  }

  /**
   * The typed overloads below all cast to QueueBroadcastMessage and delegate, so they accept
   * nothing else.
   */
  @Override
  protected boolean equalsState(QueueEvent d, Object o2, boolean checkId) {
    return equalsState((QueueBroadcastMessage) d, o2, checkId);
  }

  @Override
  public void writeState(QueueEvent d, PacketWriter out) throws IOException {
    writeState((QueueBroadcastMessage) d, out);
  }

  @Override
  public void readState(QueueEvent d, RecordInput in, int version) throws IOException {
    readState((QueueBroadcastMessage) d, in, version);
  }

  @Override
	protected boolean equalsState(ActionVisitor obj, Object o2, boolean checkId) {
		return equalsState((QueueBroadcastMessage) obj, o2, checkId);
	}

	@Override
	public void writeState(ActionVisitor obj, PacketWriter out) throws IOException {
		writeState((QueueBroadcastMessage) obj, out);
	}

	@Override
	public void readState(ActionVisitor obj, RecordInput in, int version)
			throws IOException {
		readState((QueueBroadcastMessage) obj, in, version);
	}
  
  @Override
  protected boolean equalsState(ActionDispatcher obj, Object o2, boolean checkId) {
		return equalsState((QueueBroadcastMessage) obj, o2, checkId);
	}

  @Override
	public void writeState(ActionDispatcher obj, PacketWriter out) throws IOException {
		writeState((QueueBroadcastMessage) obj, out);
	}

  @Override
	public void readState(ActionDispatcher obj, RecordInput in, int version)
			throws IOException {
		readState((QueueBroadcastMessage) obj, in, version);
	}

	@Override
	protected boolean equalsState(AbstractEvent obj, Object o2, boolean checkId) {
		return equalsState((QueueBroadcastMessage) obj, o2, checkId);
	}

	@Override
	public void writeState(AbstractEvent obj, PacketWriter out) throws IOException {
		writeState((QueueBroadcastMessage) obj, out);
	}

	@Override
	public void readState(AbstractEvent obj, RecordInput in, int version)
			throws IOException {
		readState((QueueBroadcastMessage) obj, in, version);
	}
}

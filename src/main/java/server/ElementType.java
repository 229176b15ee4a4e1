package server;

import java.io.IOException;

/**
 * Shared serializer of chat state notifications (ChatMessageExtension). The generic overrides
 * cast, so any other event type throws ClassCastException.
 */
public class ElementType extends ChatType {
    public static final ElementType INSTANCE = new ElementType();

    /**
     * After the superclass fields come the chat state code and the priority. A null code gives a
     * null chat state.
     */
    public void readFields(ChatMessageExtension msg, RecordInput input, int version) throws IOException {
        super.read(msg, input, version);
        String chatState = input.readUTF();
        msg.chatState = (chatState == null ? null : ChatState.fromCode(chatState));
        msg.priority = input.readInt();
    }

    public void writeFields(ChatMessageExtension msg, PacketWriter out) throws IOException {
        super.write(msg, out);
        out.writeUTF(msg.chatState == null ? null : msg.chatState.getCode());
        out.writeInt(msg.priority);
    }

    public int computeHash(ChatMessageExtension msg) {
        int result = super.computeHash(msg);
        result = 31 * result + (msg.chatState == null ? 0 : msg.chatState.hashCode());
        result = 31 * result + msg.priority;
        return result;
    }

    protected boolean equalsFields(ChatMessageExtension msg, Object obj, boolean strict) {
        if (msg == obj) {
            return true;
        }
        if ((msg == null) || (obj == null)) {
            return false;
        }
        if (!super.sameKind(msg, obj, strict)) {
            return false;
        }
        ChatMessageExtension other = (ChatMessageExtension) obj;
        return msg.chatState == other.chatState && msg.priority == other.priority;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ChatMessageExtension createEmpty() {
        return new ChatMessageExtension();
    }

    @Override
    public String getEventName() {
        return "ChatState";
    }

    @Override
    protected boolean sameKind(AbstractEvent event, Object other, boolean strict) {
        return equalsFields((ChatMessageExtension) event, other, strict);
    }

    @Override
    public int computeHash(AbstractEvent event) {
        return computeHash((ChatMessageExtension) event);
    }

    @Override
    public void write(AbstractEvent event, PacketWriter out) throws IOException {
        writeFields((ChatMessageExtension) event, out);
    }

    @Override
    public void read(AbstractEvent event, RecordInput in, int version) throws IOException {
        readFields((ChatMessageExtension) event, in, version);
    }
}

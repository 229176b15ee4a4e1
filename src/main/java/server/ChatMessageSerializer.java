/*
 * Serializes, hashes and compares ChatMessage events on top of the ChatType fields. The
 * AbstractEvent overrides cast the event and forward to the typed methods, so the single INSTANCE
 * can serve generic callers. Fields are written in the order xhtml, body, chat-state code.
 * readFields reads them back in the same order after the superclass fields, so changing one side
 * without the other breaks stored records.
 */
package server;

import java.io.IOException;

public class ChatMessageSerializer extends ChatType {
    public static final ChatMessageSerializer INSTANCE = new ChatMessageSerializer();

    public void readFields(ChatMessage msg, RecordInput input, int version) throws IOException {
        super.read(msg, input, version);

        msg.xhtml = input.readUTF();
        msg.body = input.readUTF();

        String chatState = input.readUTF();

        // A null chat-state code gives a null thread; any other code is mapped through
        // ChatState.fromCode.
        msg.thread = (chatState == null ? null : ChatState.fromCode(chatState));
    }

    public void writeFields(ChatMessage msg, PacketWriter out)
            throws IOException {
        super.write(msg, out);
        out.writeUTF(msg.xhtml);
        out.writeUTF(msg.body);
        // The thread is stored as its code string, which fromCode turns back into a value on read.
        out.writeUTF(msg.thread == null ? null : msg.thread.getCode());
    }

    public int computeHash(ChatMessage msg) {
        int result = super.computeHash(msg);
        // Fields are combined with the usual multiplier of 31, and each null field adds 0.
        result = 31 * result + (msg.fromAddress == null ? 0 : msg.fromAddress.hashCode());
        result = 31 * result + (msg.xhtml == null ? 0 : msg.xhtml.hashCode());
        result = 31 * result + (msg.body == null ? 0 : msg.body.hashCode());
        result = 31 * result + (msg.thread == null ? 0 : msg.thread.hashCode());
        return result;
    }

    /**
     * Checks identity, then nulls, then the superclass sameKind test, then compares xhtml, body
     * and thread, where two nulls count as equal.
     */
    protected boolean equalsFields(ChatMessage msg, Object obj, boolean strict) {
        if (msg == obj) {
            return true;
        }
        if ((msg == null) || (obj == null)) {
            return false;
        }
        if (!super.sameKind(msg, obj, strict)) {
            return false;
        }

        ChatMessage other = (ChatMessage) obj;

        if (msg.xhtml == null) {
            if (other.xhtml != null) {
                return false;
            }

        } else if (!msg.xhtml.equals(other.xhtml)) {
            return false;
        }
        if (msg.body == null) {
            if (other.body != null) {
                return false;
            }

        } else if (!msg.body.equals(other.body)) {
            return false;
        }
        if (msg.thread == null) {
            if (other.thread != null) {
                return false;
            }

        } else if (!msg.thread.equals(other.thread)) {
            return false;
        }
        return true;
    }

    @Override
    public int getVersion() {
        // Format version 0. readFields only hands the version argument on to the superclass.
        return 0;
    }

    @Override
    public ChatMessage createEmpty() {
        return new ChatMessage();
    }

    @Override
    public String getEventName() {
        return "ChatMessage";
    }

    @Override
    protected boolean sameKind(AbstractEvent event, Object other, boolean strict) {
        // Sends the superclass equality hook to the typed field comparison.
        return equalsFields((ChatMessage) event, other, strict);
    }

    @Override
    public int computeHash(AbstractEvent event) {
        return computeHash((ChatMessage) event);
    }

    @Override
    public void write(AbstractEvent event, PacketWriter out) throws IOException {
        writeFields((ChatMessage) event, out);
    }

    @Override
    public void read(AbstractEvent event, RecordInput input, int version) throws IOException {
        readFields((ChatMessage) event, input, version);
    }


}

/*
 * Carries a batch of message changes: changed records, removed message ids, a version stamp, a
 * full-event flag and the provider. It reads and writes two XML forms, chosen by the stanza or
 * writer context. The compact hud form uses short attributes (ts, f, e, mr) and "mc" children
 * under "msg". The verbose form uses named children (fullEvent, messageRemoved, messageChanged
 * with a callerAddress child, extension). Both forms map the same ConnectionRecord fields, so
 * renaming an element or attribute in a writer needs the matching change in its reader.
 */
package server;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class MessageEvent extends AbstractSource {
    /**
     * Raw lists holding ConnectionRecord entries and String ids; readers and writers cast each
     * element back to those types.
     */
    public List messages = new LinkedList();
    public List removedMessageIds = new LinkedList();
    public VersionStamp messagesStamp;
    public boolean fullEvent;

    private static final NamePair FULL_EVENT_NAME = new NamePair("urn:com.ixtanex:hud", "fullEvent");
    private static final NamePair MESSAGE_REMOVED_NAME = new NamePair("urn:com.ixtanex:hud", "messageRemoved");
    private static final NamePair MESSAGE_CHANGED_NAME = new NamePair("urn:com.ixtanex:hud", "messageChanged");
    private static final NamePair CALLER_ADDRESS_NAME = new NamePair("urn:com.ixtanex:hud", "callerAddress");
    private static final NamePair EXTENSION_NAME = new NamePair("urn:com.ixtanex:hud", "extension");

    public MessageEvent() {
    }

    public MessageEvent(ServerExtension extendedAcd) {
        this.provider = extendedAcd;
    }

    /**
     * Copies references, not contents, so the copy and the original share the same messages and
     * removedMessageIds lists, and a later parse that clears one clears both.
     */
    public MessageEvent(MessageEvent other) {
        toAddress = other.toAddress;
        fromAddress = other.fromAddress;
        fullEvent = other.fullEvent;
        messages = other.messages;
        removedMessageIds = other.removedMessageIds;
        provider = other.provider;
        messagesStamp = other.messagesStamp;
    }

    @Override
    protected void readContent(StanzaBase t) {
        if (t.getContext().isHud()) {
            readHeader(t);
            messagesStamp = t.connection.getDate("ts");
            fullEvent = t.connection.getBoolean("f");
            provider = (ServerExtension) t.connection.getTarget("e");
            // The compact form replaces the removed-id list outright with the one read from "mr".
            removedMessageIds = t.connection.getStringList("mr");
            for (XmlElement dm : (Collection<XmlElement>) t.connection.getChildElements()) {
                // Each "msg" child runs parseMessages, which clears messages first, so with more
                // than one "msg" only the last one's records remain.
                if ("msg".equals(dm.getQName().name))
                    messages = parseMessages(dm);
            }
        } else {
            readFromStream(t);
        }
    }

    private List parseMessages(XmlElement dm) {
        // Clears and refills the current list object rather than making a new one, so anyone
        // holding that list sees the new records.
        messages.clear();
        for (XmlElement element : (Collection<XmlElement>) dm.getChildElements()) {
            if ("mc".equals(element.getQName().name)) {
                ConnectionRecord record = new ConnectionRecord();
                // Compact attribute names map onto record fields: id to sessionId, n to label, d
                // to endTime, r to startTime, f to flag, s to description, a to context.
                record.sessionId = element.getAttribute("id");
                record.label = element.getAttribute("n");
                record.endTime = element.getLong("d");
                record.startTime = element.getLong("r");
                record.flag = element.getInt("f");
                record.description = element.getAttribute("s");
                record.context = element.getTarget("a");
                messages.add(record);
            }
        }
        return messages;
    }

    @Override
    public void readFromStream(StanzaBase t) {
        readHeader(t);
        messagesStamp = t.connection.getDate("ts");
        // Unlike the compact form, the verbose reader appends to the existing lists without
        // clearing them.
        for (XmlElement dm : (Collection<XmlElement>) t.connection.getChildElements()) {
            if (FULL_EVENT_NAME.equals(dm.getQName())) {
                fullEvent = dm.getBoolean("value");
            } else if (MESSAGE_REMOVED_NAME.equals(dm.getQName())) {
                removedMessageIds.add(dm.getAttribute("value"));
            } else if (MESSAGE_CHANGED_NAME.equals(dm.getQName())) {
                ConnectionRecord record = new ConnectionRecord();
                record.sessionId = dm.getAttribute("messageId");
                record.label = dm.getAttribute("callerName");
                record.endTime = dm.getLong("date");
                record.startTime = dm.getLong("duration");
                record.flag = dm.getInt("flag");
                record.description = dm.getAttribute("state");

                XmlElement element = dm.findChildElement(CALLER_ADDRESS_NAME);
                String type = element.getAttribute("type");
                String value = element.getAttribute("value");
                // context is set only when the callerAddress element has both type and value;
                // otherwise the record keeps its default context.
                if (type != null && value != null)
                    record.context = Target.fromParts(type, value);

                messages.add(record);
            } else if (EXTENSION_NAME.equals(dm.getQName())) {
                provider = ServerExtension.parse(dm.getAttribute("value"));
            }
        }
    }

    @Override
    protected void writeContent(XmlWriter l) {
        if (l.getContext().isHud()) {
            writeHeader(l);
            l.attribute("ts", messagesStamp);
            l.attribute("f", fullEvent);
            l.attribute("e", provider);

            // In the compact form, removed ids are written only for a partial event; the verbose
            // form always writes them.
            if (!fullEvent) {
                l.attributeList("mr", removedMessageIds);
            }
            l.endElement();

            l.openElement("msg").endElement();

            // Each record becomes one "mc" element with the same short names the compact reader
            // expects.
            for (Object message1 : messages) {
                ConnectionRecord message = (ConnectionRecord) message1;
                l.openElement("mc");

                l.attribute("id", (CharSequence) message.sessionId);
                l.attribute("n", (CharSequence) message.label);
                l.attribute("d", message.endTime);
                l.attribute("r", message.startTime);
                l.attribute("f", message.flag);
                l.attribute("s", (CharSequence) message.description);
                l.attribute("a", message.context);

                l.closeDocument();
            }
            l.closeElement("msg");
            writeFooter(l);
        } else {
            writeBuffered(l);
        }
    }

    @Override
    protected void writeBuffered(XmlWriter l) {
        writeHeader(l);
        l.attribute("ts", messagesStamp);
        l.endElement();

        l.openElement("fullEvent").attribute("value", fullEvent).closeDocument();
        // Calls provider.toString(), so this form requires a non-null provider.
        l.openElement("extension").attribute("value", (CharSequence) provider.toString()).closeDocument();

        for (Object removedMessageId : removedMessageIds) {
            String mid = (String) removedMessageId;
            l.openElement("messageRemoved").attribute("value", (CharSequence) mid).closeDocument();
        }

        for (Object message1 : messages) {
            ConnectionRecord message = (ConnectionRecord) message1;
            l.openElement("messageChanged")
                    .attribute("messageId", (CharSequence) message.sessionId)
                    .attribute("callerName", (CharSequence) message.label)
                    .attribute("date", message.endTime)
                    .attribute("duration", message.startTime)
                    .attribute("flag", message.flag)
                    .attribute("state", (CharSequence) message.description);
            l.endElement();

            // The reader rebuilds context from these two attributes with Target.fromParts, so the
            // kind and the string must round-trip.
            l.openElement("callerAddress")
                    .attribute("type", (CharSequence) message.context.getKind().toString())
                    .attribute("value", (CharSequence) message.context.toString())
                    .closeDocument();
            l.closeElement("messageChanged");
        }

        writeFooter(l);
    }

    /**
     * The default instance, the state and the serializer all resolve to the single
     * MessageEventSerializer instance.
     */
    @Override
    public MessageEventSerializer getDefaultInstance() {
        return MessageEventSerializer.INSTANCE;
    }

    @Override
    public NotifyType getTypedSerializer() {
        return getDefaultInstance();
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getDefaultInstance();
    }
}

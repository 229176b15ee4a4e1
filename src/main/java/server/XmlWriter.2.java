package server;

import java.util.Collection;
import java.util.Map;

/**
 * XML output. Most methods return this writer so calls chain; named setters take the attribute
 * name first.
 */
public interface XmlWriter extends TextOutput, ElementOutput {
    /**
     * Callers pick wire forms from this. AbstractIdentifiedEvent, for example, writes "id" or
     * "callId" according to usesIdAttribute.
     */
    ConnectionInfo getConnectionInfo();

    XmlWriter writeChars(CharSequence a);

    XmlWriter startElement(String name);

    XmlWriter setAttribute(NamePair name, CharSequence value);

    XmlWriter setBoolean(String name, boolean value);

    XmlWriter setInt(String name, int value);

    XmlWriter setLong(String name, long value);

    XmlWriter setString(String name, String value);

    XmlWriter setText(String name, CharSequence value);

    XmlWriter closeDocument();

    XmlWriter build();

    XmlWriter endElement();

    XmlWriter setBuffer(String name, Buffer buf);

    /**
     * Returns void, so it ends a call chain.
     */
    void flush();

    XmlWriter setAuthMechanism(String name, AuthMechanism mode);

    XmlWriter setCallType(String name, CallType type);

    XmlWriter setDirection(String name, ConnectionDirection direction);

    XmlWriter setJid(String name, Jid jid);

    XmlWriter setChatRole(String name, ChatRole chatRole);

    XmlWriter setToggleState(String name, ToggleState state);

    XmlWriter setVersionedId(String name, VersionedId id);

    XmlWriter setServerName(String name, ServerName name2);

    XmlWriter setDate(String name, VersionStamp ts);

    XmlWriter setDeviceId(String name, DeviceId id);

    XmlWriter setMap(String name, Map map);

    XmlWriter setValues(String name, Collection values);

    XmlWriter setEntries(String name, Collection elements);

    XmlWriter setNames(String name, Collection names);

    XmlWriter closeTag(String name);

    XmlWriter openTag(String name);

    XmlWriter writeEmptyElement();

    XmlWriter writeBytes(byte bytes[]);

    XmlWriter writeBytes(byte array[], int count);

    XmlWriter writeTagName(String localName);

    XmlWriter writeAttributeName(String key);

    XmlWriter writeChar(char c);

    XmlWriter writeRaw(String rawString);

    void setPretty(boolean pretty);

    XmlWriter addChild(XmlElement e);

    XmlWriter writeJid(Jid from);

    void reset();

    XmlWriter writeJidPair(Jid from, Jid to);

    XmlWriter writeJidPair(Jid from, Jid to, boolean numeric);

    boolean isPretty();

    boolean isReady();

    boolean isFlushed();

    XmlWriter setCollection(String key, Collection values);

    XmlWriter setList(String key, Collection list);

    XmlWriter setCallerId(String key, CallerId number);

    void appendJid(Jid from, Jid to, String openTag, String closeTag);

    void writeWithHandler(long len, ItemHandler flush, boolean useBuffer, PacketHandler handler);

    String contents();
}

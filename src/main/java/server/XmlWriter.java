/*
 * Chainable writer for XML and event output on a connection. The abstract methods do the writing,
 * and the default methods are aliases that forward to them. The attribute overloads choose a typed
 * setter by Java overload resolution on the value's static type. Target and CallState values are
 * rendered for the connection returned by getConnectionInfo(), which also backs getContext,
 * getOptions and getSession. Most methods return this writer, so calls can be chained.
 */
package server;

import java.util.Collection;
import java.util.Map;

public interface XmlWriter extends TextOutput, ElementOutput, MarkupWriter, BufferFlusher {
    /**
     * Read on each call by the defaults that render connection-dependent values.
     */
    ConnectionInfo getConnectionInfo();

    /**
     * writeText and appendEscaped route here, while text, appendRaw, append, write and writeLine
     * go to writeRaw.
     */
    XmlWriter writeChars(CharSequence a);

    XmlWriter startElement(String name);

    XmlWriter setAttribute(NamePair name, CharSequence value);

    XmlWriter setBoolean(String name, boolean value);

    XmlWriter setInt(String name, int value);

    XmlWriter setLong(String name, long value);

    XmlWriter setString(String name, String value);

    XmlWriter setText(String name, CharSequence value);

    /**
     * The no-argument endTag() and closeElement() map here.
     */
    XmlWriter closeDocument();

    XmlWriter build();

    /**
     * closeStartTag() maps here, whereas endElement(String) with a name goes to closeTag instead.
     */
    XmlWriter endElement();

    XmlWriter setBuffer(String name, Buffer buf);

    void flush();

    XmlWriter setAuthMechanism(String name, AuthMechanism mode);

    XmlWriter setCallType(String name, CallType type);

    XmlWriter setDirection(String name, ConnectionDirection direction);

    XmlWriter setJid(String name, Jid jid);

    XmlWriter setChatRole(String name, MessageType chatRole);

    XmlWriter setToggleState(String name, ToggleState state);

    XmlWriter setVersionedId(String name, VersionedId id);

    XmlWriter setServerName(String name, ServerName name2);

    XmlWriter setDate(String name, VersionStamp ts);

    XmlWriter setDeviceId(String name, DeviceId id);

    XmlWriter setMap(String name, Map map);

    XmlWriter setValues(String name, Collection values);

    XmlWriter setEntries(String name, Collection elements);

    XmlWriter setNames(String name, Collection names);

    /**
     * closeElement, endTag and endElement, each with a name, all map here.
     */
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

    /**
     * writeAddresses forwards to this three-argument form.
     */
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

    /**
     * Starts an iq element with the given from, to, id and type attributes (null ones left out) and
     * ends its start tag; writeIqEnd closes it.
     */
    void writeIqHeader(Jid from, Jid to, String id, String type);

    void writeIqEnd();

    // The names callers use for the members above. attribute(name, value) and its synonyms
    // writeAttribute, addAttribute and writeField pick the typed setter by the value's type.

    default XmlWriter attribute(String name, CharSequence value) {
        // A String argument picks attribute(String, String) and so setString; other CharSequence
        // values, or a String cast to CharSequence, pick this overload and setText.
        return setText(name, value);
    }

    default XmlWriter attribute(String name, String value) {
        return setString(name, value);
    }

    default XmlWriter attribute(String name, Buffer value) {
        return setBuffer(name, value);
    }

    default XmlWriter attribute(String name, boolean value) {
        return setBoolean(name, value);
    }

    default XmlWriter attribute(String name, int value) {
        return setInt(name, value);
    }

    default XmlWriter attribute(String name, long value) {
        return setLong(name, value);
    }

    default XmlWriter attribute(String name, AuthMechanism value) {
        return setAuthMechanism(name, value);
    }

    default XmlWriter attribute(String name, CallType value) {
        return setCallType(name, value);
    }

    default XmlWriter attribute(String name, ConnectionDirection value) {
        return setDirection(name, value);
    }

    default XmlWriter attribute(String name, Jid value) {
        return setJid(name, value);
    }

    default XmlWriter attribute(String name, MessageType value) {
        return setChatRole(name, value);
    }

    default XmlWriter attribute(String name, ToggleState value) {
        return setToggleState(name, value);
    }

    default XmlWriter attribute(String name, VersionedId value) {
        return setVersionedId(name, value);
    }

    default XmlWriter attribute(String name, ServerName value) {
        return setServerName(name, value);
    }

    default XmlWriter attribute(String name, VersionStamp value) {
        return setDate(name, value);
    }

    default XmlWriter attribute(String name, DeviceId value) {
        return setDeviceId(name, value);
    }

    default XmlWriter attribute(String name, CallerId value) {
        return setCallerId(name, value);
    }

    default XmlWriter attribute(String name, Map value) {
        return setMap(name, value);
    }

    default XmlWriter attribute(String name, Collection value) {
        // A Collection goes to setList, not to setCollection, setValues, setEntries or setNames.
        return setList(name, value);
    }

    /**
     * A target goes out in its encoded text form for this connection.
     */
    default XmlWriter attribute(String name, Target value) {
        // A null target is passed on as null text instead of being dereferenced.
        return setText(name, value == null ? null : value.toEncodedString(getConnectionInfo()));
    }

    /**
     * A call state goes out as its wire label for this connection.
     */
    default XmlWriter attribute(String name, CallState value) {
        // A null call state is likewise passed on as null text.
        return setText(name, value == null ? null : value.getWireLabel(getConnectionInfo()));
    }

    /**
     * Each writeAttribute overload forwards to the attribute overload with the same parameter
     * type, so both names give the same output.
     */
    default XmlWriter writeAttribute(String name, CharSequence value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, String value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, boolean value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, int value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, long value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, AuthMechanism value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, CallType value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, ConnectionDirection value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, Jid value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, ToggleState value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, VersionedId value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, ServerName value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, VersionStamp value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, DeviceId value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, CallerId value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, Map value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, Target value) {
        return attribute(name, value);
    }

    default XmlWriter writeAttribute(String name, CallState value) {
        return attribute(name, value);
    }

    /**
     * addAttribute and writeField follow the same rule as writeAttribute.
     */
    default XmlWriter addAttribute(String name, CharSequence value) {
        return attribute(name, value);
    }

    default XmlWriter addAttribute(String name, Jid value) {
        return attribute(name, value);
    }

    default XmlWriter writeField(String name, CharSequence value) {
        return attribute(name, value);
    }

    default XmlWriter writeField(String name, int value) {
        return attribute(name, value);
    }

    default XmlWriter writeField(String name, long value) {
        return attribute(name, value);
    }

    default XmlWriter writeField(String name, VersionStamp value) {
        return attribute(name, value);
    }

    default XmlWriter writeField(String name, Target value) {
        return attribute(name, value);
    }

    /**
     * The aliases from here to numberAttribute call their typed setter directly, without going
     * through attribute.
     */
    default XmlWriter addJidAttribute(String name, Jid value) {
        return setJid(name, value);
    }

    default XmlWriter addIntAttribute(String name, int value) {
        return setInt(name, value);
    }

    default XmlWriter stampAttribute(String name, VersionStamp value) {
        return setDate(name, value);
    }

    default XmlWriter writeStamp(String name, VersionStamp value) {
        return setDate(name, value);
    }

    default XmlWriter serverAttribute(String name, ServerName value) {
        return setServerName(name, value);
    }

    default XmlWriter numberAttribute(String name, CallerId value) {
        return setCallerId(name, value);
    }

    default XmlWriter writeAttributeText(String name, CharSequence value) {
        return setText(name, value);
    }

    /**
     * Unlike attribute(String, String), this String form writes through setText.
     */
    default XmlWriter writeAttributeText(String name, String value) {
        return setText(name, value);
    }

    default XmlWriter writeMap(String name, Map value) {
        return setMap(name, value);
    }

    /**
     * writeList, listAttribute and attributeList all go to setList.
     */
    default XmlWriter writeList(String name, Collection value) {
        return setList(name, value);
    }

    default XmlWriter listAttribute(String name, Collection value) {
        return setList(name, value);
    }

    default XmlWriter attributeList(String name, Collection value) {
        return setList(name, value);
    }

    /**
     * openElement and startTag both start an element through startElement.
     */
    default XmlWriter openElement(String name) {
        return startElement(name);
    }

    default XmlWriter startTag(String name) {
        return startElement(name);
    }

    /**
     * Ends the start tag, like endElement().
     */
    default XmlWriter closeStartTag() {
        return endElement();
    }

    default XmlWriter closeElement(String name) {
        return closeTag(name);
    }

    default XmlWriter endTag(String name) {
        return closeTag(name);
    }

    /**
     * Takes a name and closes the element through closeTag, unlike the no-argument endElement().
     */
    default XmlWriter endElement(String name) {
        return closeTag(name);
    }

    /**
     * Closes an element that has no content, like closeDocument().
     */
    default XmlWriter endTag() {
        return closeDocument();
    }

    default XmlWriter closeElement() {
        return closeDocument();
    }

    default XmlWriter writeText(String text) {
        return writeChars(text);
    }

    /**
     * Text its callers have escaped already: written as it is given.
     */
    default XmlWriter text(String text) {
        return writeRaw(text);
    }

    default XmlWriter appendEscaped(String text) {
        return writeChars(text);
    }

    default XmlWriter appendChar(char c) {
        return writeChar(c);
    }

    default XmlWriter appendRaw(String raw) {
        return writeRaw(raw);
    }

    /**
     * append, write and writeLine all write their text as given through writeRaw, with no line
     * break added by writeLine here.
     */
    default XmlWriter append(String raw) {
        return writeRaw(raw);
    }

    default XmlWriter write(String raw) {
        return writeRaw(raw);
    }

    default XmlWriter writeLine(String raw) {
        return writeRaw(raw);
    }

    default ConnectionInfo getContext() {
        return getConnectionInfo();
    }

    default ConnectionInfo getOptions() {
        return getConnectionInfo();
    }

    /**
     * These forward to attribute, so the value is written through an attribute setter; only
     * writeElement(XmlElement) adds a child through addChild.
     */
    default XmlWriter writeElement(String name, CharSequence value) {
        return attribute(name, value);
    }

    default XmlWriter writeElement(String name, ServerName value) {
        return attribute(name, value);
    }

    default XmlWriter writeElement(String name, Jid value) {
        return attribute(name, value);
    }

    default XmlWriter writeElement(XmlElement e) {
        return addChild(e);
    }

    default XmlWriter writeAddresses(Jid first, Jid second, boolean flag) {
        return writeJidPair(first, second, flag);
    }

    default XmlWriter intAttribute(String name, int value) {
        return setInt(name, value);
    }

    default XmlWriter writeBoolean(String name, boolean value) {
        return setBoolean(name, value);
    }

    /**
     * Writes the attribute only when the value is true.
     */
    default XmlWriter attributeIfTrue(String name, boolean value) {
        // For false, nothing is written and the same writer is returned, so a chain continues
        // unchanged.
        return value ? setBoolean(name, true) : this;
    }

    default XmlWriter writeVersionedId(String name, VersionedId value) {
        return setVersionedId(name, value);
    }

    default XmlWriter addElement(String name, VersionStamp value) {
        return setDate(name, value);
    }

    /**
     * The xmlns attribute of the element just started.
     */
    default XmlWriter setNamespace(String namespace) {
        // Written with setString under the name "xmlns"; namespace, writeNamespace and
        // addNamespace all map here.
        return setString("xmlns", namespace);
    }

    default XmlWriter namespace(String namespace) {
        return setNamespace(namespace);
    }

    default XmlWriter writeNamespace(String namespace) {
        return setNamespace(namespace);
    }

    default XmlWriter addNamespace(String namespace) {
        return setNamespace(namespace);
    }

    /**
     * The connection wants the compact HUD dialect (see ConnectionInfo.isHud).
     */
    default boolean isCompact() {
        return getConnectionInfo().isHud();
    }

    default boolean isExtended() {
        // Same answer as isCompact.
        return isCompact();
    }

    /**
     * Whether events go out in their binary (serializer) form (AbstractEvent.write). StanzaWriter
     * keeps this per stream (S2sServerConnection turns it off for a plain XMPP peer); a writer of
     * plain XML documents writes the XML form.
     */
    default boolean isEnabled() {
        return false;
    }

    /**
     * AbstractEvent.write asks the connection (getSession().isRestricted(), isVisibleTo(getSession()),
     * the latter being PacketHandler.shouldSend(ConnectionInfo)).
     */
    default ConnectionInfo getSession() {
        return getConnectionInfo();
    }
}

package server;

import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The markup side shared by the stanza writers (StanzaWriter) and the document writers
 * (BufferedXmlWriter): elements, escaped text and every typed attribute form, written into a
 * pooled buffer through append(char)/write(CharSequence), which subclasses override to stream the
 * text out.
 * <p>
 * The writer keeps the names of the open elements. openTag/startElement begin an element, and its
 * start tag stays open for attributes until endElement() ends it with '>'; any content (text, raw
 * markup, a child element) ends it too. closeDocument() ends the current element ("/>" while its
 * start tag is still open, else its end tag); closeTag(name) and writeAttributeName(name) write
 * the end tag of the named element. An attribute setter called while no start tag is open writes
 * a child element holding the value as text instead; maps always go out as a child element with
 * one attribute per entry, and collections as one attribute of ';'-separated items (the form
 * XmlElement's list getters read).
 */
public abstract class AbstractXmlWriter implements XmlWriter, CharSink {

    protected Buffer buffer;

    protected final CharsetEncoder encoder;

    private final List openElements = new ArrayList();

    private boolean startTagOpen;

    /** The open start tag was begun by raw markup: its element is not among openElements. */
    private boolean rawTagOpen;

    private boolean pretty;

    private boolean enabled;

    /** The last thing written was an end tag or an empty element (pretty printing). */
    private boolean afterElement;

    protected AbstractXmlWriter(CharsetEncoder encoder, int capacity) {
        this.encoder = encoder;
        this.buffer = BufferFactory.allocate(capacity);
    }

    // ---- output: every char goes through append/write ----

    public void append(char c) {
        buffer.append(c);
    }

    public void write(CharSequence seq) {
        if (seq != null) {
            buffer.append(seq);
        }
    }

    /**
     * Markup or text as it is, through write(CharSequence) (a String argument would pick
     * XmlWriter.write(String), which is writeRaw).
     */
    private void raw(CharSequence s) {
        write(s);
    }

    public void writeInt(int codePoint) {
        if (Character.isBmpCodePoint(codePoint)) {
            append((char) codePoint);
        } else {
            append(Character.highSurrogate(codePoint));
            append(Character.lowSurrogate(codePoint));
        }
    }

    public void writeChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            append(chars[i]);
        }
    }

    private void escaped(CharSequence text) {
        if (text != null) {
            XmlEscaper.escape(text.toString(), this);
        }
    }

    // ---- connection / state ----

    /**
     * The wire options values are written for. A document writer writes the plain form.
     */
    public ConnectionInfo getFormat() {
        return ConnectionInfo.DEFAULT;
    }

    public ConnectionInfo getConnectionInfo() {
        return getFormat();
    }

    public boolean isActive() {
        return buffer != null;
    }

    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setPretty(boolean pretty) {
        this.pretty = pretty;
    }

    public boolean isPretty() {
        return pretty;
    }

    /**
     * True when every element begun has been ended.
     */
    public boolean isReady() {
        return openElements.isEmpty() && !startTagOpen;
    }

    /**
     * True when nothing written is left in the buffer.
     */
    public boolean isFlushed() {
        return buffer == null || buffer.length() == 0;
    }

    public String contents() {
        return buffer == null ? "" : buffer.toString();
    }

    @Override
    public String toString() {
        return contents();
    }

    public void reset() {
        if (buffer != null) {
            buffer.setLength(0);
        }
        openElements.clear();
        startTagOpen = false;
        afterElement = false;
    }

    public void free() {
        BufferFactory.release(buffer);
        buffer = null;
    }

    /**
     * Sends what was written. A document writer has no packets: it flushes.
     */
    public void encodeAndSend(long nano, ItemHandler itemHandler, boolean savable, PacketHandler resultHandler) {
        flush();
    }

    public void writeWithHandler(long len, ItemHandler flush, boolean useBuffer, PacketHandler handler) {
        encodeAndSend(len, flush, useBuffer, handler);
    }

    // ---- elements ----

    private void newLine() {
        if (!pretty) {
            return;
        }
        if (buffer != null && buffer.length() == 0) {
            return;
        }
        append('\n');
        for (int i = 0; i < openElements.size(); i++) {
            append(' ');
            append(' ');
        }
    }

    private void endStartTag() {
        if (startTagOpen) {
            append('>');
            startTagOpen = false;
        }
        rawTagOpen = false;
        afterElement = false;
    }

    public XmlWriter startElement(String name) {
        endStartTag();
        newLine();
        append('<');
        raw(name);
        openElements.add(name);
        startTagOpen = true;
        rawTagOpen = false;
        return this;
    }

    public XmlWriter openTag(String name) {
        return startElement(name);
    }

    public XmlWriter writeTagName(String localName) {
        raw(localName);
        return this;
    }

    public XmlWriter endElement() {
        endStartTag();
        return this;
    }

    public XmlWriter writeEmptyElement() {
        if (startTagOpen) {
            closeDocument();
        }
        return this;
    }

    public XmlWriter closeDocument() {
        if (startTagOpen && rawTagOpen) {
            raw("/>");
            startTagOpen = false;
        } else if (startTagOpen) {
            raw("/>");
            startTagOpen = false;
            openElements.remove(openElements.size() - 1);
        } else if (!openElements.isEmpty()) {
            String name = (String) openElements.remove(openElements.size() - 1);
            if (afterElement) {
                newLine();
            }
            raw("</");
            raw(name);
            append('>');
        }
        afterElement = true;
        return this;
    }

    public XmlWriter closeTag(String name) {
        int last = openElements.size() - 1;
        boolean current = last >= 0 && openElements.get(last).equals(name);
        if (startTagOpen && current && !rawTagOpen) {
            return closeDocument();
        }
        boolean nested = afterElement;
        endStartTag();
        if (current) {
            openElements.remove(last);
        }
        if (nested) {
            newLine();
        }
        raw("</");
        raw(name);
        append('>');
        afterElement = true;
        return this;
    }

    public XmlWriter writeAttributeName(String key) {
        return closeTag(key);
    }

    public XmlWriter addChild(XmlElement e) {
        if (e != null) {
            e.writeTo(this);
        }
        return this;
    }

    public XmlWriter writeElement(XmlElement value) {
        return addChild(value);
    }

    public XmlWriter closeElement() {
        return closeDocument();
    }

    // ---- text ----

    public XmlWriter writeChars(CharSequence a) {
        endStartTag();
        escaped(a);
        return this;
    }

    public XmlWriter writeText(String str) {
        return writeChars(str);
    }

    public XmlWriter writeChar(char c) {
        if (c == '>' && startTagOpen) {
            return endElement();
        }
        endStartTag();
        XmlEscaper.escape(c, this);
        return this;
    }

    /**
     * Markup as it is; markup that leaves a start tag open ("<iq type='result'") takes the
     * attributes set next, up to endElement() (or closeDocument(), which ends it with "/>"), and
     * raw markup written next goes on inside that start tag until its own '>' ends it.
     */
    public XmlWriter writeRaw(String rawString) {
        if (!rawTagOpen) {
            endStartTag();
        }
        raw(rawString);
        int lt = rawString == null ? -1 : rawString.lastIndexOf('<');
        int gt = rawString == null ? -1 : rawString.lastIndexOf('>');
        if (lt > gt && "/!?".indexOf(rawString.charAt(Math.min(lt + 1, rawString.length() - 1))) < 0) {
            startTagOpen = true;
            rawTagOpen = true;
        } else if (gt >= 0) {
            startTagOpen = false;
            rawTagOpen = false;
        }
        return this;
    }

    public XmlWriter writeComment(String content) {
        endStartTag();
        newLine();
        raw("<!--");
        raw(content);
        raw("-->");
        return this;
    }

    /**
     * The bytes as Base64 text (XmlElement.getData reads them back).
     */
    public XmlWriter writeBytes(byte[] bytes) {
        return writeBytes(bytes, bytes == null ? 0 : bytes.length);
    }

    public XmlWriter writeBytes(byte[] array, int count) {
        endStartTag();
        if (array != null && count > 0) {
            byte[] data = array;
            if (count < array.length) {
                data = new byte[count];
                System.arraycopy(array, 0, data, 0, count);
            }
            writeChars(Base64Codec.encode(data));
        }
        return this;
    }

    public XmlWriter writeJid(Jid from) {
        if (from != null) {
            writeChars(from.toStringFor(getConnectionInfo()));
        }
        return this;
    }

    // ---- attributes ----

    /**
     * One attribute of the open start tag; without an open start tag, a child element holding the
     * value as text. A null value writes nothing.
     */
    private XmlWriter value(String name, CharSequence value) {
        if (value == null) {
            return this;
        }
        if (startTagOpen) {
            append(' ');
            raw(name);
            raw("=\"");
            escaped(value);
            append('"');
        } else {
            startElement(name);
            endStartTag();
            escaped(value);
            closeTag(name);
        }
        return this;
    }

    /**
     * Writes a value formatted into a pooled buffer by its own appendTo/writeTo.
     */
    private XmlWriter formatted(String name, Buffer formatted) {
        try {
            return value(name, formatted);
        } finally {
            BufferFactory.release(formatted);
        }
    }

    public XmlWriter writeAttribute(String name, String value) {
        return value(name, value);
    }

    public XmlWriter attribute(String name, String value) {
        return value(name, value);
    }

    public XmlWriter setString(String name, String value) {
        return value(name, value);
    }

    public XmlWriter setText(String name, CharSequence value) {
        return value(name, value);
    }

    public XmlWriter attribute(String name, CharSequence value) {
        return value(name, value);
    }

    public XmlWriter setBuffer(String name, Buffer buf) {
        return value(name, buf);
    }

    public XmlWriter setAttribute(NamePair name, CharSequence value) {
        return value(StringUtils.isEmpty(name.key) ? name.name : name.key + ":" + name.name, value);
    }

    public XmlWriter attribute(NamePair pair, CharSequence value) {
        return setAttribute(pair, value);
    }

    public XmlWriter setBoolean(String name, boolean value) {
        return value(name, value ? "true" : "false");
    }

    public XmlWriter setInt(String name, int value) {
        return value(name, Integer.toString(value));
    }

    public XmlWriter setLong(String name, long value) {
        return value(name, Long.toString(value));
    }

    public XmlWriter setAuthMechanism(String name, AuthMechanism mode) {
        return value(name, mode == null ? null : mode.encode(getConnectionInfo()));
    }

    public XmlWriter setCallType(String name, CallType type) {
        return value(name, type == null ? null : type.format(getConnectionInfo()));
    }

    public XmlWriter setDirection(String name, ConnectionDirection direction) {
        if (direction == null) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        direction.appendTo(b, getConnectionInfo());
        return formatted(name, b);
    }

    public XmlWriter setJid(String name, Jid jid) {
        return attribute(name, jid, false);
    }

    /**
     * @param plain true to write the plain server name (Jid.appendTo's skipEscaping)
     */
    public XmlWriter attribute(String name, Jid jid, boolean plain) {
        if (jid == null) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        jid.appendTo(b, getConnectionInfo(), plain);
        return formatted(name, b);
    }

    public XmlWriter setChatRole(String name, MessageType chatRole) {
        if (chatRole == null) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        chatRole.writeTo(b, getConnectionInfo());
        return formatted(name, b);
    }

    public XmlWriter setToggleState(String name, ToggleState state) {
        if (state == null) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        state.appendTo(b, getConnectionInfo());
        return formatted(name, b);
    }

    public XmlWriter setVersionedId(String name, VersionedId id) {
        return value(name, id == null ? null : id.format(getConnectionInfo()));
    }

    public XmlWriter setServerName(String name, ServerName name2) {
        if (name2 == null) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        name2.appendTo(b, getConnectionInfo());
        return formatted(name, b);
    }

    public XmlWriter setDate(String name, VersionStamp ts) {
        return value(name, ts == null ? null : ts.format(getConnectionInfo()));
    }

    public XmlWriter setDeviceId(String name, DeviceId id) {
        return value(name, id == null ? null : id.format(getConnectionInfo()));
    }

    public XmlWriter setCallerId(String key, CallerId number) {
        if (number == null) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        number.appendTo(b, getConnectionInfo());
        return formatted(key, b);
    }

    /**
     * Appends one value in its wire form for this connection.
     */
    private void appendItem(Buffer b, Object item) {
        ConnectionInfo info = getConnectionInfo();
        if (item instanceof Jid) {
            ((Jid) item).appendTo(b, info);
        } else if (item instanceof Target) {
            b.append(((Target) item).toEncodedString(info));
        } else if (item instanceof VersionedId) {
            ((VersionedId) item).appendTo(b, info);
        } else if (item instanceof ServerName) {
            ((ServerName) item).appendTo(b, info);
        } else if (item instanceof VersionStamp) {
            ((VersionStamp) item).writeTo(b, info);
        } else if (item instanceof DeviceId) {
            ((DeviceId) item).appendTo(b, info);
        } else if (item instanceof CallerId) {
            ((CallerId) item).appendTo(b, info);
        } else if (item instanceof CallType) {
            ((CallType) item).appendTo(b, info);
        } else if (item instanceof ToggleState) {
            ((ToggleState) item).appendTo(b, info);
        } else if (item instanceof MessageType) {
            ((MessageType) item).writeTo(b, info);
        } else if (item instanceof ConnectionDirection) {
            ((ConnectionDirection) item).appendTo(b, info);
        } else if (item instanceof AuthMechanism) {
            b.append(((AuthMechanism) item).encode(info));
        } else {
            b.append(String.valueOf(item));
        }
    }

    /**
     * The items as one attribute, separated by ';'. A null or empty collection writes nothing.
     */
    public XmlWriter setList(String key, Collection list) {
        if (list == null || list.isEmpty()) {
            return this;
        }
        Buffer b = BufferFactory.allocateDefault();
        boolean first = true;
        for (Iterator i = list.iterator(); i.hasNext();) {
            if (!first) {
                b.append(';');
            }
            appendItem(b, i.next());
            first = false;
        }
        return formatted(key, b);
    }

    public XmlWriter setCollection(String key, Collection values) {
        return setList(key, values);
    }

    public XmlWriter setValues(String name, Collection values) {
        return setList(name, values);
    }

    public XmlWriter setEntries(String name, Collection elements) {
        return setList(name, elements);
    }

    public XmlWriter setNames(String name, Collection names) {
        return setList(name, names);
    }

    public XmlWriter attributeObjects(String name, Collection values) {
        return setList(name, values);
    }

    /**
     * A child element with one attribute per entry (read back with XmlElement.copyAttributesTo).
     * A null map writes nothing.
     */
    public XmlWriter setMap(String name, Map map) {
        if (map == null) {
            return this;
        }
        startElement(name);
        for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() == null) {
                continue;
            }
            Buffer b = BufferFactory.allocateDefault();
            appendItem(b, e.getValue());
            formatted(String.valueOf(e.getKey()), b);
        }
        return closeDocument();
    }

    public XmlWriter attributeMap(String name, Map map) {
        return setMap(name, map);
    }

    // ---- addresses and stanza frames ----

    /**
     * The first address as "to", the second as "from" (AbstractEvent passes its to and from
     * addresses in this order); a null address is left out.
     */
    public XmlWriter writeJidPair(Jid to, Jid from) {
        return writeJidPair(to, from, false);
    }

    public XmlWriter writeJidPair(Jid to, Jid from, boolean plain) {
        return addressed(to, from, plain);
    }

    public XmlWriter writeAddressed(Jid to, Jid from) {
        return addressed(to, from, false);
    }

    public XmlWriter addressed(Jid to, Jid from, boolean skipsIllegalDTIs) {
        attribute("to", to, skipsIllegalDTIs);
        attribute("from", from, skipsIllegalDTIs);
        return this;
    }

    /**
     * Raw start markup, the address attributes, raw end markup, e.g.
     * appendJid(from, to, "&lt;presence", "/&gt;").
     */
    public void appendJid(Jid from, Jid to, String openTag, String closeTag) {
        writeRaw(openTag);
        startTagOpen = true;
        addressed(to, from, false);
        startTagOpen = false;
        raw(closeTag);
    }

    public XmlWriter writeStreamError(String message) {
        writeRaw("<stream:error>");
        writeRaw("<defined-condition xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>");
        writeRaw("<text xmlns='urn:ietf:params:xml:ns:xmpp-streams' xml:lang='en'>");
        writeChars(message);
        writeRaw("</text>");
        writeRaw("</stream:error>");
        return this;
    }

    public XmlWriter build() {
        return writeRaw("</stream:stream>");
    }

    public void writeIqHeader(Jid from, Jid to, String id, String type) {
        openTag("iq");
        setJid("from", from);
        setJid("to", to);
        setString("id", id);
        setString("type", type);
        endElement();
    }

    /**
     * The end tag of the iq begun by writeIqHeader.
     */
    public void writeIqEnd() {
        closeTag("iq");
    }

    // ---- members XmlWriter and MarkupWriter both declare, with XmlWriter's return type ----

    public XmlWriter openElement(String name) {
        return startElement(name);
    }

    public XmlWriter writeAttribute(String name, CharSequence value) {
        return value(name, value);
    }

    public XmlWriter writeAttribute(String name, boolean value) {
        return setBoolean(name, value);
    }

    public XmlWriter writeAttributeText(String name, String value) {
        return value(name, value);
    }

    public XmlWriter attributeList(String name, Collection values) {
        return setList(name, values);
    }
}

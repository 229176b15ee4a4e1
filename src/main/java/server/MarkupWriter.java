package server;

import java.util.Collection;
import java.util.Map;

/**
 * Fluent interface for emitting markup. Most methods return a MarkupWriter, so calls can be
 * chained. Typed attribute overloads write values such as Jid, DeviceId, VersionStamp, numbers and
 * booleans. The default methods at the end only forward to the core methods, so implementations
 * need no extra code for those alternative names.
 */
public interface MarkupWriter {

	MarkupWriter openTag(String elementName);

	MarkupWriter writeBytes(byte[] ch);

	MarkupWriter writeText(String str);

	MarkupWriter writeChars(CharSequence content);

	MarkupWriter closeTag(String elementName);

	void flush();

	MarkupWriter endElement();

	MarkupWriter closeDocument();

	MarkupWriter writeAttributeName(String name);

	MarkupWriter writeAttribute(String name, String value);

	MarkupWriter writeComment(String content);

	MarkupWriter attributeList(String name,
			Collection values);

	MarkupWriter attributeObjects(String name, Collection values);

	MarkupWriter attribute(String name, Jid value);

	MarkupWriter attribute(String name, Jid value, boolean full);

	MarkupWriter attribute(String name, CharSequence value);

	MarkupWriter attribute(NamePair pair, CharSequence value);

	MarkupWriter writeElement(XmlElement value);

	MarkupWriter writeJid(Jid value);

	MarkupWriter attribute(String name, ServerName sameKind);

	MarkupWriter writeChar(char c);

	MarkupWriter attributeMap(String string, Map users);

	MarkupWriter attribute(String name, boolean value);

	MarkupWriter attribute(String name, int value);

	MarkupWriter attribute(String name, long value);

	MarkupWriter attribute(String name, VersionStamp value);

	MarkupWriter attribute(String name, DeviceId value);

	MarkupWriter attribute(String name, Target value);

	MarkupWriter attribute(String name, MessageType value);

	/**
	 * A String value selects this overload rather than the CharSequence one, because String is the
	 * more specific parameter type.
	 */
	MarkupWriter attribute(String string, String format);

	MarkupWriter attribute(String name, VersionedId value);

	MarkupWriter attribute(String attrName, CallType transfer);

	MarkupWriter attribute(String attrName, CallState callState);

	void free();

	/*
	 * Names under which ExtensionConfig and VoicemailSettings call the start tag and attribute
	 * writers.
	 */
	default MarkupWriter openElement(String elementName) {
		return openTag(elementName);
	}

	/**
	 * Forwards to the abstract writeAttribute taking two Strings, not to attribute, so each
	 * implementation decides how that pair is written.
	 */
	default MarkupWriter writeAttributeText(String name, String value) {
		return writeAttribute(name, value);
	}

	default MarkupWriter writeBooleanAttribute(String name, boolean value) {
		return attribute(name, value);
	}

	default MarkupWriter writeIntAttribute(String name, int value) {
		return attribute(name, value);
	}

	/**
	 * Only non-String CharSequence values reach this default, since a String argument resolves to
	 * the more specific two-String writeAttribute; it forwards to attribute with CharSequence.
	 */
	default MarkupWriter writeAttribute(String name, CharSequence value) {
		return attribute(name, value);
	}

	/**
	 * Same shape as writeBooleanAttribute; both end in attribute with a boolean, so the two names
	 * always produce identical output.
	 */
	default MarkupWriter writeAttribute(String name, boolean value) {
		return attribute(name, value);
	}

}

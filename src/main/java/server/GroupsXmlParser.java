/*
 * Parses a groups XML file with SAX into an EntryStore that maps each server label to a
 * VersionedRecord of GroupEntry objects. A top-level permissions element opens a record, and group
 * elements nested in it build GroupEntry objects. Permissions or members elements inside a group
 * fill that group's items, headers or params from comma-separated id attributes. currentGroup and
 * currentPermissions track the open elements between startElement and endElement calls, so one
 * instance handles one document at a time. load returns the same store object on each call.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GroupsXmlParser extends DefaultHandler {
	private final SAXParser parser;
	/**
	 * Collects element text across characters callbacks; it is reset at the start of each element.
	 */
	final Buffer textBuffer = BufferFactory.allocateDefault();

	private final EntryStore config = new EntryStore();
	private GroupEntry currentGroup;
	private VersionedRecord currentPermissions;

	public GroupsXmlParser() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		// external entities are never resolved while reading the groups file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		this.parser = factory.newSAXParser();
	}

	@Override
	public void characters(char[] chars, int start, int length) {
		textBuffer.append(chars, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		textBuffer.setLength(0);

		// An opt element starts a fresh result, emptying entries left by an earlier load.
		if ("opt".equals(qName)) {
			config.clear();
		} else if ("permissions".equals(qName)) {
			// Inside a group, a permissions element with more than one attribute becomes a
			// group-to-ids header, and otherwise its id list joins the group's items. Outside a
			// group, it opens a new server record.
			if (currentGroup != null) {
				if (attributes.getLength() > 1) {
					String group = StringPool.getPooled(attributes.getValue("group"));
					String value = attributes.getValue("ids");
					List data = splitIds(value);
					currentGroup.headers.put(group, data);
				} else {
					String value = attributes.getValue("id");
					currentGroup.items.addAll(splitIds(value));
				}
			} else {
				assert currentPermissions == null;
				currentPermissions = new VersionedRecord();
				currentPermissions.setLabel(attributes.getValue("server_id"));
				currentPermissions.setVersion(attributes.getValue("version"));
			}
		} else if ("group".equals(qName)) {
			assert currentGroup == null;
			currentGroup = new GroupEntry();
			currentGroup.setNumber(attributes.getValue("id"));
			currentGroup.setFormatted(attributes.getValue("autoAdd"));
			currentGroup.setAddress(attributes.getValue("ext"));
			currentGroup.setPrefix(attributes.getValue("hud-default-group"));
			currentGroup.setEnabled(Boolean.parseBoolean(attributes.getValue("department")));
			currentGroup.setName(attributes.getValue("name"));
		} else if ("members".equals(qName)) {
			assert currentGroup != null;
			String value = attributes.getValue("ext");
			String value1 = attributes.getValue("server");
			List data = splitIds(value);
			currentGroup.params.put(value1, data);
		} else {
			// An unknown element name fails only when assertions are enabled; otherwise it is
			// ignored.
			assert false: qName + " not found";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("opt".equals(qName)) {
			// nothing to close
		} else if ("group".equals(qName)) {
			assert currentGroup != null;
			assert currentPermissions != null;
			currentPermissions.entries.add(currentGroup);
			currentGroup = null;
		} else if ("permissions".equals(qName) && currentGroup == null) {
			assert currentPermissions != null;
			config.entries.put(currentPermissions.getLabel(), currentPermissions);
			currentPermissions = null;
		}
	}

	public EntryStore load(File file) throws IOException, SAXException {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			InputSource source = new InputSource(stream);
			// reset lets the same SAXParser be reused across load calls.
			parser.reset();
			parser.parse(source, this);
		} finally {
			FileUtils2.closeQuietly(stream);
		}
		return config;
	}

	/**
	 * Each comma-separated part is pooled through StringPool and kept in its original order.
	 */
	private List splitIds(String s) {
		String[] parts = StringUtils.split(s, ',');
		ArrayList list = new ArrayList();
		String[] copy = parts;

		for (String part : copy) {
			list.add(StringPool.getPooled(part));
		}

		return list;
	}
}

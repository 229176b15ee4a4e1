/*
 * Reads a host list from an XML file with SAX into a map from each host's id to a map of its other
 * attributes. parse resets the parser and clears the shared hosts map. It then lets startElement
 * call parseHost for each "host" element and returns a copy of the map. Because hosts is instance
 * state reused by every parse, one instance must not parse two files at the same time.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HostConfigParser extends DefaultHandler {

	private final Map hosts = new HashMap();
	private final SAXParser parser;
	
	public HostConfigParser() throws ParserConfigurationException, SAXException 
	{
		SAXParserFactory fact = SAXParserFactory.newInstance();
		// These settings turn off validation and stop the parser from fetching external entities
		// and external DTDs.
		fact.setValidating(false);
		// external entities and DTDs are never loaded
		fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
		fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser = fact.newSAXParser();
	}

	public Map parse(File input) throws IOException, SAXException 
	{
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(input);
			InputSource source = new InputSource(fis);
			// The reset and clear happen before parsing so nothing is left over from an earlier
			// file. Returning a copy means later parses cannot change a map already handed out.
			parser.reset();
			hosts.clear();
			parser.parse(source, this);
			return new HashMap(hosts);
		}
		finally {
			// Runs whether parsing succeeds or throws, so the file stream is closed in both cases.
			FileUtils2.closeQuietly(fis);
		}
	}

	public void startElement(String uri, String ln, String qn, Attributes atts) 
	{
		// Only "servers" and "host" are recognized, matched by qualified name; all other elements
		// and their attributes are ignored.
		if ("servers".equals(qn)) {
			return;
		}
		else if ("host".equals(qn)) {
			parseHost(atts);
		}
		
	}

	private void parseHost(Attributes atts) 
	{
		String id = null;
		Map attrs = new HashMap();
		
		int len = atts.getLength();
		for (int i = 0; i < len; ++i) {
			String attrName = atts.getQName(i);
			String attrValue = atts.getValue(i);
			
			// Every attribute other than id goes into the host's map under its qualified name.
			if ("id".equals(attrName)) {
				id = attrValue;
			}
			else {
				// put everything
				attrs.put(attrName, attrValue);
			}
		}
		
		// A host without an id attribute is stored under the null key, which HashMap allows. Hosts
		// with the same id overwrite each other, so the last one in the file wins.
		hosts.put(id, attrs);
	}
	
}

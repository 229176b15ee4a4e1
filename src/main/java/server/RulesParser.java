/*
 * A SAX handler that turns a rules XML file into a ServerConfig. A "location" element sets the
 * current country, and an element named after a CallDirection constant sets the current rule type.
 * Each "pattern" inside both adds an entry from its match, replace and description attributes.
 * "formatting" and "phone" are skipped and anything else is logged. The country, rule type, file
 * name and result set live in fields that the callbacks share during one parseFile call.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RulesParser extends DefaultHandler {
    private static final Set IGNORED_ELEMENTS = new HashSet();
    private static final Set RULE_TYPES = new HashSet();

    static {
        IGNORED_ELEMENTS.add("formatting");
        IGNORED_ELEMENTS.add("phone");
        // Rule-type element names are exactly the CallDirection constant names, so
        // CallDirection.valueOf in addPattern always receives a name it knows.
        for (CallDirection type : CallDirection.values()) {
            RULE_TYPES.add(type.name());
        }
    }

    private final SAXParser saxParser;

    private String country;
    private String ruleType;
    private String filename;
    private ServerConfig ruleSet;

    public RulesParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        // Keep external entities out of the parsed file.
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxParser = spf.newSAXParser();
    }

    private void addPattern(String country, String ruleType, Attributes attributes) {
        // A pattern outside a location or outside a rule-type element is dropped without a log
        // entry.
        if (country == null) {
            return;
        }
        if (ruleType == null) {
            return;
        }

        final String pattern = attributes.getValue("match");
        final String replacement = attributes.getValue("replace");
        final String description = attributes.getValue("description");
        // Absent attributes come back from Attributes.getValue as null and are passed on as such.
        ruleSet.addEntry(country, CallDirection.valueOf(ruleType), pattern, replacement, description);
    }

    public ServerConfig parseFile(File file) throws IOException, SAXException {
        filename = file.getAbsolutePath();
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            InputSource src = new InputSource(fin);
            // Resetting lets the one parser built in the constructor be reused for each file.
            saxParser.reset();
            saxParser.parse(src, this);
            FileUtils2.closeQuietly(fin);
        } catch (Throwable e) {
            FileUtils2.closeQuietly(fin);
            throw e;
        }
        final ServerConfig ruleSet = this.ruleSet;
        // Clearing the field hands the set to the caller alone; startDocument creates a fresh one
        // for the next file.
        this.ruleSet = null;
        return ruleSet;
    }

    @Override
    public void startDocument() {
        ruleSet = new ServerConfig();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (IGNORED_ELEMENTS.contains(qName)) {
            return;
        }
        if ("location".equals(qName)) {
            // Locations may not nest, nor may rule-type elements; the asserts check this when
            // assertions are on.
            assert country == null;
            country = attributes.getValue("country");
        } else if (RULE_TYPES.contains(qName)) {
            assert ruleType == null;
            ruleType = qName;
        } else if ("pattern".equals(qName)) {
            addPattern(country, ruleType, attributes);
        } else {
            Log.logSevere("Unexpected element \"" + qName + "\" in " + filename);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (IGNORED_ELEMENTS.contains(qName)) {
            return;
        }
        if ("location".equals(qName)) {
            assert country != null;
            country = null;
        } else if (RULE_TYPES.contains(qName)) {
            assert ruleType != null;
            ruleType = null;
        } else if (!"pattern".equals(qName)) {
            Log.logSevere("Unexpected end element \"" + qName + "\" in " + filename);
        }
    }

}

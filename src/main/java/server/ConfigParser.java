package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Kerberos file (k3.xml) into a MultiKeyStore. The file nests three levels under its
 * root: a config element named by its "name" attribute, inside it key elements named by their
 * "name" attribute, and inside those value elements whose text is added to the key's values in
 * file order:
 * <pre>
 * &lt;k3&gt;&lt;config name="..."&gt;&lt;key name="..."&gt;&lt;value&gt;...&lt;/value&gt;&lt;/key&gt;&lt;/config&gt;&lt;/k3&gt;
 * </pre>
 * The element names themselves are not checked, only the nesting.
 */
public class ConfigParser extends DefaultHandler {

    private final SAXParser parser;

    private final StringBuilder text = new StringBuilder();

    private MultiKeyStore store;

    private int depth;

    private String configName;

    private String mainKey;

    public ConfigParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(false);
        // external entities are never resolved while reading the file
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        this.parser = factory.newSAXParser();
    }

    /**
     * The stream is closed even when parsing throws.
     */
    public MultiKeyStore parse(File file) throws IOException, SAXException {
        store = new MultiKeyStore();
        depth = 0;
        configName = null;
        mainKey = null;
        try (FileInputStream stream = new FileInputStream(file)) {
            parser.reset();
            parser.parse(new InputSource(stream), this);
        }
        return store;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        depth++;
        text.setLength(0);
        if (depth == 2) {
            configName = attributes.getValue("name");
        } else if (depth == 3) {
            mainKey = attributes.getValue("name");
        }
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        text.append(chars, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (depth == 4 && configName != null && mainKey != null) {
            store.addConfigValue(configName, mainKey, text.toString().trim());
        } else if (depth == 3) {
            mainKey = null;
        } else if (depth == 2) {
            configName = null;
        }
        text.setLength(0);
        depth--;
    }
}

/*
 * Reads queue timestamps from an XML file into a PbxQueueModel using SAX. Each queue element's id
 * and ts attributes become one setQueueTimestamp call. parse stores the model and its server
 * before parsing because startElement reads both, so one handler serves only one parse at a time.
 */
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

class QueueTimestampXmlHandler extends DefaultHandler
{
    private final SAXParser parser;
    private PbxQueueModel model;
    private ServerName server;
    
	public QueueTimestampXmlHandler()
	throws ParserConfigurationException, SAXException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		// With external entities turned off, the parsed file cannot pull in other files.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser = factory.newSAXParser();
	}
	
    public void parse(final File file, final PbxQueueModel model) throws IOException, SAXException
    {
        this.model = model;
        server = model.getServer();
        FileInputStream source = null;
        try {
            source = new FileInputStream(file);
            final InputSource parserInput = new InputSource(source);
            // Resetting lets the same parser be reused for each file.
            parser.reset();
            parser.parse(parserInput, this);
        } finally {
            FileUtils2.closeQuietly(source);
        }
    }
        
    public void startElement(final String namespaceTag, final String nameTag, final String localNameTag, final Attributes attributesTag)
    {
        // In the SAX signature the third argument is the qualified name, which this parser
        // supplies because it is not namespace aware.
        if("queue".equals(localNameTag))
            {
                final String queue = attributesTag.getValue("id");
                final String time = attributesTag.getValue("ts");
                try {
                    // A missing or non-numeric ts makes parseLong throw, and that element is
                    // skipped with nothing logged.
                    final long timeStamp = Long.parseLong(time);
                    model.setQueueTimestamp(ExtensionAddress.of(server, queue), timeStamp);
                } catch(final NumberFormatException e) {
                }
            }
    }
}

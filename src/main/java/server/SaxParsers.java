package server;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Supplies SAX parsers: one shared instance, which callers lock while parsing, or a fresh one.
 */
public final class SaxParsers
{
    private static SAXParser shared;

    private SaxParsers()
    {
    }

    /**
     * The parser shared by every caller; it is created on first use.
     */
    public static synchronized SAXParser getParser()
    {
        if(shared == null)
        {
            shared = createParser();
        }
        return shared;
    }

    /**
     * A new parser, for use by one caller.
     */
    public static SAXParser createParser()
    {
        try
        {
            return SAXParserFactory.newInstance().newSAXParser();
        }
        catch(ParserConfigurationException e)
        {
            throw new IllegalStateException("No SAX parser available", e);
        }
        catch(SAXException e)
        {
            throw new IllegalStateException("No SAX parser available", e);
        }
    }
}

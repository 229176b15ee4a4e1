/*
 * SAX handler that turns each hud element into a map of its attributes, plus a comments entry
 * holding the markup nested inside it. parse runs a fresh handler over the stream and returns its
 * maps in document order. Nested tags are written back into a shared buffer as bare tags without
 * attributes, and character data is appended as it arrives. Tags named versions are skipped, but
 * their text is still kept.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>HudXmlHandler</code> collects the attributes and nested markup of each &lt;hud&gt; element
 */
public class HudXmlHandler extends XmlAttributeReader {
    
    public List parse(InputStream is) throws IOException, SAXException {
        assert is != null;
        // Uses a new handler, not this one, so each call starts with an empty list and buffer. The
        // elements of the instance parse is called on stay untouched.
        final HudXmlHandler handler = new HudXmlHandler();
        handler.parseWith(is, SaxParsers.createParser());
        return handler.elements;
    }

    public final List elements = new ArrayList();

    final Buffer buffer = BufferFactory.allocateDefault();
    
    private HashMap current;

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        buffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (qName.equals("hud")) { //$NON-NLS-1$
            // The map was already added to elements at its start tag, so this only fills in its
            // comments entry. It assumes a hud start tag was seen, since current is otherwise
            // null.
            current.put("comments", buffer.asString()); //$NON-NLS-1$
        } else if (!qName.equals("versions")) { //$NON-NLS-1$
            buffer.add("</"); //$NON-NLS-1$
            buffer.add(qName);
            buffer.append('>');
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if (!qName.equals("versions")) { //$NON-NLS-1$
            if (qName.equals("hud")) { //$NON-NLS-1$
                // Clearing here drops text gathered since the previous hud, so comments hold only
                // this element's content.
                buffer.clear();
                current = new HashMap();
                for (int i = 0; i < attributes.getLength(); i++) {
                    // Attributes are keyed by qualified name. An attribute named comments is
                    // overwritten when the end tag is reached.
                    current.put(attributes.getQName(i), attributes.getValue(i));
                }
                elements.add(current);
            } else {
                buffer.add("<"); //$NON-NLS-1$
                buffer.add(qName);
                buffer.append('>');
            }
        }
    }
    
}

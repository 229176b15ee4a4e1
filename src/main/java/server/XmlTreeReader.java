/*
 * Builds an XmlElement tree from SAX callbacks, with current tracking the innermost open element.
 * parse resets that state, runs the parser and returns the root; on any Throwable it logs and
 * returns null.
 */
package server;

import java.io.File;

import org.xml.sax.Attributes;

class XmlTreeReader extends XmlAttributeReader {

    private XmlElement current;

    public XmlElement parse(File input) {
        try {
            this.current = null;
            super.parseFile(input);
            return this.current;
        } catch (Throwable e) {
            Log.logException(e);
            return null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Each new element is linked to the currently open one as its parent and becomes current.
        this.current = new XmlElement(this.current, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // The root is never popped, so current ends on the root, which parse returns.
        if (this.current.parent != null) {
            this.current = this.current.parent;
        }
    }

    @Override
    public void characters(char[] temp, int offset, int count) {
        // Text arriving before any element is open is dropped.
        if (this.current == null) {
            return;
        }
        this.current.addText(new String(temp, offset, count));
    }
}

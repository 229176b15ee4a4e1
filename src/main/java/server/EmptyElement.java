/*
 * XML element that drops every child element and text run handed to it. The four constructors only
 * forward to the matching XmlElement constructors.
 */
package server;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * <code>EmptyElement</code> ignores child elements and text
 */
public class EmptyElement extends XmlElement {

    public EmptyElement(XmlElement parent, NamePair name) {
        super(parent, name);
    }

    public EmptyElement(XmlElement parent, String localName, Attributes attr) {
        super(parent, localName, attr);
    }

    public EmptyElement(XmlElement parent, String localName, HashMap attr) {
        super(parent, localName, attr);
    }

    public EmptyElement(NamePair name) {
        super(name);
    }

    /**
     * Empty on purpose, so nested elements are never attached to this one. addText below does the
     * same for text.
     */
    @Override
    public void addChild(XmlElement elem) {
        //do nothing
    }


    
    @Override
    public void addText(String data) {
        //do nothing
    }

}

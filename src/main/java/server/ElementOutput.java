package server;

/**
 * The element side of XmlWriter: start tags, the end of a start tag, empty and full closes.
 */
public interface ElementOutput {
    XmlWriter startElement(String name);

    XmlWriter openTag(String name);

    XmlWriter endElement();

    XmlWriter closeDocument();

    XmlWriter closeTag(String name);
}

/*
 * Renders an XmlElement tree as nested HTML for a JSP page. Each element becomes a list item with
 * its name and a two-column table of its attributes. Its children are then written recursively,
 * each inside its own UL, and names, keys and values are HTML-escaped.
 */
package server;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

import lombok.SneakyThrows;

public class PropertyTableWriter
{

    /**
     * IOExceptions from the JspWriter pass through without being declared.
     */
    @SneakyThrows
    public static void writeTree(XmlElement xe, JspWriter out)
    {
        NamePair qName = xe.getQName();
        // A qualified name without a key shows only its local name.
        out.println("<LI><div>" + escapeHtml(qName.key == null ? qName.name : qName.toString()));
        out.println("<table class=properties width='300px'><tr><th>Property</th><th>Value</th></tr>");
        for(Iterator iter = xe.getAttributeEntries().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            out.println("<tr><td>" + escapeHtml(key) + "</td><td>" + escapeHtml(value) + "</td></tr>");
        }

        out.println("</table>");
        if(xe.hasChildren())
        {
            XmlElement child;
            // The closing UL is printed in the loop update, so it follows each child's recursive
            // output.
            for(Iterator iter = xe.getChildElements().iterator(); iter.hasNext(); out.println("</UL>"))
            {
                child = (XmlElement)iter.next();
                out.println("<UL>");
                writeTree(child, out);
            }

        }
        out.println("</div></LI>");
    }

    // Keeps element data from being interpreted as markup; null stays null.
    private static String escapeHtml(String text)
    {
        if(text == null)
            return null;
        // The & is replaced first so that the entities added afterwards are not escaped a second
        // time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
    }

    public PropertyTableWriter()
    {
    }
}

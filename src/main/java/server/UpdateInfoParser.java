/*
 * SAX handler that reads update-description XML into one SessionState. The "update" element's
 * attributes fill version, size, description, the auto-install flag, the timeout and the period.
 * Each "url" element becomes an UpdateMirror, added to the state when the element closes. The text
 * of the "error" element becomes the category. parse uses a fresh parser for each stream and
 * returns the filled state.
 */
package server;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateInfoParser extends XmlAttributeReader{
    private final SessionState entry = new SessionState();
    private UpdateMirror currentUrl;
    /**
     * Text accumulates across elements and is cleared when a url element ends or an error element
     * starts. The error text therefore holds the character data since the error element opened.
     */
    final Buffer textBuffer = BufferFactory.allocateDefault();

    public static SessionState parse(InputStream input) throws IOException,SAXException{
        assert input != null;
        UpdateInfoParser p = new UpdateInfoParser();
        p.parseWith(input, SaxParsers.createParser());
        return p.entry;
    }

    private UpdateInfoParser(){
    }

    public void characters(char[] buf,int offset,int len){
        textBuffer.append(buf,offset,len);
    }

    public void endElement(String uri,String local,String name){
        if("url".equals(name)){
            // The mirror is added only once its element closes. currentUrl is then cleared so that
            // a later element starts fresh.
            entry.addEvent(currentUrl);
            currentUrl = null;
            textBuffer.setLength(0);
        }else{
            if("error".equals(name)){
                entry.category = textBuffer.toString();
            }
        }
    }

    public void startElement(String uri,String local,String name,Attributes atts){
        if("update".equals(name)){
            entry.version = atts.getValue("version");
            // Size defaults to 0 and period to 1440 when the attributes are absent; the timeout
            // defaults to 60.
            entry.setEndValue(Variant.fromInt(getIntAttribute(atts,"size",0)));
            entry.message = atts.getValue("description");
            entry.active = getBooleanAttribute(atts,"autoInstall",false);
            entry.retryCount = getIntAttribute(atts,"autoInstallTimeout",60);
            entry.priority = getIntAttribute(atts,"period",1440);
            // A timeout below 10 is replaced by 60. Example: autoInstallTimeout="5" becomes 60,
            // while "10" is kept.
            if(entry.retryCount < 10)
                entry.retryCount = 60;
        }else if("url".equals(name)){
            currentUrl = new UpdateMirror();
            // A mirror without a priority attribute gets priority 0; its credentials and href may
            // be null if their attributes are absent.
            currentUrl.setPriority(getIntAttribute(atts,"priority",0));
            currentUrl.user = atts.getValue("username");
            currentUrl.password = atts.getValue("password");
            currentUrl.setValue(Variant.fromString(atts.getValue("href")));
        }else if("error".equals(name)){
            textBuffer.setLength(0);
        }
    }
}

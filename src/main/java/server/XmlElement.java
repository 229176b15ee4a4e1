/*
 * A mutable in-memory XML tree with typed attribute access for the server's wire objects. Each
 * element keeps its attributes in a HashMap keyed by qualified name, plus a lazily created list of
 * children that mixes text nodes and elements. Every constructor given a parent registers with it
 * through addChild, which also pushes the parent's options down the new subtree. Typed getters and
 * setters convert attribute strings through parsers that receive those options, and list-valued
 * attributes use ';' as the separator. Namespace URIs are resolved on demand from xmlns attributes
 * along the parent chain and cached per element.
 */
package server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

public class XmlElement extends XmlNode implements Iterable {

    /**
     * Shared by all childless elements, so iterator() needs no allocation while children is null.
     */
    private static final LinkedList EMPTY_CHILDREN = new LinkedList();

    public static XmlElement parse( File file ) {
        return new XmlTreeReader().parse( file );
    }
    /**
     * Serializes the whole element into a buffer before writing. The PrintWriter encodes with the
     * platform default charset, and the file is truncated. The finally block closes the stream
     * even if serialization fails, while a FileNotFoundException from opening the file propagates.
     */
    public static void writeToFile( File file, XmlElement el ) throws FileNotFoundException {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            Buffer buf = BufferFactory.allocateDefault();
            el.writeXml(buf);

            PrintWriter w = new PrintWriter(os);
            w.append(buf);
            buf.clear();
            w.flush();
        } finally {
            FileUtils.closeQuietly(os);
        }

    }

    /**
     * Same as writeToFile, but the file is opened in append mode. Each call adds the element
     * directly after the existing content, with no separator or newline.
     */
    public static void appendToFile( File file, XmlElement el ) throws FileNotFoundException {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file,true);
            Buffer buf = BufferFactory.allocateDefault();
            el.writeXml(buf);

            PrintWriter w = new PrintWriter(os);
            w.append(buf);
            buf.clear();
            w.flush();
        } finally {
            FileUtils.closeQuietly(os);
        }
    }

    /**
     * HashMap iteration order decides attribute order in every serializer, so output does not
     * follow insertion order. Keys are qualified names, xmlns declarations included.
     */
    private final Map attrs = new HashMap();
    
    /**
     * Built on the first namespace lookup and then kept; setHudNamespace is the only method that
     * resets it.
     */
    private NamespaceContext namespaceContext;

// -------------------------------------------------------------------------
// Identity
// -------------------------------------------------------------------------
    public final XmlElement parent;
    public final String name;

    /**
     * The given map's entries are copied, so later changes to that map do not affect this element.
     * Attaching to the parent is the last step, after the name and attributes are set.
     */
    public XmlElement( XmlElement parent, String name, HashMap attrs ) {
        this.parent = parent;
        this.name = name;
        this.attrs.putAll(attrs);
        if( parent != null ) {
            parent.addChild(this);
        }
    }
    /**
     * A root element whose xmlns is always set to the id's namespace, even when that namespace is
     * null.
     */
    public XmlElement( NamePair id ) {
        this.parent = null;
        this.name = id.name;
        this.attrs.put("xmlns",id.key);
    }

    public XmlElement( XmlElement parent, NamePair id ) {
        this.parent = parent;
        this.name = id.name;
        // The namespace is declared only when it differs from the parent's resolved URI; a child
        // in the parent's namespace inherits it without its own xmlns. Calling getQName here
        // builds and caches the parent's namespace context.
        if( !StringUtils.equals(parent == null ? null : parent.getQName().key, id.key) )
            attrs.put("xmlns", id.key);
        if( parent != null ) {
            parent.addChild(this);
        }
    }

    public XmlElement( XmlElement parent, String name ) {
        this.parent = parent;
        this.name = name;
        if( parent != null ) {
            parent.addChild(this);
        }
    }

    /**
     * Keys come from getQName, so prefixed attributes and xmlns declarations keep their prefixes.
     */
    public XmlElement( XmlElement parent, String name, Attributes attrs ) {
        this.parent = parent;
        this.name = name;
        for( int i = 0; i < attrs.getLength(); i++ ) {
            this.attrs.put( attrs.getQName(i), attrs.getValue(i) );
        }
        if( parent != null ) {
            parent.addChild(this);
        }
    }


// -------------------------------------------------------------------------
// Children
// -------------------------------------------------------------------------

    private  List children;    // created lazily

    /**
     * Stores a string snapshot of the buffer, so later changes to the buffer are not seen. Unlike
     * addChild, this does not pass options to the new text node.
     */
    public void addContent( Buffer content ) {
        if( children == null ) {
            children = new ArrayList();
        }
        children.add( new TextElement(content.toString()) );
    }
    public void addText( String text ) {
        if( children == null ) {
            children = new ArrayList();
        }
        children.add( new TextElement(text) );
    }

    /**
     * Replaces the attribute with the builder's result. A missing attribute or a null result
     * leaves the element unchanged.
     */
    public void transformAttribute( String attrName, KeyBuilder builder, int width ) {
        String text = getAttribute(attrName);
        if( text != null ) {
            String converted = builder.buildKey(attrName,text,width);
            if( converted != null )
                addAttribute(attrName,converted);
        }
    }
    /**
     * Appends even when the element is already a child, so calling this on an element that was
     * constructed with this parent lists it twice. The child, and through accept its whole
     * subtree, takes this element's options.
     */
    public void addChild( XmlElement el ) {
        if( children == null ) {
            children = new ArrayList();
        }
        children.add(el);
        el.accept(getOptions());
    }

    @Override
    public Iterator iterator() {
        // Iterates text nodes as well as elements.
        return (children == null) ? EMPTY_CHILDREN.iterator() : children.iterator();
    }

    @Override
    public boolean isElement() {
        return true;
    }

    /**
     * Splits at the first ':'. For "x:item", the URI bound to prefix "x" is looked up and the
     * local name is "item". For "item", the default namespace (key "") is used.
     */
    public NamePair getQName() {
        int ix = name.indexOf(':');
        if( ix < 0 ) {
            return new NamePair(lookupUri(""),name);
        } else {
            return new NamePair(lookupUri(name.substring(0,ix)),name.substring(ix+1));
        }
    }
    private String lookupUri(String key) {
        return getNamespaceContext().getUri(key);
    }

    /**
     * The context chains to the parent's, building contexts recursively up to the root, and then
     * loads this element's xmlns attributes. Because the result is cached, xmlns attributes added
     * later through addAttribute are not seen.
     */
    private NamespaceContext getNamespaceContext() {
        if( namespaceContext == null ) {
            namespaceContext = (parent == null) ? new NamespaceContext() : new NamespaceContext(parent.getNamespaceContext());

            namespaceContext.load(attrs);
        }
        return namespaceContext;
    }

    @Override
    public String toString() {
        Buffer buf = BufferFactory.allocateDefault();
        writeXml(buf);
        return buf.toText();
    }

    /**
     * Attribute values are escaped; names are written as stored. An element with a null or empty
     * child list self-closes, as in <a x="1"/>. Otherwise its children are written in insertion
     * order between the tags.
     */
    @Override
    public void writeXml( Buffer buf ) {
        buf.append('<').append(name);

        if( !attrs.isEmpty() ) {
            Iterator it = attrs.entrySet().iterator();
            while( it.hasNext() ) {
                Map.Entry entry = (Map.Entry)it.next();
                buf.append(' ').append((String)entry.getKey()).append("=\"");
                XmlEscaper.escape( (String)entry.getValue(), buf );
                buf.append('"');
            }
        }
        if( children == null || children.isEmpty() ) {
            buf.append( "/>");
        } else {
            buf.append(">");
            for( Iterator it = children.iterator(); it.hasNext(); ) {
                XmlNode child = (XmlNode)it.next();
                child.writeXml(buf);
            }

            buf.append("</").append(name).append('>');
        }
    }

    /**
     * Same layout as writeXml and adds no whitespace itself; each child is written through its own
     * writeXmlPretty.
     */
    @Override
    public void writeXmlPretty( Buffer buf ) {
        buf.append('<').append(name);

        if( !attrs.isEmpty() ) {
            Iterator it = attrs.entrySet().iterator();
            while( it.hasNext() ) {
                Map.Entry entry = (Map.Entry)it.next();
                buf.append(' ').append((String)entry.getKey()).append("=\"");
                XmlEscaper.escape( (String)entry.getValue(), buf );
                buf.append('"');
            }
        }
        if( children == null || children.isEmpty() ) {
            buf.append( "/>");
        }
        else {
            buf.append(">");
            for( Iterator it = children.iterator(); it.hasNext(); ) {
                XmlNode child = (XmlNode)it.next();
                child.writeXmlPretty(buf);
            }
            buf.append("</").append(name).append('>');
        }
    }

    /**
     * Requires children to be non-null; getInnerText checks this before calling.
     */
    private void writeChildren( Buffer buf ) {
        for( Iterator it = children.iterator(); it.hasNext(); ) {
            XmlNode child = (XmlNode)it.next();
            child.writeXmlPretty(buf);
        }
    }

    @Override
    public void writeTo( MarkupWriter out ) {
        out.openTag(name);

        if( !attrs.isEmpty() ) {
            Iterator it = attrs.entrySet().iterator();
            while( it.hasNext() ) {
                Map.Entry entry = (Map.Entry)it.next();
                out.writeAttribute((String)entry.getKey(),(CharSequence)entry.getValue());
            }
        }
        if( children == null || children.isEmpty() ) {
            out.closeDocument();

        } else {
            out.endElement();
            for( Iterator it = children.iterator(); it.hasNext(); ) {
                XmlNode child = (XmlNode)it.next();
                child.writeTo(out);
            }

            out.writeAttributeName( name );
        }
    }


    public String getAttribute( String name ) {
        return (String)attrs.get(name);
    }

    /**
     * Returns the first non-null value, checking name first and then names in order. With
     * attributes {b=2}, the call ("a", "b", "c") gives "2". When all are absent, it returns null.
     */
    public String getFirstAttribute( String name, String ... names ) {
        String result = (String)attrs.get(name);
        if( result == null ) {
            for( String nm : names ) {
                result = (String)attrs.get(nm);
                if( result != null )
                    return result;
            }
        }
        return result;
    }

    /**
     * Base64-decodes the inner text and reads the resulting bytes as UTF-8.
     */
    public String getDecodedText() {
        return new String(Base64Codec.decode(getInnerText()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The binary body of a buffered event (XmlWriter.writeBytes): the element's Base64 text,
     * decoded.
     */
    public byte[] getData() {
        return Base64Codec.decode(getInnerText());
    }

    /**
     * Base64-encodes the UTF-8 bytes of the inner text and returns the encoded text as UTF-8
     * bytes.
     */
    public byte[] getEncodedBytes() throws UnsupportedEncodingException {
        return new String(Base64Codec.encode( getInnerText().getBytes("UTF-8") )).getBytes("UTF-8");
    }
    /**
     * Reads the decoded text as comma-separated key=value pairs; a value that starts with a double
     * quote loses its first and last characters. For realm="x",qop=auth the result is {realm=x,
     * qop=auth}. Commas inside quotes still split tokens, and a repeated key keeps its last value.
     * A token without '=', or one ending in '=', throws StringIndexOutOfBoundsException.
     */
    public Map parseParameters() {
        String params = getDecodedText();

        Map result = new HashMap();

        for( StringTokenizer st = new StringTokenizer( params, "," ); st.hasMoreTokens(); )
        {
            String token = st.nextToken();
            int ix = token.indexOf('=');
            result.put(token.substring(0,ix),
                            (token.charAt(ix+1) == '"') ? token.substring(ix + 2, token.length() - 1) : token.substring(ix + 1));
        }

        return result;
    }


    /**
     * Joins only the text children and skips elements, whereas getInnerText serializes elements
     * too. Returns "" when there is no text child.
     */
    public String getText() {
        if( children == null )
            return "";

        Buffer buf = null;
        for( Iterator it = children.iterator(); it.hasNext(); ) {
            XmlNode child = (XmlNode)it.next();
            if( !child.isElement() ) {
                if( buf == null )
                    buf = BufferFactory.allocateFromString(((TextElement)child).text);
                else
                    buf.append(((TextElement)child).text);

            }
        }
        return buf != null ? buf.toText() : "";
    }
    /**
     * Returns the first element child, skipping text, or null when there is none.
     */
    public XmlElement getChildElement() {
        if( children == null )
            return null;

        for( Iterator it = children.iterator(); it.hasNext(); ) {
            XmlNode child = (XmlNode)it.next();
            if( child.isElement() )
                return (XmlElement)child;
        }
        return null;
    }
    /**
     * Searches direct children only, comparing each element's resolved getQName with id; the first
     * match wins.
     */
    public XmlElement findChildElement( NamePair id ) {
        if( children == null )
            return null;

        for( Iterator it = children.iterator(); it.hasNext(); ) {
            XmlNode child = (XmlNode)it.next();
            if( child.isElement() && ((XmlElement)child).getQName().equals(id) )
                return (XmlElement)child;
        }
        return null;
    }
    public String getChildText(NamePair id, String defaultText) {
        XmlElement el = findChildElement(id);
        return (el == null) ? defaultText : el.getInnerText();
    }

    /**
     * Descends one child per id, so (def, a, b) returns the inner text of this/a/b. A missing step
     * returns defaultText. With no ids, the element's own inner text is returned.
     */
    public String getTextAtPath( String defaultText, NamePair ... ids ) {
        XmlElement el = this;
        for( NamePair id : ids ) {
            el = el.findChildElement(id);
            if( el == null )
                return defaultText;
        }
        return (el == null) ? defaultText : el.getInnerText();
    }

    public int countChildElements() {
        if( children == null )
            return 0;

        int count = 0;
        for( Iterator it = children.iterator(); it.hasNext(); ) {
            XmlNode child = (XmlNode)it.next();
            if( child.isElement() )
                count++;
        }
        return count;
    }
    /**
     * Writes the compact form produced by toString.
     */
    public void save(File file) throws IOException {
        FileUtils.writeText( file, toString() );
    }

// -------------------------------------------------------------------------
// Modification
// -------------------------------------------------------------------------
    public void addAttribute( String name, String value ) {
        attrs.put(name,value);
    }
    public void setDate( String name, VersionStamp value ) {
        addAttribute(name,value == null ? null : value.format(getOptions()));
    }
    /**
     * A null or empty collection leaves any existing attribute untouched. Elements must be Jid and
     * are joined with ';', so [a@x, b@y] becomes "a@x;b@y", the form getJidList reads.
     */
    public void setList( String name, Collection values ) {
        if( values == null || values.isEmpty() ) {
            return;
        }
        Buffer buf = BufferFactory.allocateDefault();
        boolean first = true;
        for( Iterator it = values.iterator(); it.hasNext();) {
            Jid jid = (Jid)it.next();
            if( !first )
                buf.append( ';' );
            buf.append(jid.toString());
            first = false;
        }
        attrs.put(name,buf.toText());
    }

    public void setServerRef(String name, ServerName value) {
        addAttribute(name,value == null ? null : value.toDisplayName(getOptions()));
    }

    /**
     * Returns the live entry set, so changes made through it alter this element's attributes.
     */
    public Iterable getAttributeEntries() {
        return attrs.entrySet();
    }
    public void setBoolean( String key, boolean value ) {
        addAttribute(key, value ? "true" : "false");
    }
    /**
     * A null Jid is stored as an empty string rather than omitted.
     */
    public void setJid( String attrName, Jid jid ) {
        addAttribute(attrName,jid == null ? "" : jid.toString());
    }
    /**
     * The id has a null namespace. The constructor therefore adds an xmlns entry unless the
     * parent's resolved URI also compares equal to null.
     */
    public XmlElement addChildElement(String name) {
        return new XmlElement(this,new NamePair(null,name));
    }
    public void setLong( String attrName, long value ) {
        addAttribute(attrName, StringUtils.toString(value));
    }
    public void setInt( String attrName, int value ) {
        addAttribute(attrName,StringUtils.toString(value));
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    /**
     * Returns a new list of the element children, or an immutable empty list when there are no
     * children.
     */
    public Collection getChildElements() {
        if( children == null )
            return Collections.emptyList();
        List result = new LinkedList();
        for( Iterator it = children.iterator(); it.hasNext(); ) {
            XmlNode node = (XmlNode)it.next();
            if( node instanceof XmlElement ) {
                result.add(node);
            }
        }
        return result;
    }
    /**
     * A null address is stored as the text "null". getAddress treats only blank values as absent,
     * so that text is passed to Target.parseString.
     */
    public void setAddress(String name, ServerExtension address) {
        if( address != null ) {
            addAttribute(name,address.toString());
        } else {
            addAttribute(name,"null");
        }
    }
    public ServerExtension getAddress(String name) {
        final String val = getAttribute(name);

        return StringUtils.isBlank(val) ? null : ((ServerExtension)Target.parseString(val,getOptions()));
    }
    public void setVersionedId(String name, VersionedId so) {
        if( so != null ) {
            addAttribute(name,so.format(getOptions()));
        } else {
            addAttribute(name,"null");
        }
    }

    public void setCallerId(String name, CallerId value) {
        if( value != null ) {
            addAttribute(name,value.toString());
        } else {
            addAttribute(name,"null");
        }
    }

    public void setQueueTarget(String arg, ExtensionAddress value) {
        if( value != null ) {
            addAttribute(arg,value.toString());
        } else {
            addAttribute(arg,"null");
        }
    }

    public ExtensionAddress getQueueTargetValue(String arg) {
        return getQueueTarget(arg);
    }
    /**
     * Copies each attribute into m, replacing any values already stored there under the same keys.
     */
    public void copyAttributesTo( Map m ) {
        if( attrs == null ) {
            return;
        }
        Iterator it = attrs.entrySet().iterator();
        while( it.hasNext() ) {
            Map.Entry entry = (Map.Entry)it.next();
            m.put( entry.getKey(), entry.getValue());
        }
    }
    public VersionStamp getDate( String name ) {
        return VersionStamp.parse(getAttribute(name),getOptions());
    }

    /**
     * Clearing the cached context makes the next lookup reload xmlns from attrs.
     */
    public void setHudNamespace() {
        namespaceContext = null;
        attrs.put("xmlns","urn:com.ixtanex:hud");
    }

    /**
     * Only "true" and "1" give true; a missing or empty value gives false. Any other text also
     * gives false, after failing the assertion when assertions are enabled.
     */
    public boolean getBoolean(String name) {
        String val = getAttribute(name);
        if( StringUtils.isEmpty(val) )
            return false;
        if( "true".equals(val) )
            return true;

        if( "1".equals(val) )
            return true;

        assert "0".equals(val) || "false".equals(val);
        return false;
    }
    /**
     * The markers "[]" and "[[]]", a missing value and an empty value all give null.
     */
    public List getJidList( String name ) {
        String buf = getAttribute(name);
        if( "[]".equals(buf) )
            return null;
        if( "[[]]".equals(buf) )
            return null;

        if( StringUtils.isEmpty(buf) )
            return null;
        List list = new ArrayList();
        // i marks the last ';' seen. For "a;b", the loop adds "a" at j=1 and the tail then adds
        // "b". Because i never reaches buf.length(), the tail is always parsed, as an empty string
        // after a trailing ';'.
        int i = -1;
        for( int j = 0; j < buf.length(); j++ ) {
            if( buf.charAt(j) == ';' ) {
                list.add(Jid.parse(buf.substring(i+1,j),getOptions()));
                i = j;
            }
        }
        if( i != buf.length() ) {
            list.add(Jid.parse(buf.substring(i+1,buf.length()),getOptions()));
        }
        return list;
    }
    /**
     * Same ';' parsing as getJidList, with the same null results, but each part becomes a Target.
     */
    public List getTargetList(String name) {
        String buf = getAttribute(name);
        if( "[]".equals(buf) )
            return null;
        if( "[[]]".equals(buf) )
            return null;

        if( StringUtils.isEmpty(buf) )
            return null;
        List list = new ArrayList();
        int i = -1;
        for( int j = 0; j < buf.length(); j++ ) {
            if( buf.charAt(j) == ';' ) {
                list.add(Target.parseString(buf.substring(i+1,j),getOptions()));
                i = j;
            }
        }
        if( i != buf.length() ) {
            list.add(Target.parseString(buf.substring(i+1,buf.length()),getOptions()));
        }
        return list;
    }

    /**
     * Same ';' parsing, but the empty cases return the shared VersionedId.EMPTY instead of null.
     */
    public List getVersionedIdList(String name) {
        String buf = getAttribute(name);
        if( "[]".equals(buf) )
            return VersionedId.EMPTY;
        if( "[[]]".equals(buf) )
            return VersionedId.EMPTY;

        if( StringUtils.isEmpty(buf) )
            return VersionedId.EMPTY;
        List list = new ArrayList();
        int i = -1;
        for( int j = 0; j < buf.length(); j++ ) {
            if( buf.charAt(j) == ';' ) {
                list.add(VersionedId.parseFormatted(buf.substring(i+1,j),getOptions()));
                i = j;
            }
        }
        if( i != buf.length() ) {
            list.add(VersionedId.parseFormatted(buf.substring(i+1,buf.length()),getOptions()));
        }
        return list;
    }
    /**
     * Same ';' format. The empty markers and an empty value return the shared ServerName.EMPTY_LIST
     * instance.
     */
    public List getServerRefList(String name) {
        String buf = getAttribute(name);
        if( "[]".equals(buf) )
            return ServerName.EMPTY_LIST;
        if( "[[]]".equals(buf) )
            return ServerName.EMPTY_LIST;

        if( StringUtils.isEmpty(buf) )
            return ServerName.EMPTY_LIST;
        List list = new ArrayList();
        int i = -1;
        for( int j = 0; j < buf.length(); j++ ) {
            if( buf.charAt(j) == ';' ) {
                list.add(ServerName.resolve(buf.substring(i+1,j),getOptions()));
                i = j;
            }
        }
        if( i != buf.length() ) {
            list.add(ServerName.resolve(buf.substring(i+1,buf.length()),getOptions()));
        }
        return list;
    }

    /**
     * A blank value gives an immutable empty set. Otherwise the parts go into a new HashSet, so
     * "a;b;a" gives {a, b}, and a trailing ';' adds "".
     */
    public Set getStringSet(String name) {
        String buf = getAttribute(name);
        if( StringUtils.isBlank(buf) )
            return Collections.emptySet();

        Set set = new HashSet();
        int i = -1;
        for( int j = 0; j < buf.length(); j++ ) {
            if( buf.charAt(j) == ';' ) {
                set.add(new String(buf.substring(i+1,j)));
                i = j;
            }
        }
        if( i != buf.length() ) {
            set.add((buf.substring(i+1,buf.length())));
        }
        return set;
    }

    /**
     * Same split as getStringSet, but order and duplicates are kept: "a;b;a" gives [a, b, a].
     */
    public List getStringList(String name) {
        String buf = getAttribute(name);
        if( StringUtils.isBlank(buf) )
            return Collections.emptyList();

        List set = new ArrayList();
        int i = -1;
        for( int j = 0; j < buf.length(); j++ ) {
            if( buf.charAt(j) == ';' ) {
                set.add(new String(buf.substring(i+1,j)));
                i = j;
            }
        }
        if( i != buf.length() ) {
            set.add((buf.substring(i+1,buf.length())));
        }
        return set;
    }

    public Jid getJid( String name ) {
        return Jid.parse(getAttribute(name),getOptions());
    }
    public Jid getFirstJid( String name1, String ... name2 ) {
        return Jid.parse(getFirstAttribute(name1,name2),getOptions());
    }
    /**
     * A missing, empty or unparsable value gives 0. parseInt does not trim, so " 12" gives 0, as
     * does "2147483648", which overflows int.
     */
    public int getInt( String name ) {
        try {
            String num = getAttribute(name);
            return StringUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
        } catch( NumberFormatException ex ) {
            return 0;
        }
    }
    /**
     * Uses only the first present attribute. If that value is not numeric, the result is 0 even
     * when a later name holds a number.
     */
    public int getFirstInt( String name1, String ... name2 ) {
        try {
            String num = getFirstAttribute(name1,name2);
            return StringUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
        } catch( NumberFormatException ex ) {
            return 0;
        }
    }

    /**
     * Long counterpart of getInt, with the same fallback to 0.
     */
    public long getLong(String name) {
        try {
            String num = getAttribute(name);
            return StringUtils.isEmpty(num) ? 0 : Long.parseLong(num);
        } catch( NumberFormatException ex ) {
            return 0;
        }
    }

    public long getFirstLong(String name1, String ... name2) {
        try {
            String num = getFirstAttribute(name1,name2);
            return StringUtils.isEmpty(num) ? 0 : Long.parseLong(num);
        } catch( NumberFormatException ex ) {
            return 0;
        }
    }

    public VersionedId getVersionedId(String name) {
        return VersionedId.parseFormatted(getAttribute(name),getOptions());
    }
    public CallerId getCallerId(String name) {
        return CallerId.parse(getAttribute(name),getOptions()); 
    }

    /**
     * Records the options through the superclass and then passes them to every child, so the whole
     * subtree parses and formats with the same options.
     */
    @Override
    public void accept(ConnectionInfo options) {
        super.accept(options);
        if( children != null ) {
            for( Iterator it = children.iterator(); it.hasNext(); )
            {
                XmlNode node = (XmlNode)it.next();
                node.accept(options);
            }
        }
    }
    public ServerName getServerRef(String name) {
        return ServerName.resolve(getAttribute(name),getOptions());
    }

    public CallType getCallType(String value) {
        return CallType.parse(getAttribute(value),getOptions());
    }

    public CallState getCallState(String value) {
        return CallState.fromWireLabel(getAttribute(value),getOptions());
    }

    public ToggleState getToggleState(String name) {
        return ToggleState.forSymbol(getAttribute(name),getOptions());
    }

    public Target getTarget(String nm) {
        return Target.parseString(getAttribute(nm),getOptions());
    }

    /**
     * Throws ClassCastException when the parsed target is not a ServerExtension; a null target
     * passes through.
     */
    public ServerExtension getExtensionTarget(String name) {
        return (ServerExtension)getTarget(name);
    }
    public ExtensionAddress getQueueTarget(String name)
    {
        return (ExtensionAddress)getTarget(name);
    }
    /**
     * A room named by another kind of target (a client names rooms as the room list does,
     * ExtensionAddress) is the room of that number.
     */
    public OriginalNumberExtension getOriginalNumberExtension(String val) {
        Target target = getTarget(val);
        if (target == null || target instanceof OriginalNumberExtension)
            return (OriginalNumberExtension)target;
        return new OriginalNumberExtension(target.getServer(), target.extension, target.extension);
    }
    public ServerName getServerRefValue(String name) {
        return ServerName.resolve(getAttribute(name),getOptions());
    }
    public ConnectionDirection getConnectionDirection(String name) {
        return ConnectionDirection.parse(getAttribute(name),getOptions());
    }
    public DeviceId getDeviceId(String name) {
        return DeviceId.parseDeviceId(getAttribute(name),getOptions());
    }

    /**
     * Parses with VersionedId.parse and no options, unlike getVersionedId, which uses
     * parseFormatted with the element's options.
     */
    public VersionedId getAttributeValue(String name) {
        return VersionedId.parse(getAttribute(name));
    }

    public AuthMechanism getAuthMechanism(String name) {
        return AuthMechanism.fromName(getAttribute(name),getOptions());
    }

    /**
     * A null value leaves any existing attribute in place. By contrast, setAddress,
     * setVersionedId, setCallerId and setQueueTarget write "null", and setDate and setServerRef
     * store a null value.
     */
    public void setAttributeValue(String name, VersionedId value ) {
        if( value == null )
            return;

        addAttribute(name,value.format(getOptions()));
    }
    public void setPresence( String name, Presence value ) {
        if( value == null )
            return;
        addAttribute(name,value.name());
    }
    public void setDeviceId( String name, DeviceId value ) {
        if( value == null )
            return;
        addAttribute(name,value.format(getOptions()));
    }
    public void setTarget(String name, Target value) {
        if( value == null ) {
            return;
        }
        addAttribute(name,value.toEncodedString(getOptions()));
    }

    public void setCallType(String name, CallType type) {
        if( type == null )
            return;

        addAttribute(name,type.format(getOptions()));
    }

    public void setCallState(String name, CallState value) {
        if( value == null )
            return;

        addAttribute(name, value.getWireLabel(getOptions()));
    }

    /**
     * Serializes all children through writeXmlPretty, so child elements appear as markup. Returns
     * "" when there are no children.
     */
    public String getInnerText() {
        if( children == null || children.isEmpty() )
            return "";
        Buffer buf = BufferFactory.allocateDefault();
        writeChildren(buf);
        return buf.toText();
    }
}

/*
 * SAX handler that turns an updates XML document into an EntryCollection of builds. An element
 * start creates the object for its level and the matching end attaches it to its parent, following
 * the nesting build, then install, then type, then mirror, with comment directly under build. The
 * current* fields hold the open object at each level, and asserts check the nesting. Character
 * data gathers in a buffer that is cleared at every element start, so an element's text is ready
 * when it ends. Each install start also submits an UpdateBuilderTask that receives this parser.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdatesXmlParser extends XmlAttributeReader {
    /**
     * Pushed on every start and popped on every end, so it mirrors the open elements.
     */
    private final Stack path = new Stack();
    private final EntryCollection parsed = new EntryCollection();
    final Buffer text = BufferFactory.allocateDefault();

    private ChannelState currentBuild;
    CallChannel currentInstall;
    private UpdateMirror currentMirror;
    private SessionState currentType;

    private Variant currentLanguage;

    /**
     * Parses with a fresh parser instance and returns that instance's collection, leaving this
     * object's state untouched.
     */
    public EntryCollection parseUpdates(InputStream stream) throws IOException, SAXException {
        assert (stream != null);

        UpdatesXmlParser parser = new UpdatesXmlParser();
        parser.parseWith(stream, SaxParsers.createParser());
        return parser.parsed;
    }

    @Override
    public void characters(char[] buffer, int start, int length) {
        text.append(buffer, start, length);
    }

    @Override
    public void endElement(String namespaceUri, String localName, String resolvedName) {
        // Skip tags still fall through to the pop below, which keeps the path stack balanced; an
        // unknown tag trips the assert when assertions are on and is otherwise only popped.
        if (endingSkipTags.contains(resolvedName)) {
        } else if (resolvedName.equals("build")) {
            assert (currentBuild != null);
            parsed.addEntry(currentBuild);
            currentBuild = null;
        } else if (resolvedName.equals("comment")) {
            assert (currentBuild != null);
            assert (currentLanguage != null);
            // The text holds only the characters since the comment element started, because
            // startElement clears the buffer.
            Variant comment = Variant.fromString(text.toString());
            currentBuild.putMapping(currentLanguage, comment);
            // Clearing the language lets the next comment element pass its start assert.
            currentLanguage = null;
        } else if (resolvedName.equals("install")) {
            assert (currentBuild != null);
            assert (currentInstall != null);
            currentBuild.addEntry(currentInstall);
            currentInstall = null;
        } else if (resolvedName.equals("type")) {
            assert (currentBuild != null);
            assert (currentInstall != null);
            assert (currentType != null);
            currentInstall.addEntry(currentType);
            currentType = null;
        } else if (resolvedName.equals("mirror")) {
            assert (currentBuild != null);
            assert (currentInstall != null);
            assert (currentType != null);
            assert (currentMirror != null);
            currentType.addEvent(currentMirror);
            currentMirror = null;
        } else {
            assert (false) : resolvedName + " not found";
        }

        path.pop();
    }
    
    @Override
    public void startElement(String namespaceUri, String localName, String resolvedName, Attributes attrs) {
        path.push(resolvedName);
        // Clearing here discards any parent text gathered before a child starts.
        text.clear();

        if (startingSkipTags.contains(resolvedName)) {
        } else if (resolvedName.equals("build")) {
            assert (currentBuild == null);
            currentBuild = new ChannelState();
            // Each attribute is read with getStringAttribute; version is parsed into a Version,
            // and the others are wrapped as Variants.
            Variant edition = Variant.fromString(getStringAttribute(attrs, "edition"));
            Version version = Version.parse(getStringAttribute(attrs, "version"));
            Variant targetGroups = Variant.fromString(getStringAttribute(attrs, "targetGroups"));
            Variant jreVersion = Variant.fromString(getStringAttribute(attrs, "jreVersion"));
            currentBuild.setPrimary(edition);
            currentBuild.setOwner(version);
            currentBuild.setSecondary(jreVersion);
            currentBuild.setFallback(targetGroups);
        } else if (resolvedName.equals("comment")) {
            assert (currentBuild != null);
            assert (currentLanguage == null);
            currentLanguage = Variant.fromString(getStringAttribute(attrs, "lang"));
        } else if (resolvedName.equals("install")) {
            assert (currentBuild != null);
            assert (currentInstall == null);
            // The new install object is not filled here; the submitted task receives this parser,
            // the rewritten source URL, the platform and the raw attributes.
            currentInstall = new CallChannel();
            Variant platform = Variant.fromString(getStringAttribute(attrs, "platform"));
            String from = fixUpdateUrl(getStringAttribute(attrs, "from"));
            AppState.submit(
                    new UpdateBuilderTask(
                        this,
                        from,
                        platform,
                        attrs));
        } else if (resolvedName.equals("type")) {
            assert (currentBuild != null);
            assert (currentInstall != null);
            assert (currentType == null);
            currentType = new SessionState();
            Variant name = Variant.fromString(getStringAttribute(attrs, "name"));
            Variant size = Variant.fromString(getStringAttribute(attrs, "size"));
            currentType.setStartValue(name);
            currentType.setEndValue(size);
        } else if (resolvedName.equals("mirror")) {
            assert (currentBuild != null);
            assert (currentInstall != null);
            assert (currentType != null);
            assert (currentMirror == null);
            currentMirror = new UpdateMirror();
            // A missing priority defaults to 0; the mirror is locked after its priority and URL
            // are set.
            int priority = getIntAttribute(attrs, "priority", 0);
            Variant url = Variant.fromString(getStringAttribute(attrs, "url"));
            currentMirror.setPriority(priority);
            currentMirror.setValue(url);
            currentMirror.lock();
        } else {
            assert (false) : resolvedName + " not found";
        }
    }

    /**
     * Adds an updateBuilder: prefix to the R( and U( markers, so a source of "R(x)" becomes
     * "updateBuilder:R(x)".
     */
    private String fixUpdateUrl(String url) {
        url = StringUtils.replace(url, "R(", "updateBuilder:R(");
        url = StringUtils.replace(url, "U(", "updateBuilder:U(");
        return url;
    }

    /**
     * Tags accepted without building anything: the xml and updates wrappers.
     */
    public static final Set endingSkipTags = new HashSet();
    public static final Set startingSkipTags = new HashSet();

    static {
        startingSkipTags.add("xml");
        startingSkipTags.add("updates");
        endingSkipTags.add("xml");
        endingSkipTags.add("updates");
    }
}

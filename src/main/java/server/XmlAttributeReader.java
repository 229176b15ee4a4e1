/*
 * Base SAX handler with static helpers that read typed attribute values, and a parse path from
 * file to stream to parser. parseFile opens the file and hands it to parseStream. parseStream
 * takes a parser from SaxParsers, locks on it and runs parseWith, which parses with this handler
 * as the callback and closes the stream on every outcome. Subclasses receive the SAX callbacks and
 * can use the helpers to read attributes.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlAttributeReader extends DefaultHandler {

    /**
     * Returns the trimmed value, or null when the attribute is absent; for example, " 42 " gives
     * "42".
     */
    public static final String getStringAttribute(Attributes types, String dirPath) {
        assert types != null;
        assert dirPath != null;
        final int idx = types.getIndex(dirPath);
        if (idx < 0) {
            return null;
        }
        final String val = types.getValue(idx);
        return val == null ? null : val.trim();
    }

    /**
     * An absent attribute gives skDigest.
     */
    public static final String getStringAttributeOrDefault(Attributes types, String dirPath, String skDigest) {
        assert types != null;
        assert dirPath != null;
        assert skDigest != null;
        final int idx = types.getIndex(dirPath);
        if (idx < 0) {
            return skDigest;
        }
        final String val = types.getValue(idx);
        return val == null ? skDigest : val.trim();
    }
    
    /**
     * An absent attribute gives skDigest, but a present one goes through Variant.toBoolean with
     * false as the second argument, not skDigest.
     */
    public static final boolean getBooleanAttribute(Attributes types, String dirPath,
            boolean skDigest) {
        assert types != null;
        assert dirPath != null;
        final int idx = types.getIndex(dirPath);
        if (idx < 0) {
            return skDigest;
        }
        return Variant.toBoolean(types.getValue(idx), false);
    }
    
    /**
     * Unlike getBooleanAttribute, x is used both for an absent attribute and as the second
     * argument to Variant.parseBoolean.
     */
    public static final boolean getBooleanAttributeOrDefault(Attributes types, String dirPath, boolean x) {
        assert types != null;
        assert dirPath != null;
        final int idx = types.getIndex(dirPath);
        if (idx < 0) {
            return x;
        }
        return Variant.parseBoolean(types.getValue(idx), x);
    }
        
    /**
     * An absent attribute gives skDigest, while a present one is parsed with 0 as the second
     * argument, so the two cases can yield different defaults.
     */
    public static final int getIntAttribute(Attributes types, String dirPath, int skDigest) {
        assert types != null;
        assert dirPath != null;
        final int idx = types.getIndex(dirPath);
        if (idx < 0) {
            return skDigest;
        }
        return Variant.parseInt(types.getValue(idx), 0);
    }
     
    /**
     * Same split as getIntAttribute: skDigest is returned only when the attribute is absent, and
     * 0L is passed to Variant.parseLong otherwise.
     */
    public static final long getLongAttribute(Attributes types, String dirPath,
            long skDigest) {
        assert types != null;
        assert dirPath != null;
        final int idx = types.getIndex(dirPath);
        if (idx < 0) {
            return skDigest;
        }
        return Variant.parseLong(types.getValue(idx), 0L);
    }
    
    protected void parseFile(File f) throws IOException, SAXException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            parseStream(in);
            // parseWith has already closed the stream by this point; closing a FileInputStream a
            // second time has no effect, and closeQuietly in finally covers the paths where
            // parsing threw.
            in.close();
        }
        finally {
            FileUtils.closeQuietly(in);
        }
    }

    protected void parseStream(InputStream stream) throws IOException, SAXException {
        SAXParser p = newParser();
        // Locking on the parser keeps two threads from parsing with it at once, in case getParser
        // hands the same instance to several callers.
        synchronized (p) {
            parseWith(stream, p);
        }
    }

    protected SAXParser newParser() {
        return SaxParsers.getParser();
    }
    
    protected void parseWith(InputStream stream, SAXParser p) throws
            IOException, SAXException {
        assert stream != null;
        assert p != null;
        try {
            // Passes this handler as the callback, so a subclass's overridden SAX methods receive
            // the events.
            p.parse(new InputSource(stream), this);
        }
        finally {
            // The stream is closed on every outcome, so callers cannot reuse it after parsing.
            FileUtils.closeQuietly(stream);
        }
    }
}

package server;

/**
 * The text side of XmlWriter: escaped text, single chars, raw markup.
 */
public interface TextOutput {
    XmlWriter writeChars(CharSequence a);

    XmlWriter writeChar(char c);

    XmlWriter writeRaw(String rawString);

    void flush();
}

package server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * Writes indented XML to a PrintWriter, flushing after most writes.
 */
public class PrettyXmlWriter {
	private boolean ownsWriter;
	private int indent;
	protected PrintWriter writer;
	private String currentTag;
	private boolean pretty = true;

	public static void closeQuietly(PrettyXmlWriter writer) {
		if(writer == null)
			return;
		writer.close();
	}

	/**
	 * The UTF-8 writer created here is owned and closed by close().
	 */
	public PrettyXmlWriter(File f) throws FileNotFoundException,
			UnsupportedEncodingException {
		this(new PrintWriter(f, "UTF-8"));
		ownsWriter = true;
	}

	/**
	 * The declaration is written at once, so the writer should be fresh.
	 */
	public PrettyXmlWriter(PrintWriter writer) {
		this.writer = writer;
		indent = 0;
		writeDeclaration();
	}

	public void close() {
		// Only the tag from the last beginElement is closed; other open tags need their own
		// endElement.
		if (currentTag != null)
			endElement(currentTag);
		writer.flush();
		if(ownsWriter)
			writer.close();
		// Later writes throw NullPointerException; only flush checks for null.
		writer = null;
	}

	public void flush() {
		if (writer != null)
			writer.flush();
	}

	/**
	 * Output XML attributes as name/value pairs. Does not output any name or
	 * attribute for value set to null.
	 */
	public void writeAttributes(String... args) {
		// Arguments are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// the missing value.
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length;) {
				String name = args[i++], value = args[i++];
				if(value == null)
					continue; // dont write name or value
				writer.print(' ');
				writer.print(name);
				writer.print("=\"");
				writer.print(XmlEscaper.escape(value));
				writer.print('"');
			}
		}
		writer.flush();
	}

	public void endElement(String name) {
		// Decremented before indenting so the close tag lines up with its open tag.
		indent--;
		writeIndent();
		writer.print("</");
		writer.print(name);
		closeStartTag();
		if (currentTag != null && currentTag.equals(name))
			currentTag = null;
	}

	public void writeIndent() {
		if (!pretty)
			return;
		for (int i = 0; i < indent; i++)
			writer.print(" ");
	}

	/**
	 * Write a start tag with the given attributes
	 */
	public void writeEmptyElement(String name, String... attrs) {
		// Leaves the element open with the indent raised until endElement.
		openElement(name, attrs);
		closeStartTag();
	}

	public void openElement(String name, String... attrs) {
		writeIndent();
		indent++;
		writer.print('<');
		writer.print(name);
		writeAttributes(attrs);
	}

	public void beginElement(String name, String... attrs) {
		currentTag = name;
		writeEmptyElement(name, attrs);
		writer.flush();
	}

	public void writeFullElement(String name, String... attrs) {
		writeEmptyElement(name, attrs);
		endElement(name);
	}

	public void closeEmptyElement() {
		indent--;
		if (pretty) {
			writer.print('/');
			writer.println('>');
		} else {
			writer.print('/');
			writer.print('>');
		}
		writer.flush();
	}

	public void writeLine(String s) {
		writer.println(s);
	}

	public void closeStartTag() {
		if (pretty)
			writer.println('>');
		else
			writer.print('>');
		
		writer.flush();
	}

	public void printText(String value) {
		writer.print(XmlEscaper.escape(value));
	}

	public void writeDeclaration() { // writes XML declaration
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.flush();
	}

	public void setPretty(boolean b) {
		pretty = b;
	}
}

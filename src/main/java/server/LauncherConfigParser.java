/*
 * Builds a launcher configuration document from an XML file with a SAX parser. Start and end
 * events update shared state: the document, the launcher and url being filled, and a text buffer,
 * so one instance parses one file at a time. Launcher elements add launchers, url elements inside
 * a launcher add entries to it, and var elements add id-to-name variables. Description text goes
 * to the current url or launcher.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LauncherConfigParser extends DefaultHandler {

	private final SAXParser parser;
	private HudDocument config;
	private UrlEntry currentUrl;
	/**
	 * Gathers every character event but is cleared only when a description opens, so at the
	 * description's end it holds that description's text.
	 */
	private final Buffer text = BufferFactory.allocateDefault();
	private LauncherConfig currentLauncher;

	public LauncherConfigParser() throws ParserConfigurationException, SAXException {
		final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setValidating(false);
		// external entities and DTDs are never resolved
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser = saxParserFactory.newSAXParser();
	}

	public HudDocument parse(final File file) throws IOException, SAXException {
		config = new HudDocument();
		// The document's stamp is the file's modification time; File.lastModified gives 0 when the
		// file does not exist.
		config.configStamp = new VersionStamp(file.lastModified());
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			final InputSource inputSource = new InputSource(inputStream);
			// Resetting clears parser state left from an earlier parse, since one parser is reused
			// for every file.
			parser.reset();
			parser.parse(inputSource, this);
		} catch (final Throwable e) {
			FileUtils2.closeQuietly(inputStream);
			throw e;
		}
		return config;
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String qualifiedName, final Attributes attrs) {
		if ("webLauncher".equals(qualifiedName)) {
			handleWebLauncher(namespaceURI, localName, qualifiedName, attrs);
		} else if ("launcher".equals(qualifiedName)) {
			handleLauncher(namespaceURI, localName, qualifiedName, attrs);
		} else if ("url".equals(qualifiedName)) {
			handleUrl(namespaceURI, localName, qualifiedName, attrs);
		} else if ("var".equals(qualifiedName)) {
			handleVarStart(namespaceURI, localName, qualifiedName, attrs);
		} else if ("description".equals(qualifiedName)) {
			handleDescriptionStart(namespaceURI, localName, qualifiedName, attrs);
		}
	}

	@Override
	public void endElement(final String namespaceURI, final String localName, final String qualifiedName) {
		if ("description".equals(qualifiedName)) {
			handleDescriptionEnd(namespaceURI, localName, qualifiedName);
		} else if ("url".equals(qualifiedName)) {
			// Ending a url or launcher clears it, so later descriptions and urls do not attach to
			// a closed element.
			currentUrl = null;
		} else if ("launcher".equals(qualifiedName)) {
			currentLauncher = null;
		}
	}

	/**
	 * A url opens only inside a launcher. A description inside a url sets the url's text, and the
	 * launcher's text only while the launcher has none, so the launcher's own text is kept.
	 */
	private void handleDescriptionEnd(final String namespaceURI, final String localName, final String qualifiedName) {
		if (currentUrl != null) {
			currentUrl.description = text.toString();
		}
		// Take a launcher with no text yet: the first url description sets both the url and the
		// launcher, and a second url's description then sets only that url.
		if (currentLauncher != null && (currentUrl == null || currentLauncher.description == null)) {
			currentLauncher.description = text.toString();
		}
	}

	private void handleDescriptionStart(final String namespaceURI, final String localName, final String qualifiedName,
		final Attributes attrs) {
		text.clear();
	}

	private void handleVarStart(final String namespaceURI, final String localName, final String qualifiedName,
		final Attributes attrs) {
		if (config != null) {
			final String id = attrs.getValue("id");
			final String name = attrs.getValue("name");
			config.variables.put(id, name);
		}
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) {
		text.append(ch, start, length);
	}

	private void handleLauncher(final String namespaceURI, final String localName, final String qualifiedName,
		final Attributes attrs) {
		// The new launcher is added to the document before its attributes are read, and it stays
		// current until its end tag.
		currentLauncher = new LauncherConfig();
		config.launchers.add(currentLauncher);
		currentLauncher.id = attrs.getValue("id");
		currentLauncher.name = attrs.getValue("name");
		currentLauncher.enabled = Variant.parseBoolean(attrs.getValue("enabledByDefault"), false);
		currentLauncher.account = AuthMechanism.fromName(attrs.getValue("account"), ConnectionInfo.DEFAULT);
		currentLauncher.launchOnlyWhenAnswered = Variant.parseBoolean(attrs.getValue("launchOnlyWhenAnswered"), false);
	}

	private void handleUrl(final String namespaceURI, final String localName, final String qualifiedName, final Attributes attrs) {
		// A url outside any launcher is ignored and leaves currentUrl unchanged.
		if (currentLauncher != null) {
			final String id = attrs.getValue("id");
			final String href = attrs.getValue("href");
			final String autoLaunch = attrs.getValue("autoLaunch");
			final String silent = attrs.getValue("silent");
			currentUrl = new UrlEntry(id, href, autoLaunch, silent);
			currentLauncher.launchers.add(currentUrl);
		}
	}

	private void handleWebLauncher(final String namespaceURI, final String localName, final String qualifiedName,
		final Attributes attrs) {
	}
}

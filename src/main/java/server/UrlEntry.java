/*
 * Holds one URL entry, with id, href and the auto and silent flags. It is built either from an XML
 * element's attributes or from strings, and writeXml writes it back out as a url element.
 */
package server;

public class UrlEntry {

	public String id;

	public String href;

	public boolean silent;

	public boolean auto;

	public String description;

	public UrlEntry(XmlElement e) {
		this.id = e.getAttribute("id");
		this.href = e.getAttribute("href");
		// The flags are read with the element's own getBoolean, while the string constructor uses
		// Boolean.parseBoolean.
		this.auto = e.getBoolean("auto");
		this.silent = e.getBoolean("silent");
	}

	public UrlEntry(String id2, String href2, String auto2, String silent2) {
		this.id = id2;
		this.href = href2;
		parseAuto(auto2);
		parseSilent(silent2);
	}

	private void parseAuto(String auto2) {
		try {
			// parseBoolean gives true only for "true" in any case; null or any other text gives
			// false.
			this.auto = Boolean.parseBoolean(auto2);
		} catch (Throwable t) {
			this.auto = false;
		}
	}

	private void parseSilent(String silent2) {
		try {
			this.silent = Boolean.parseBoolean(silent2);
		} catch (Throwable t) {
			this.silent = false;
		}
	}

	public void writeXml(XmlWriter w) {
		// The casts to CharSequence pick the string form of attribute for id and href.
		w.startElement("url").attribute("id", (CharSequence) this.id)
				.attribute("href", (CharSequence) this.href).attribute("auto", auto)
				.attribute("silent", silent).closeDocument();
	}
}

/*
 * SAX handler that reads username, password and host from property elements whose name attribute
 * matches one of three preference keys, taking each value from the value attribute. startDocument
 * clears all three, so a reused handler keeps nothing from an earlier parse. A key that never
 * appears leaves its getter returning null, and a repeated key keeps its last value.
 */
package server;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Parse the saved application settings to get IRC info */
public class SettingsParser extends DefaultHandler {
	
	private String username;
	private String password;
	private String host;
	
	@Override
	public void startDocument() {
		username = null;
		password = null;
		host = null;
	}
	
	@Override
	public void startElement(String uri, String name,
			String qName, Attributes atts) {
		if (	"property".equals(qName) &&
				"ircUserPreference".equals(atts.getValue("name"))) {
			username = atts.getValue("value");
		}
		if (	"property".equals(qName) &&
				"ircPasswordPreference".equals(atts.getValue("name"))) {
			password = atts.getValue("value");
		}
		if (	"property".equals(qName) &&
				"ircServerPreference".equals(atts.getValue("name"))) {
			host = atts.getValue("value");
		}
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getHost() {
		return host;
	}
}

/*
 * Holds one launcher definition, either empty or built from a launcher XmlElement, and writes
 * itself back as a launcher element. That element has an optional desc child and one child per
 * UrlEntry. Only child elements whose name matches the URL element become launchers.
 */
package server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LauncherConfig {

	public String id;
	public String name;
	public final List launchers = new LinkedList();
	public String type;
	public String description;
	public boolean enabled;
	public boolean launchOnlyWhenAnswered;
	public AuthMechanism account;

	public LauncherConfig() {
		account = AuthMechanism.OTHER;
	}

	public LauncherConfig(final XmlElement el) {
		account = AuthMechanism.OTHER;
		id = el.getAttribute("id");
		name = el.getAttribute("name");
		type = el.getAttribute("type");
		enabled = el.getBoolean("enabled");
		launchOnlyWhenAnswered = el.getBoolean("launchOnlyWhenAnswered");
		description = el.getChildText(HudDocument.DESC_ELEMENT, "");
		// If the element yields no mechanism, OTHER is kept, so account is non-null after
		// construction.
		account = el.getAuthMechanism("account");
		if (account == null) {
			account = AuthMechanism.OTHER;
		}
		for (Iterator it = el.getChildElements().iterator(); it.hasNext();) {
			final XmlElement e = (XmlElement) it.next();
			if (HudDocument.URL_ELEMENT.equals(e.getQName())) {
				launchers.add(new UrlEntry(e));
			}
		}

	}

	public void writeXml(final XmlWriter builder) {
		// enabled and launchOnlyWhenAnswered are written only when true; a false flag is left out
		// instead of being written.
		builder.openTag("launcher").attribute("id", (CharSequence) id).attribute("name", (CharSequence) name).attribute("type", (CharSequence) type).attributeIfTrue("enabled", enabled)
				.attributeIfTrue("launchOnlyWhenAnswered", launchOnlyWhenAnswered).attribute("account", account).endElement();
		// An empty description writes no desc element at all.
		if (!StringUtils.isEmpty(description)) {
			builder.openTag("desc").endElement().writeChars(description).closeTag("desc");
		}
		for (final Iterator it = launchers.iterator(); it.hasNext();) {
			final UrlEntry prop = (UrlEntry) it.next();
			prop.writeXml(builder);
		}
		builder.closeTag("launcher");
	}
}

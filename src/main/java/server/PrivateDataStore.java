package server;

import java.io.File;

/**
 * One user's jabber:iq:private storage: each stored element is kept in its own file under the
 * user's private directory, named after the element's qualified name (ConfigManager.getPrivateFile).
 */
public class PrivateDataStore {
	private final Jid user;

	public PrivateDataStore(final Jid user) {
		this.user = user;
	}

	/**
	 * The element last stored under that name, or null when none was stored or it cannot be read.
	 */
	public XmlElement getElement(final NamePair name) {
		final File file = ConfigManager.instance.getPrivateFile(user, name);
		if (!file.exists()) {
			return null;
		}
		try {
			return XmlElement.parse(file);
		} catch (Throwable t) {
			Log.logException(t);
			return null;
		}
	}

	/**
	 * Replaces what is stored under that name; false when the file cannot be written.
	 */
	public boolean update(final NamePair name, final XmlElement element) {
		try {
			XmlElement.writeToFile(ConfigManager.instance.getPrivateFile(user, name), element);
			return true;
		} catch (Throwable t) {
			Log.logException(t);
			return false;
		}
	}
}

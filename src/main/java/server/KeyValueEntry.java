/*
 * Session event carrying three strings, family, key and value, each null until set; the key's
 * setter is named setEntryKey.
 */
package server;

public class KeyValueEntry extends SessionEvent {
	private String family, key, value;

	public KeyValueEntry(Object client) {
		super(client);
	}

	public String getFamily() {
		return family;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public void setEntryKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

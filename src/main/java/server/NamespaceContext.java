/*
 * Maps XML namespace prefixes to URIs in a chain of scopes; a lookup falls back to the parent
 * scope when a prefix is not declared locally. load keeps only attribute names starting with
 * xmlns, and add strips that prefix to form the key.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NamespaceContext {

	private static final String XMLNS = "xmlns";
	public static final NamespaceContext ROOT;
	private static final int XMLNS_LENGTH;
	private final NamespaceContext parent;
	private final HashMap prefixes = new HashMap();

	public NamespaceContext(final NamespaceContext parent) {
		this.parent = parent;
		init();
	}

	protected void init() {
	}

	public NamespaceContext() {
		parent = ROOT;
	}

	public String getUri(final String prefix) {
		final String uri = (String) prefixes.get(prefix);
		if (uri != null) {
			return uri;
		} else {
			return parent.getUri(prefix);
		}
	}

	public void load(final Map props) {
		for (final Iterator it = props.entrySet().iterator(); it.hasNext();) {
			final java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			final String name = (String) entry.getKey();
			if (name.startsWith("xmlns")) {
				add(name, (String) entry.getValue());
			}
		}

		// Logs only when a scope without a parent loaded no declarations.
		if (prefixes.isEmpty() && parent == null) {
			Log.logSevere("Empty ns");
		}
	}

	private void add(final String name, final String value) {
		assert name.startsWith("xmlns");
		// For "xmlns:a" the colon is found at index 5, so the key becomes "a"; without a colon,
		// the text after "xmlns" is used as the key.
		final int idx = name.indexOf(':', XMLNS_LENGTH);
		final String key;
		if (idx < 0) {
			key = name.substring(XMLNS_LENGTH);
		} else {
			key = name.substring(idx + 1);
		}
		prefixes.put(key, value);
	}

	static {
		ROOT = new NullResolver();
		XMLNS_LENGTH = "xmlns".length();
	}
}

/*
 * Holds one static, package-visible map; the private constructor prevents instances.
 */
package server;

import java.util.HashMap;
import java.util.Map;

class SharedRegistry {

	static final Map registry = new HashMap();

	private SharedRegistry() {
	}

}

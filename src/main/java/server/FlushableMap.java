/*
 * Map contract extended with a flush step and separate key and value iteration.
 */
package server;

import java.util.Map;

public interface FlushableMap extends Map {
	void flush();
	Iterable iterateKeys();
	Iterable iterateValues();
}

/*
 * Declares one operation that builds a key string from a group id, a prefix and a length.
 */
package server;

public interface KeyBuilder {
	String buildKey(String groupId, String prefix, int randomLength);
}

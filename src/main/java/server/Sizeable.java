/*
 * Lets implementers report a count through size().
 */
package server;

public interface Sizeable {

	public int size();
}

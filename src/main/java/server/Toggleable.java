/*
 * Single-method interface that reports whether something is enabled.
 */
package server;

public interface Toggleable{
	public boolean isEnabled();
}

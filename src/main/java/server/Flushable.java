/*
 * Interface for objects that offer a flush operation with no arguments and no result.
 */
package server;

public interface Flushable
{
	public void flush();
}

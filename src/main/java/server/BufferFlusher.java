/*
 * Callback contract with one method, flush, that takes nothing and returns nothing.
 */
package server;

public interface BufferFlusher {

	void flush();

}

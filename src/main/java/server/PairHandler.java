/*
 * Callback that takes two untyped values and returns nothing.
 */
package server;

public interface PairHandler
{
	void accept(Object first, Object second);
}

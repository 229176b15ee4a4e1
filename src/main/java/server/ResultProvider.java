/*
 * Exposes one Variant value, returned by getHandler.
 */
package server;

public interface ResultProvider
{
	Variant getHandler();
}

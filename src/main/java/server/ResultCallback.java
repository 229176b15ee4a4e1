/*
 * Callback that receives either an error text on failure or a result text on success.
 */
package server;

public interface ResultCallback
{
	public void fail(String error);
	public void complete(String result);
}

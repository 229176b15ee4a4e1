/*
 * An event that carries a value together with the throwable that caused it.
 */
package server;

public class WrappedException extends PhoneFormatEvent
{
	private final Throwable cause;

	public WrappedException(final Object value, final Throwable cause)
	{
		super(value);
		this.cause = cause;
	}
	
	public Throwable getCause()
	{
		return cause;
	}
}

/*
 * Event wrapper pairing its source object with the Throwable that caused the error.
 */
package server;

public class ErrorEvent extends AbstractWrapper
{
    private final Throwable exception;

    public ErrorEvent(Object source, Throwable exception)
    {
        super(source);
        this.exception = exception;
    }

    public Throwable getException()
    {
        return this.exception;
    }
}

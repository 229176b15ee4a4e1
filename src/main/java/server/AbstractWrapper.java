/*
 * Abstract event base whose only code passes the origin object up to SimpleEvent.
 */
package server;

public abstract class AbstractWrapper extends SimpleEvent 
{
    public AbstractWrapper(Object origin)
    {
        super(origin);
    }
}

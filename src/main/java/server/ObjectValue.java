/*
 * An AttributeHolder built around an owner object, adding nothing of its own.
 */
package server;

public class ObjectValue extends AttributeHolder
{
    public ObjectValue(Object owner)
    {
        super(owner);
    }
}

/*
 * Wraps one boolean in a KeylessObject, kept in the public, mutable value field.
 */
package server;

@SuppressWarnings("serial")
public class BooleanValue
extends KeylessObject
{

    public BooleanValue( boolean b )
    {
        super();
        value = b;
    }

    public boolean value;
}

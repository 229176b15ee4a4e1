/*
 * Abstract strategy that turns an arbitrary object into a Variant value.
 */
package server;

public abstract class Converter
{
	public abstract Variant convert(Object o);
}

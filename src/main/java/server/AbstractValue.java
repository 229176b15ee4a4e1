/*
 * Value base whose hash code fails when assertions are enabled; otherwise every instance hashes to
 * 1.
 */
package server;

public abstract class AbstractValue extends ValueBase
{
	@Override
	public int hashCode()
	{
		assert (false) : "you try to use keyless Variant as colleciton key. class " + this.getClass().getName();
		return 1;
	}
}

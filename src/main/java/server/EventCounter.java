/*
 * Tallies attribute lookups during event population: every lookup raises the setter count, and a
 * found value also raises the value count.
 */
package server;

public final class EventCounter
{
	private int setterCount;
	private int valueSetCount;

	protected EventCounter()
	{
	}

	public final int getSetterCount()
	{
		return this.setterCount;
	}

	public final int getValueSetCount()
	{
		return this.valueSetCount;
	}

	public final void markValueSet()
	{
		this.setterCount++;
		this.valueSetCount++;
	}

	public final void markSetterOnly()
	{
		this.setterCount++;
	}
}

package server;

public class UpdateMirror extends LockableObject implements Comparable
{
	private int priority;
	private Variant value;
	public String user;
	public String password;

	public void setPriority(final int priority)
	{
		this.priority = priority;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setValue(final Variant value)
	{
		this.value = value;
	}

	public Variant getValue()
	{
		return value;
	}

	/**
	 * Subtraction is correct only while the difference fits in an int. MIN_VALUE minus 1 wraps.
	 */
	public int comparePriority(final UpdateMirror event)
	{
		return this.priority - event.priority;
	}

	public int compareTo(final Object object)
	{
		return comparePriority((UpdateMirror) object);
	}
}

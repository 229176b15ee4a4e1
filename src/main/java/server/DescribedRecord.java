package server;

/**
 * Event holding a description and timestamp. The description is null and the timestamp 0 until set.
 */
public class DescribedRecord extends QueueEvent
{
	private String description;
	private long timestamp;

	public DescribedRecord(Object source)
	{
		super(source);
	}

	public String getDescription()
	{
		return this.description;
	}

	public long getTimestamp()
	{
		return this.timestamp;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
}

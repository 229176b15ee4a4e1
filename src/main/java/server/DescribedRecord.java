package server;

/**
 * Event holding a description and timestamp. Both are null until they are set.
 */
public class DescribedRecord extends QueueEvent
{
	private String description;
	private Long timestamp;

	public DescribedRecord(Object source)
	{
		super(source);
	}

	public String getDescription()
	{
		return this.description;
	}

	public Long getTimestamp()
	{
		return this.timestamp;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTimestamp(Long timestamp)
	{
		this.timestamp = timestamp;
	}
}

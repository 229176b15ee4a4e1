/*
 * Profile item holding a key, a value and a time-to-live, all null until set; the boxed Long lets
 * a missing TTL be told apart from zero.
 */
package server;

public class MeetMeEventData extends ProfileItem
{
	private String key;
	private String value;
	private Long ttl;

	public MeetMeEventData(Object source)
	{
		super(source);
	}

	public String getKey()
	{
		return this.key;
	}

	public String getValue()
	{
		return this.value;
	}

	public Long getTtl()
	{
		return this.ttl;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setTtl(Long ttl)
	{
		this.ttl = ttl;
	}
}

/*
 * Collects the fields of an Originate reply. Each setter stores its argument as given and each
 * getter returns it unchanged, with every field null until set.
 */
package server;

public class OriginateResponse extends AttributeHolder
{
    public OriginateResponse(Object publisher)
    {
        super(publisher);
    }

    public String getChannel()
    {
        return channel;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    /**
     * The channel the Originate placed (the event's Channel key, which setApplication takes), that a
     * follow-up request acts on.
     */
    public String getExtension()
    {
        return application;
    }

    public String getCallerName()
    {
        return callerName;
    }

    public String getAccount()
    {
        return account;
    }

    public Integer getTimeout()
    {
        return timeout;
    }

    public String getResponse()
    {
        return response;
    }

    public String getMessage()
    {
        return message;
    }

	public boolean isSuccess()
	{
		// Calling equalsIgnoreCase on the constant makes a null response yield false rather than
		// throw; "success" and "SUCCESS" both count.
		return "Success".equalsIgnoreCase(response);
	}

	public void setUniqueIdIfNull(String id)
	{
		// Keeps the first id: setUniqueIdIfNull("a") then setUniqueIdIfNull("b") leaves "a", while
		// setUniqueId overwrites unconditionally.
		if (uniqueId == null)
			uniqueId = id;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public void setCallerName(String callerName)
	{
		this.callerName = callerName;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public void setTimeout(Integer timeout)
	{
		this.timeout = timeout;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	private String channel;
	private String uniqueId;
	private String application;
	private String callerName;
	private String account;
	private Integer timeout;
	private String response;
	private String message;
}

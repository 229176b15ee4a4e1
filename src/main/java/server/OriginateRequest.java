/*
 * Holds the parameters of an Originate request, each null until set, and names OriginateResponse
 * as the type its reply is built into. Channel variables live in an ordered map. parseVariables
 * fills the map from pipe-separated text, addVariable adds one entry at a time, and setVariables
 * replaces the map outright.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class OriginateRequest extends AbstractAction implements ClassAction
{
    private static final String NAME = "Originate";
    /**
     * A single generator shared by every instance and passed to the superclass as the action type.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);

    public OriginateRequest()
    {
       super(ACTION_TYPE);
	}

    public String getChannel()
    {
        return channel;
    }

	@Override
	public String getAction()
	{
		return NAME;
	}
	
    @Override
    public Class getTargetClass()
    {
        return OriginateResponse.class;
    }

    public String getApplication()
    {
		return application;
	}

	public Boolean getAsync()
	{
		return async;
	}

	public String getCallerId()
	{
		return callerId;
	}

	public Integer getTimeout()
	{
		return timeout;
	}

	public String getContext()
	{
		return context;
	}

	public String getCallerName()
	{
		return callerName;
	}

	public String getData()
	{
		return data;
	}

	public String getAccount()
	{
		return account;
	}

	public Integer getPriority()
	{
		return priority;
	}

	public Long getWaitTime()
	{
		return waitTime;
	}

	public Map getVariables()
	{
		return variables;
	}
	
	public void setChannel(String value)
	{
		channel = value;
	}

	public void setApplication(String value)
	{
		application = value;
	}

	public void setAsync(Boolean value)
	{
		async = value;
	}

	public void setCallerId(String value)
	{
		callerId = value;
	}

	public void setTimeout(Integer value)
	{
		timeout = value;
	}

	public void setContext(String value)
	{
		context = value;
	}

	public void setCallerName(String value)
	{
		callerName = value;
	}

	public void setData(String value)
	{
		data = value;
	}

	public void setAccount(String value)
	{
		account = value;
	}

	public void setPriority(Integer value)
	{
		priority = value;
	}

    /**
     * Widens to Long; a null argument throws NullPointerException from longValue.
     */
    public void setWaitTime(Integer value)
    {
        waitTime = new Long(value.longValue());
    }
    
    public void setWaitTime(Long value)
    {
        waitTime = value;
    }

	public void parseVariables(String s)
	{
		// null clears the variables, while an empty string gives an empty map.
		if (s == null) {
			variables = null;
			return;
		}
		// StringTokenizer skips empty tokens, so "a=1||b=2" yields two entries.
		StringTokenizer st = new StringTokenizer(s, "|");
		Map map = variables = new LinkedHashMap(); 
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			// Splits at the first '=' only, so later ones stay in the value: "a=1|b|c=x=y" gives
			// a=1, b=null and c=x=y. A repeated name keeps its first position but takes the last
			// value.
			String[] pairs = token.split("=", 2);
			if (pairs.length < 2) {
				map.put(pairs[0], null);
			}
			else {
				map.put(pairs[0], pairs[1]);
			}
		}
	}
	
	public void addVariable(String name, String value)
	{
		if (variables == null)
			variables = new LinkedHashMap(); 
		// After setVariables, this writes into the caller's own map, because that map is stored
		// without copying.
		variables.put(name, value);
	}
	
	public void setVariables(Map map)
	{
		variables = map;
	}

	private String channel;
	private String application;
	private Boolean async;
	private String callerId;
	private Integer timeout;
	private String context;
	private String callerName;
    private String data;
	private String account;
	private Integer priority;
	private Long waitTime;
	private Map variables;
}

/*
 * Holds the fields of an AgentCallbackLogin action: agent id, password, optional callback number,
 * logged-in flag and timeout. Each constructor calls the shorter one and adds its own fields, so
 * any field a constructor does not take stays null until a setter fills it; every constructor
 * passes the shared TYPE generator to the superclass.
 */
package server;

public class AgentCallbackLogin extends AbstractAction
{
	/**
	 * One generator shared by all instances and handed to AbstractAction by every constructor.
	 */
	public static final SequenceIdGenerator TYPE = new SequenceIdGenerator("AgentCallbackLogin");
	private static final String NAME = "AgentCallbackLogin";
	private Boolean loggedIn;
	private String agentId;
	private String callbackNumber;
	private String password;
	private Long timeout;

	public AgentCallbackLogin()
	{
		super(TYPE);
	}

	public AgentCallbackLogin(String agentId, String password)
	{
		super(TYPE);
		this.agentId = agentId;
		this.password = password;
	}

	public AgentCallbackLogin(String agentId, String password, String callbackNumber)
	{
		this(agentId, password);
		this.callbackNumber = callbackNumber;
	}

	public AgentCallbackLogin(String agentId, String password, String callbackNumber, Boolean loggedIn, Long timeout)
	{
		this(agentId, password, callbackNumber);
		this.loggedIn = loggedIn;
		this.timeout = timeout;
	}

	public Boolean getLoggedIn()
	{
		return loggedIn;
	}

	@Override
	public String getAction()
	{
		// Returns the same text as NAME.
		return "AgentCallbackLogin";
	}

	public String getAgentId()
	{
		return agentId;
	}

	public String getCallbackNumber()
	{
		return callbackNumber;
	}

	public String getPassword()
	{
		return password;
	}

	public Long getTimeout()
	{
		return timeout;
	}

	public void setLoggedIn(Boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}

	public void setAgentId(String agentId)
	{
		this.agentId = agentId;
	}

	public void setCallbackNumber(String callbackNumber)
	{
		this.callbackNumber = callbackNumber;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setTimeout(Long timeout)
	{
		this.timeout = timeout;
	}
}

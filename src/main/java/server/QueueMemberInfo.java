/*
 * A bean of queue-member statistics. The int counters turn a null Integer into 0, while priority,
 * penalty and the string fields keep whatever they are given. Its getters box the counters, so
 * they never return null. A second set of setters lets queue-parameter events fill the same
 * fields, and adds a few fields of its own.
 */
package server;

public class QueueMemberInfo extends AttributeHolder {

	/**
	 * Unset counters read as 0.
	 */
	private int callsAnswered;
	private int callsAbandoned;
	private int callsTalking;
	private int callsOutbound;
	private int callsRedirected;
	private int callsHold;
	private int callsInbound;
	private int maxWait;
	private int weight;
	private int loginTime;

	/**
	 * These are boxed so that "not given" survives as null, unlike the int counters.
	 */
	private Integer priority;
	private Double penalty;
	private String memberState;
	private String agentName;
	private String channelName;
	private String queueIdentifier;
	private String location;

	public QueueMemberInfo(Object source) {
		super(source);
	}

	public Integer getCallsAnswered() {
		return this.callsAnswered;
	}

	public Integer getCallsAbandoned() {
		return this.callsAbandoned;
	}

	public Integer getCallsTalking() {
		return this.callsTalking;
	}

	public Integer getCallsHold() {
		return this.callsHold;
	}

	public Integer getMaxWait() {
		return this.maxWait;
	}

	public String getAgentName() {
		return this.agentName;
	}

	public Integer getLoginTime() {
		return this.loginTime;
	}

	public Double getPenalty() {
		return this.penalty;
	}

	public Integer getPriority() {
		return this.priority;
	}

	public String getMemberState() {
		return this.memberState;
	}

	public Integer getWeight() {
		return this.weight;
	}

	/**
	 * A null argument stores 0, so the getter returns 0 rather than null. The Integer setters
	 * below follow the same rule.
	 */
	public void setCallsAnswered(Integer integer) {
		callsAnswered = integer == null ? 0 : integer.intValue();
	}

	public void setCallsAbandoned(Integer integer) {
		callsAbandoned = integer == null ? 0 : integer.intValue();
	}

	public void setCallsTalking(Integer integer) {
		callsTalking = integer == null ? 0 : integer.intValue();
	}

	public void setCallsHold(Integer integer) {
		callsHold = integer == null ? 0 : integer.intValue();
	}

	public void setMaxWait(Integer integer) {
		maxWait = integer == null ? 0 : integer.intValue();
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setLoginTime(Integer integer) {
		loginTime = integer == null ? 0 : integer.intValue();
	}

	public void setPenalty(Double penalty) {
		this.penalty = penalty;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setMemberState(String memberState) {
		this.memberState = memberState;
	}

	public void setWeight(Integer integer) {
		this.weight = integer == null ? 0 : integer.intValue();
	}

	public void setCallsRedirected(Integer integer) {
		callsRedirected = integer == null ? 0 : integer.intValue();
	}

	public void setCallsOutbound(Integer integer) {
		callsOutbound = integer == null ? 0 : integer.intValue();
	}

	public void setCallsInbound(Integer integer) {
		callsInbound = integer == null ? 0 : integer.intValue();
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setQueueIdentifier(String identifier) {
		queueIdentifier = identifier;
	}

	public int getCallsOutbound() {
		return this.callsOutbound;
	}

	/**
	 * Overloads the Integer form. An int argument picks this one and is stored as is; an Integer
	 * argument, even a null one, goes to the form that maps null to 0.
	 */
	public void setCallsOutbound(int outbound) {
		this.callsOutbound = outbound;
	}

	public int getCallsInbound() {
		return this.callsInbound;
	}

	public void setCallsInbound(int inbound) {
		this.callsInbound = inbound;
	}

	public int getCallsRedirected() {
		return this.callsRedirected;
	}

	public void setCallsRedirected(int redirected) {
		this.callsRedirected = redirected;
	}

	public String getLocation() {
		return this.location;
	}

	public String getChannelName() {
		return this.channelName;
	}

	public String getQueueIdentifier() {
		return this.queueIdentifier;
	}

	// The QueueParams event (QueueParamsHandler) fills the same bean: the queue's name is read back
	// as the agent name, max as the maximum wait, strategy as the member state, holdtime as the
	// login time, completed/abandoned as answered/abandoned calls and calls (callers waiting) as held calls.
	private String callsTaken;
	private String membership;
	private long lastCall;
	private long paused;
	private long status;
	private long serviceLevel;
	private double serviceLevelPerf;

	public void setQueue(String queue) {
		this.agentName = queue;
	}

	/**
	 * Narrows by cast, keeping only the low 32 bits. For example, 4294967297L is stored as 1. The
	 * other long setters below narrow the same way.
	 */
	public void setMax(long max) {
		this.maxWait = (int) max;
	}

	public void setStrategy(String strategy) {
		this.memberState = strategy;
	}

	public void setHoldTime(long holdTime) {
		this.loginTime = (int) holdTime;
	}

	public void setCompleted(long completed) {
		this.callsAnswered = (int) completed;
	}

	public void setAbandoned(long abandoned) {
		this.callsAbandoned = (int) abandoned;
	}

	public void setCalls(long calls) {
		this.callsHold = (int) calls;
	}

	/**
	 * A plain int argument such as setWeight(5) picks this long form, because widening is
	 * preferred over boxing. Only an Integer argument reaches the null-to-0 form.
	 */
	public void setWeight(long weight) {
		this.weight = (int) weight;
	}

	/**
	 * Wraps the int as a Double, so 3 is stored as 3.0.
	 */
	public void setPenalty(int penalty) {
		this.penalty = Double.valueOf(penalty);
	}

	public void setCallsTaken(String callsTaken) {
		this.callsTaken = callsTaken;
	}

	public String getCallsTaken() {
		return this.callsTaken;
	}

	public void setMembership(String membership) {
		this.membership = membership;
	}

	public String getMembership() {
		return this.membership;
	}

	public void setLastCall(long lastCall) {
		this.lastCall = lastCall;
	}

	public long getLastCall() {
		return this.lastCall;
	}

	public void setPaused(long paused) {
		this.paused = paused;
	}

	public long getPaused() {
		return this.paused;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public long getStatus() {
		return this.status;
	}

	public void setServiceLevel(long serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public long getServiceLevel() {
		return this.serviceLevel;
	}

	public void setServiceLevelPerf(double serviceLevelPerf) {
		this.serviceLevelPerf = serviceLevelPerf;
	}

	public double getServiceLevelPerf() {
		return this.serviceLevelPerf;
	}
}

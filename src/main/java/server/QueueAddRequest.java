package server;

/**
 * QueueAdd manager action: adds an agent to a queue.
 */
public class QueueAddRequest extends AbstractAction {
    
    /**
     * The manager action name; getAction and ACTION_TYPE are both derived from it.
     */
    private static final String NAME = "QueueAdd";
    
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    
    private String queue;
    
    /**
     * priority and position are nullable, and null means not set. No constructor sets priority;
     * only setPriority does.
     */
    private Boolean priority;
    
    private Integer position;
    
    private String agent;
    
    public QueueAddRequest() {
        super(ACTION_TYPE);
    }
    
    /**
     * position and priority stay null with this constructor.
     */
    public QueueAddRequest(String agent, String queue) {
        super(ACTION_TYPE);
        this.agent=agent;
        this.queue=queue;
    }
    
    /**
     * A null position is accepted and means no position is sent.
     */
    public QueueAddRequest(String agent, String queue, Integer position) {
        super(ACTION_TYPE);
        this.agent=agent;
        this.queue=queue;
        this.position=position;
    }
    
    
    @Override
    public String getAction() {
        return NAME;
    }

	/**
	 * @return the queue
	 */
	public String getQueue() {
		return queue;
	}

	/**
	 * @return the priority
	 */
	public Boolean getPriority() {
		return priority;
	}

	/**
	 * @return the position
	 */
	public Integer getPosition() {
		return position;
	}

	/**
	 * @return the agent
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * @param queue the queue to set
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(Boolean priority) {
		this.priority = priority;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(Integer position) {
		this.position = position;
	}

	/**
	 * @param agent the agent to set
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

    
}

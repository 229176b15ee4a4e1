package server;

/**
 * Fields stay null unless they are set by the two-argument constructor or the setters.
 */
public class ZapDialOffhookRequest extends AbstractAction {

	private static final String NAME = "ZapDialOffhook";

	public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
	
	private String dialplanContext;
	private Integer priority;
	
	public ZapDialOffhookRequest(){
		super(ACTION_TYPE);
	}
	
	/**
	 * Priority comes first here, before context.
	 */
	public ZapDialOffhookRequest(Integer priority2, String context2) {
		super(ACTION_TYPE);
		this.priority = priority2;
		this.dialplanContext = context2;
	}

	@Override
	public String getAction() {
		return NAME;
	}

	public String getContext() {
		return dialplanContext;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setContext(String context2) {
		this.dialplanContext = context2;
	}

	public void setPriority(Integer priority2) {
		this.priority = priority2;
	}

}

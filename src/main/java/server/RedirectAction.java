/*
 * Holds the arguments of a Redirect action: the channel to move and its target context, extension
 * and priority, plus an optional second channel with its own target. Fields not given to a
 * constructor stay null until their setters are called.
 */
package server;

public class RedirectAction extends AbstractAction {

	private static final String NAME = "Redirect";

	/**
	 * One generator built from NAME and shared by every instance, since each constructor passes it
	 * to the parent.
	 */
	public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
	
	private String channel;
	private String redirectContext;
	private String exten;
	private String extraChannel;
	private String extraContext;
	private String extraExten;
	private Integer extraPriority;
	private Integer priority;

	/**
	 * Leaves every field null, to be filled by the setters.
	 */
	public RedirectAction() {
		super(ACTION_TYPE);
	}

	/**
	 * Redirects a single channel; all extra fields stay null.
	 */
	public RedirectAction(String channel2, String context2, String exten2,
			Integer priority2) {
		super(ACTION_TYPE);
		this.channel = channel2;
		this.redirectContext = context2;
		this.exten = exten2;
		this.priority = priority2;
	}

	/**
	 * Adds a second channel while reusing the first channel's context, extension and priority
	 * fields. extraContext, extraExten and extraPriority stay null.
	 */
	public RedirectAction(String channel2, String extraChannel2,
			String context2, String exten2, Integer priority2) {
		super(ACTION_TYPE);
		this.channel = channel2;
		this.extraChannel = extraChannel2;
		this.redirectContext = context2;
		this.exten = exten2;
		this.priority = priority2;
	}

	/**
	 * Gives the second channel its own context, extension and priority.
	 */
	public RedirectAction(String channel2, String extraChannel2,
			String context2, String exten2, Integer priority2,
			String extraContext2, String extraExten2, Integer extraPriority2) {
		super(ACTION_TYPE);
		this.channel = channel2;
		this.extraChannel = extraChannel2;
		this.redirectContext = context2;
		this.exten = exten2;
		this.priority = priority2;
		this.extraContext = extraContext2;
		this.extraExten = extraExten2;
		this.extraPriority = extraPriority2;
	}

	@Override
	public String getAction() {
		return NAME;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * Returns the field redirectContext, which setContext also writes.
	 */
	public String getContext() {
		return redirectContext;
	}

	public String getExten() {
		return exten;
	}

	public String getExtraChannel() {
		return extraChannel;
	}

	public String getExtraContext() {
		return extraContext;
	}

	public String getExtraExten() {
		return extraExten;
	}

	public Integer getExtraPriority() {
		return extraPriority;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setChannel(String channel2) {
		this.channel = channel2;
	}

	/**
	 * Writes redirectContext, the same field getContext returns.
	 */
	public void setContext(String context2) {
		this.redirectContext = context2;
	}

	public void setExten(String exten2) {
		this.exten = exten2;
	}

	public void setExtraChannel(String extraChannel2) {
		this.extraChannel = extraChannel2;
	}

	public void setExtraContext(String extraContext2) {
		this.extraContext = extraContext2;
	}

	public void setExtraExten(String extraExten2) {
		this.extraExten = extraExten2;
	}

	public void setExtraPriority(Integer extraPriority2) {
		this.extraPriority = extraPriority2;
	}

	public void setPriority(Integer priority2) {
		this.priority = priority2;
	}

}

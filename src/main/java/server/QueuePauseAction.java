/*
 * Manager action named QueuePause with a queue, a paused flag and an optional reason. Every
 * constructor that takes no paused argument but takes a queue sets paused to TRUE; the no-argument
 * constructor leaves every field null for the setters to fill.
 */
package server;

public class QueuePauseAction extends AbstractAction
{
	private static final String NAME = "QueuePause";

	public static final SequenceIdGenerator pauseType = new SequenceIdGenerator(NAME);

	private String queue;
	/**
	 * Boxed so that it can stay null, as after the no-argument constructor or after an explicit
	 * null.
	 */
	private Boolean paused;
	private String reason;

	public QueuePauseAction()
	{
		super(pauseType);
	}

	public QueuePauseAction(String queue)
	{
		super(pauseType);
		this.queue = queue;
		this.paused = Boolean.TRUE;
	}

	public QueuePauseAction(String queue, Boolean paused)
	{
		super(pauseType);
		this.queue = queue;
		this.paused = paused;
	}

	public QueuePauseAction(String queue, String reason)
	{
		super(pauseType);
		this.queue = queue;
		this.reason = reason;
		this.paused = Boolean.TRUE;
	}

	public QueuePauseAction(String queue, String reason, Boolean paused)
	{
		super(pauseType);
		this.queue = queue;
		this.reason = reason;
		this.paused = paused;
	}

	public String getAction()
	{
		return NAME;
	}

	public String getQueue()
	{
		return queue;
	}

	public Boolean getPaused()
	{
		return paused;
	}

	public String getReason()
	{
		return this.reason;
	}

	public void setQueue(String queue)
	{
		this.queue = queue;
	}

	public void setPaused(Boolean paused)
	{
		this.paused = paused;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}
}

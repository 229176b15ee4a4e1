package server;

public class MeetMeUnmuteAction extends NamedCountEntry
{
	private static final String NAME = "MeetMeUnmute";
	/**
	 * Shared across all instances, built from the same name getAction returns.
	 */
	public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
	
	public MeetMeUnmuteAction()
	{
		super(ACTION_TYPE);
	}

	public MeetMeUnmuteAction(final String conference, final Integer user)
	{
		super(ACTION_TYPE, conference, user);
	}

	@Override
	public String getAction()
	{
		return(NAME);
	}
}

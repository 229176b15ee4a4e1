package server;

public class MeetMeUnmuteRequest extends NamedCountEntry
{
	private static final String NAME = "MeetMeUnmute";
	/**
	 * Shared across all instances, built from the same name getAction returns.
	 */
	public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
	
	public MeetMeUnmuteRequest()
	{
		super(ACTION_TYPE);
	}

	public MeetMeUnmuteRequest(final String conference, final Integer user)
	{
		super(ACTION_TYPE, conference, user);
	}

	@Override
	public String getAction()
	{
		return(NAME);
	}
}

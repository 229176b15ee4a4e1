/*
 * An action named ZapShowChannels, with a shared static id generator built from that name, whose
 * target class is ZapShowChannelsCompleteEvent.
 */
package server;

public class ZapShowChannelsAction extends AbstractAction implements ClassAction
{
	private static final String NAME = "ZapShowChannels";

	public static final SequenceIdGenerator zapShowChannelsAction =
			new SequenceIdGenerator(NAME);

	public ZapShowChannelsAction()
	{
		super(zapShowChannelsAction);
	}

	@Override
	public String getAction()
	{
		return NAME;
	}

	@Override
	public Class getTargetClass()
	{
		return ZapShowChannelsCompleteEvent.class;
	}
}

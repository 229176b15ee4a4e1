/*
 * A Value whose reset, after the base reset, also flushes its owner's parent.
 */
package server;

public class ChannelPanel
	extends Value
{
	public ChannelPanel( PropertyNode node, Variant defaultValue)
	{
		super( node, defaultValue);
	}

	@Override
	protected void onReset()
	{
		super.onReset();
		owner.flushParent();
	}
}

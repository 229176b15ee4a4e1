/*
 * Handles only calls with exactly three connections whose source exists, has no link yet and has a
 * peer. For such calls it sets the source's link to the peer's address. It returns false on every
 * path.
 */
package server;

public class ChannelValidator
	extends RequestHandler
{
	@Override
	protected boolean handle( CallSession call, CallInfo info)
	{
		boolean result = false;
		if( info.connections.length != 3)
		{
			result = false;

		}
		else
		{
			CallConnection src = info.getSource();
			if( src == null)
			{
				result = false;

			}
			else
			{
				if( src.link != null)
				{
					result = false;

				}
				else
				{
					CallConnection dst = info.getPeer( src);
					if( dst == null)
					{
						result = false;

					}
					else
					{
						src.link = dst.address;
						result = false;
					}
				}
			}
		}
		return result;
	}
}

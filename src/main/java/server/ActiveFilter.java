/*
 * Singleton filter that accepts an AsteriskChannel only when the channel reports itself as
 * externally active.
 */
package server;

public class ActiveFilter implements ObjectFilter
{
	public boolean isActive(AsteriskChannel chan)
	{
		return chan.isActiveExternal();
	}
	public static final ActiveFilter INSTANCE = new ActiveFilter();
	private ActiveFilter()
	{
		
	}
	
	@Override
	public boolean filter(Object obj)
	{
		// Any object that is not an AsteriskChannel fails here with a ClassCastException, so
		// callers must pass channels only.
		final AsteriskChannel chan = (AsteriskChannel) obj;
		return isActive(chan);
	}
}

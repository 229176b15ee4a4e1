/*
 * Collects one ManagerEventInfo per child of the local session manager. It posts a callback to the
 * core session to do this and exposes the results for iteration.
 */
package server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChildList
	implements Iterable
{
	List elements = new LinkedList();

	public void subscribe()
	{
		Session session = ModelService.instance.core;
		session.post( new ChildListCallback( this, session));
	}

	protected void populate( Session s)
	{
		// Appends without clearing first, so calling populate twice lists the same children twice.
		for( Iterator itr = s.getLocalServer().sessionManager.getChildren().iterator(); itr.hasNext();)
		{
			ConnectionListBuilder r = ( ConnectionListBuilder) itr.next();
			elements.add( new ManagerEventInfo( r));
		}
	}

	@Override
	public Iterator iterator()
	{
		return elements.iterator();
	}
}

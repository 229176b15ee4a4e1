/*
 * Once the server session is ready, wraps each channel from the configuration in a HudSubscription
 * and keeps them in a list that iteration walks in the order getChannels produced them.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CallList extends ConnectionBase implements Iterable
{
    List items = new LinkedList();

    @Override
    protected void onSessionReady(ServerSession session)
    {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) config().getChannels())
        {
            this.items.add(new HudSubscription(channel));
        }
    }

    @Override
    public Iterator iterator()
    {
        return this.items.iterator();
    }
}

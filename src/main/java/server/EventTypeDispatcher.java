package server;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Dispatches events to registered listeners.
 */
public class EventTypeDispatcher
{
    public void addListener(Filter l)
    {
        listeners.add(l);
    }

    public EventTypeDispatcher(AbstractEvent state)
    {
        source = state;
    }

    public boolean dispatch(AbstractEvent event)
    {
        boolean empty = true;
        // HashSet order, so listener order is unspecified and duplicates are held once.
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
            Filter l = (Filter) it.next();
            try
            {
                l.accept( event);
            }
            catch (Throwable e)
            {
                // A failing listener is printed and skipped; the rest are still called.
                e.printStackTrace();
            }
            empty = false;
        }
        // True when any listener is registered, whatever the listeners returned.
        return !empty;
    }

    public void removeListener(Filter l)
    {
        listeners.remove(l);
    }

    private final AbstractEvent source;
    private final Set listeners = new HashSet();
}

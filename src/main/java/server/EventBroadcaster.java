/*
 * Singleton relay that passes connection events to AmiConnectionListener callbacks: start calls
 * onOpen, stop calls onClose, send delivers the event's text through onError, and sendText calls
 * onMessage. Each method returns at once on an empty list and calls every listener while holding
 * that list's lock, so registration waits until a broadcast ends. open does nothing.
 */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Рассылает события соединения зарегистрированным слушателям.
 * Слушатель, бросивший исключение, удаляется из списка.
 */
public class EventBroadcaster implements TextConnection
{
    public static final EventBroadcaster INSTANCE = new EventBroadcaster();
    /**
     * Static, so every instance shares one list; the list is also the lock that guards all reads
     * and writes.
     */
    private static List listeners = new ArrayList();

    public void addListener(AmiConnectionListener listener)
    {
        synchronized(listeners)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(AmiConnectionListener listener)
    {
        synchronized(listeners)
        {
            listeners.remove(listener);
        }
    }

    @Override
    public void open()
    {
    }

    @Override
    public void start()
    {
        synchronized(listeners)
        {
            if(listeners.isEmpty())
                return;
            // Listeners are called while the lock is held. Iteration runs over a copy, so a
            // callback that adds or removes a listener does not disturb the loop.
            for(Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();)
            {
                AmiConnectionListener cl = (AmiConnectionListener) iter.next();
                try
                {
                    cl.onOpen();
                }
                catch(Throwable t)
                {
                    // Any Throwable, Errors included, drops that listener from the shared list;
                    // the loop walks the copy.
                    listeners.remove(cl);
                }
            }
        }
    }

    @Override
    public void stop()
    {
        synchronized(listeners)
        {
            if(listeners.isEmpty())
                return;
            // Unlike start, this walks the live list, so a failing listener is removed through the
            // iterator.
            for(Iterator iter = listeners.iterator(); iter.hasNext();)
            {
                AmiConnectionListener cl = (AmiConnectionListener) iter.next();
                try
                {
                    cl.onClose();
                }
                catch(Throwable t)
                {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void send(AmiLineReader event)
    {
        synchronized(listeners)
        {
            if(listeners.isEmpty())
                return;
            // The event is turned into text once and the same string goes to every listener.
            String tmp = event.toString();
            for(Iterator iter = listeners.iterator(); iter.hasNext();)
            {
                AmiConnectionListener cl = (AmiConnectionListener) iter.next();
                try
                {
                    cl.onError(tmp);
                }
                catch(Throwable t)
                {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void sendText(String text)
    {
        synchronized(listeners)
        {
            if(listeners.isEmpty())
                return;
            String message = text;
            for(Iterator iter = listeners.iterator(); iter.hasNext();)
            {
                AmiConnectionListener cl = (AmiConnectionListener) iter.next();
                try
                {
                    cl.onMessage(message);
                }
                catch(Throwable t)
                {
                    iter.remove();
                }
            }
        }
    }
}

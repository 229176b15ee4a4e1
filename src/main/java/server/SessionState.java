/*
 * A mutable record holding start and end values, a list of events and public status fields with no
 * checks on their values.
 */
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds start and end values, events and status fields.
 */
public class SessionState
extends LockableObject
{

    public void setStartValue( Variant startValue )
    {
        this.startValue = startValue;
    }

    public Variant getStartValue()
    {
        return startValue;
    }

    public void setEndValue( Variant endValue )
    {
        this.endValue = endValue;
    }

    public Variant getEndValue()
    {
        return endValue;
    }

    public void addEvent( UpdateMirror e )
    {
        events.add( e );
    }

    public List getEvents()
    {
        // Returns the internal list itself, so a change made by the caller changes this state.
        return events;
    }

    /**
     * Events stay in the order they were added.
     */
    private final List events = new ArrayList();

    public String category;

    public String message;

    public int retryCount;

    public boolean active;

    public int priority;

    public String version;

    private Variant startValue;

    private Variant endValue;
}

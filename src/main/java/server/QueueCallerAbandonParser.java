/*
 * Parses "queuecallerabandon" messages into RoomCounters events. After the common queue fields are
 * applied, holdtime, originalposition and position are parsed as integers into counts A, B and C.
 * Both entry points, applyParams and populateEventFields, go through parseFields.
 */
package server;

import java.util.Map;

/**
 * "QueueCallerAbandon"
 * 
 * In this case there are next attributes:
 * Channel
 * CallerIDNum
 * CallerIDName
 * ConnectedLineNum
 * ConnectedLineName
 * AccountCode
 * Context
 * Exten
 * Priority
 * Uniqueid
 * SystemName
 * Queue
 * Position
 * OriginalPosition
 * HoldTime 
 */
public class QueueCallerAbandonParser extends AbstractQueueParamsApplier
{
    @Override
    public String getEventName()
    {
        return eventName;
    }

    public static final String eventName = "queuecallerabandon";

    @Override
    public RoomCounters createEvent(Object bj)
    {
        return new RoomCounters(bj);
    }

    public void parseFields(RoomCounters ev, Map fields, EventCounter actx)
    {
        // This must call super.applyParams, because this class's applyParams calls parseFields,
        // and calling it here would recurse without end.
        super.applyParams(ev, fields, actx);

        // Each count is set only when its lowercase attribute is present, so absent fields leave
        // the count unset.
        String attr = getAttribute(fields, "holdtime", true, actx);
        if (attr != null)
        {
            ev.setCountA(toIntegerObject(attr, "holdtime"));
        }

        attr = getAttribute(fields, "originalposition", true, actx);
        if (attr != null)
        {
            ev.setCountB(toIntegerObject(attr, "originalposition"));
        }
        
        attr = getAttribute(fields, "position", true, actx);
        if (attr != null)
        {
            ev.setCountC(toIntegerObject(attr, "position"));
        }        
    }

    @Override
    public void applyParams(QueueCallerEvent ev, Map fields, EventCounter actx)
    {
        // The cast holds for events made by createEvent, and any other event type throws
        // ClassCastException.
        parseFields((RoomCounters) ev, fields, actx);
    }

    @Override
    public void populateEventFields(SessionEvent ev, Map fields, EventCounter actx)
    {
        parseFields((RoomCounters) ev, fields, actx);
    }
}

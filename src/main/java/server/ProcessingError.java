package server;

import java.util.Iterator;
import java.util.Map;

/**
 * A response of the PBX manager interface to one action: the action id it answers (its key),
 * the message text, every attribute of the response block and the time it was received.
 */
public class ProcessingError
{
    private ServerId key;
    private String message;
    private Map attributes;
    private long timestamp;

    public ServerId getKey()
    {
        return key;
    }

    public void setKey(final ServerId key)
    {
        this.key = key;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(final String message)
    {
        this.message = message;
    }

    public Map getAttributes()
    {
        return attributes;
    }

    public void setAttributes(final Map attributes)
    {
        this.attributes = attributes;
    }

    /**
     * The value of the named attribute; the name is matched ignoring case. Null when the
     * response has no such attribute.
     */
    public String getAttribute(final String name)
    {
        if(attributes == null || name == null)
        {
            return null;
        }
        Object value = attributes.get(name);
        if(value == null)
        {
            for(Iterator it = attributes.entrySet().iterator(); it.hasNext();)
            {
                final Map.Entry entry = (Map.Entry) it.next();
                if(entry.getKey() instanceof String && name.equalsIgnoreCase((String) entry.getKey()))
                {
                    value = entry.getValue();
                    break;
                }
            }
        }
        return value == null ? null : value.toString();
    }

    /**
     * The response's message and attributes, as the PBX sent them.
     */
    @Override
    public String toString()
    {
        return attributes != null ? attributes.toString() : String.valueOf(message);
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(final long timestamp)
    {
        this.timestamp = timestamp;
    }
}

/*
 * Wraps one XML element and reads its addressing attributes. The to, from, type and id getters log
 * any Throwable and return null, so null means either absent or unreadable; getContext does not
 * catch. Subclasses implement process to act on the stanza for a channel and return the next
 * stream phase.
 */
package server;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Base class for all message types
 */
public abstract class StanzaBase
{
    public StanzaBase(XmlElement connection)
    {
        this.connection = connection;
    }

    public Jid getTo()
    {
        try {
            return connection.getJid("to");
        }
        catch (final Throwable t) {
            Log.logException(t);
        }
        return null;
    }

    public String getType()
    {
        try {
            return connection.getAttribute("type");
        }
        catch (final Throwable t) {
            Log.logException(t);
        }
        return null;
    }

    public String getId()
    {
        try {
            return connection.getAttribute("id");
        }
        catch (final Throwable t) {
            Log.logException(t);
        }
        return null;
    }

    public Jid getFrom()
    {
        try{
            return connection.getJid("from");
        }
        catch (final Throwable t){
            Log.logException(t);
        }
        return null;
    }

    public ConnectionInfo getContext()
    {
        return connection.getOptions();
    }

    public abstract StreamPhase process(Channel ch)throws IOException, NoSuchAlgorithmException;

    final public XmlElement connection;
}

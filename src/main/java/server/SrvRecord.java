/*
 * Immutable pair of a DNS SRV service label and its default port, with constants for common XMPP
 * services. Equality and hashing use both fields, so two records match only when both name and
 * port are equal.
 */
package server;

public class SrvRecord
{
    public static final SrvRecord XMPP_SERVER = new SrvRecord("_xmpp-server", 5269);
    public static final SrvRecord XMPP_CLIENT = new SrvRecord("_xmpp-client", 5222);
    public static final SrvRecord HUS = new SrvRecord("_hus", 443);
    /**
     * JABBER has the same port as XMPP_SERVER but a different name, so the two are not equal.
     */
    public static final SrvRecord JABBER = new SrvRecord("_jabber", 5269);
    public final String name;
    public final int port;
    

    public SrvRecord(final String name, final int port)
    {
        this.name = name;
        this.port = port;
    }
    
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Example: port 443 and a null name give 31*(31*1+443)+0 = 14694.
        result = prime * result + port;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        final SrvRecord other = (SrvRecord)obj;
        if(port != other.port)
            return false;
        if(name == null)
        {
            if(other.name != null)
                return false;
        }
        else if(!name.equals(other.name))
            return false;
        return true;
    }

}

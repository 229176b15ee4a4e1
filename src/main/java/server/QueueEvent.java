/*
 * Base for queue events. It holds the channel, queue, interface name, member name and unique id as
 * plain strings, all settable and all null until set.
 */
package server;

/**
 * Base class for queue events
 * 
 */
public abstract class QueueEvent extends SessionEvent
{
    public String getChannel()
    {
        return channel;
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public String getQueue()
    {
        return queue;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setInterfaceName(String interfaceName)
    {
        this.interfaceName = interfaceName;
    }

    public void setMemberName(String memberName)
    {
        this.memberName = memberName;
    }

    public void setQueue(String q)
    {
        queue = q;
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }
    
    private String channel;
    
    private String queue;

    private String interfaceName;

    private String memberName;

    private String uniqueId;

    protected QueueEvent(Object bj)
    {
        super(bj);
    }

}

package server;

/**
 * Base of the queue event records: the channel (callerChannel), the count, the queue (description)
 * and the unique id (title) of a queue event. Every field stays null until set.
 */
public abstract class QueueCallerEvent extends SessionEvent
{
    private String callerChannel;
    private Integer count;
    private String description;
    private String title;

    public QueueCallerEvent(final Object source)
    {
        super(source);
    }

    public String getCallerChannel()
    {
        return callerChannel;
    }

    public void setCallerChannel(final String callerChannel)
    {
        this.callerChannel = callerChannel;
    }

    public Integer getCount()
    {
        return count;
    }

    public void setCount(final Integer count)
    {
        this.count = count;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    /** The names the queue model reads these under: the channel, the queue, the time received. */
    public String getChannelName()
    {
        return getCallerChannel();
    }

    public String getQueueName()
    {
        return getDescription();
    }

    public long getTime()
    {
        return getTimestamp();
    }
}

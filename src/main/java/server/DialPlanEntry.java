/*
 * Session event holding one dial-plan entry. Context, extension, source, description and dial
 * string are stored as plain text. The source and destination targets are resolved from strings to
 * ChannelKey at set time, through lookupAgent on the configured instance server. getSrc and setSrc
 * share the source field. The destination and destination-alias accessors share destTarget, so
 * whichever setter is called last wins.
 */
package server;

public class DialPlanEntry extends SessionEvent
{

    public DialPlanEntry(Object id)
    {
        super(id);
    }

    public String getContext()
    {
        return context;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getSource()
    {
        return source;
    }

    public String getDescription()
    {
        return description;
    }

    public ChannelKey getSourceTarget()
    {
        return sourceTarget;
    }

    public String getDialString()
    {
        return dialString;
    }

    public String getSrc()
    {
        return source;
    }

    public ChannelKey getDestTarget()
    {
        return destTarget;
    }

    public ChannelKey getDestTargetAlias()
    {
        return destTarget;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setSrc(String source)
    {
        this.source = source;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The lookup happens when the setter runs, and whatever lookupAgent returns is stored as is.
     */
    public void setSourceTarget(String type)
    {
        sourceTarget = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(type);
    }

    public void setDialString(String type)
    {
        dialString = type;
    }

    public void setDestTarget(String type)
    {
        destTarget = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(type);
    }

    /**
     * Writes the same field as setDestTarget and overwrites its value.
     */
    public void setDestTargetAlias(String type)
    {
        destTarget = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(type);
    }

    private String context;
    private String extension;
    private String source;
    private String description;
    private ChannelKey sourceTarget;
    private String dialString;
    private ChannelKey destTarget;
}

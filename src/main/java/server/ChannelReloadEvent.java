package server;

import java.util.Map;

/**
 * Defines a server event of type channelreload.
 * 
 */
public class ChannelReloadEvent extends MessageEventParser
{
    /**
     * The name identifier for this comand.
     */
    public static final String NAME = "channelreload";

    /**
     * Constructor for ChannelReloadEvent.
     */
    public ChannelReloadEvent()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public ManagerCommand createEvent(Object source)
    {
        return new ManagerCommand(source);
    }

    /**
     * Translates the attributes for a channelreload event on to the given wrapper.
     * 
     * @param command the ManagerCommand wrapper to change.
     * @param parms the parameter map with keys denoting the locations in the server event.
     * @param CxReader the context associated with the channel.
     */
    public void populateEventFields(ManagerCommand command, Map parms, EventCounter CxReader)
    {
        // The superclass fills the common fields first. Calling this.populateEventFields instead
        // would recurse back into process.
        super.populateEventFields(command, parms, CxReader);

        String channel;

        // Each attribute is optional, and an absent one leaves its field unchanged. The values
        // reuse ManagerCommand slots: channel goes to command, peercount to response code,
        // registrycount to sub-code, reloadreason to line and usercount to timeout.
        if ((channel = getAttribute(parms, "channel", true, CxReader)) != null)
        {
            command.setCommand(passThrough(channel, "channel"));
        }

        String PeerCount;

        if ((PeerCount = getAttribute(parms, "peercount", true, CxReader)) != null)
        {
            // The three count attributes go through toIntegerObject. The others are passed through
            // as text.
            command.setResponseCode(toIntegerObject(PeerCount, "peercount"));
        }

        String RegistryCount;

        if ((RegistryCount = getAttribute(parms, "registrycount", true, CxReader)) != null)
        {
            command.setResponseSubCode(toIntegerObject(RegistryCount, "registrycount"));
        }

        String ReloadReason;

        if ((ReloadReason = getAttribute(parms, "reloadreason", true, CxReader)) != null)
        {
            command.setLine(passThrough(ReloadReason, "reloadreason"));
        }

        String UserCount;

        if ((UserCount = getAttribute(parms, "usercount", true, CxReader)) != null)
        {
            command.setTimeout(toIntegerObject(UserCount, "usercount"));
        }
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attributes, EventCounter reader)
    {
        // The cast assumes the event was created by newEvent.
        ManagerCommand command = (ManagerCommand) event;
        populateEventFields(command, attributes, reader);
    }
}

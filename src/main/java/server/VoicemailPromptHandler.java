package server;

/**
 * Populator of the voicemail prompt user event ("UserEvent: VoicemailPrompt"); fills a
 * SimpleMessage with the user event fields (MessageParamsHandler). ResourceState leaves the
 * channel as it is for it.
 */
public class VoicemailPromptHandler extends MessageParamsHandler
{
    public static final String NAME = "usereventvoicemailprompt";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public SimpleMessage createEvent(Object source)
    {
        return new SimpleMessage(source);
    }
}

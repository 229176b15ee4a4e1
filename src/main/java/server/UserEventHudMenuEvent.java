package server;

/**
 * Populator of the HUD_Menu user event; the fields are those of every user event
 * (MessageParamsHandler).
 */
public class UserEventHudMenuEvent extends MessageParamsHandler
{
    public static final String NAME = "usereventhud_menu";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public HudMenuUserEvent createEvent(Object source)
    {
        return new HudMenuUserEvent(source);
    }
}

/*
 * Fills, once at class initialization, a table indexed by ChannelStatus ordinal. Each constant
 * gets its own number in the order the assignments appear, and each assignment has its own try, so
 * a constant missing from the loaded ChannelStatus is skipped without stopping the rest.
 */
package server;

/**
 * Maps each ChannelStatus ordinal to a fixed number from 1 to 12. States not assigned below stay 0,
 * so 0 means no entry.
 */
class PhoneStateSwitchMap
{
    /**
     * Sized from ChannelStatus.values() at load time, so every ordinal of the loaded enum is a
     * valid index.
     */
    static final int[] values = new int[ChannelStatus.values().length];

    static
    {
        try
        {
            // NoSuchFieldError is thrown when the named constant is missing from the enum at run
            // time; catching it leaves that slot at 0 and the other numbers unchanged.
            values[ChannelStatus.BUSY.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.DIALING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.DIALING_OFFHOOK.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.DOWN.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.HUNGUP.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.OFFHOOK.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.PRERING.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.RESERVED.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.RING.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.RINGING.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[ChannelStatus.RSRVD.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            // The numbers follow this list, not the enum's ordinals: BUSY is 1 and UP is 12
            // wherever they sit in ChannelStatus.
            values[ChannelStatus.UP.ordinal()] = 12;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}

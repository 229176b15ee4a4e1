package server;

/**
 * Maps each PhoneState ordinal to a fixed number from 1 to 12. States not assigned below stay 0,
 * so 0 means no entry.
 */
class PhoneStateSwitchMap
{
    /**
     * The array is sized from the enum at class load, so every current ordinal fits.
     */
    static final int[] values = new int[PhoneState.values().length];

    static
    {
        try
        {
            // If a listed constant no longer exists at run time, NoSuchFieldError is caught. That
            // entry stays 0 instead of failing static initialization of the class.
            values[PhoneState.BUSY.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.DIALING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.DIALING_OFFHOOK.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.DOWN.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.HUNGUP.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.OFFHOOK.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.PRERING.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.RESERVED.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.RING.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.RINGING.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.RSRVD.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            values[PhoneState.UP.ordinal()] = 12;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}

package server;

/**
 * Receives new values, level changes and resets.
 */
public interface ValueListener
{
    /** Called with a new value. */
    public abstract void onValue(Variant content);
    /** Called with a new level. */
    public abstract void onLevel(int level);
    /** Called on reset. */
    public abstract void onReset();
}

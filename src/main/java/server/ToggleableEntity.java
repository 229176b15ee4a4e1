package server;

/**
 * Event which can be disabled or enabled.
 * 
 */
public class ToggleableEntity extends ProfileItem
{
    /**
     * Defaults to false, so a new entity stays disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    /**
     * Constructor for ToggleableEntity.
     */
    public ToggleableEntity(Object source)
    {
        super(source);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}

package server;

/**
 * Base entity with descriptions, a title, a text note and an owner.
 */
public abstract class BaseEntity
extends SessionEvent
{

    protected BaseEntity( Object n )
    {
        super( n );
    }

    /**
     * Get the "entity" description.
     *
     * @return the "entity" description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Get the "textual" description; it shares its value with the "entity" description.
     *
     * @return the "textual" description
     */
    public String getDescriptionText()
    {
        // Reads the same field as getDescription.
        return description;
    }

    /**
     * Get the contents of the textual note associated with the object.
     * @return the plain text note.
     */
    public String getNote()
    {
        return note;
    }

    /**
     * Get the owner of this object, if any.
     * @return owner of this object, if set; otherwise null.
     */
    public ChannelKey getOwner()
    {
        return owner;
    }

    /**
     * Sets the "entity" description.
     *
     * @param description to set
     */
    public void setDescription( String description )
    {
        this.description = description;
    }

    /**
     * Set the short "title" description of the object.
     * @param title to set
     */
    public void setTitle( String title )
    {
        this.title = title;
    }

    /**
     * Returns the title set by setTitle, or null if it was never set.
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets the "textual" description; it shares its value with the "entity" description.
     *
     * @param description to set
     */
    public void setDescriptionText( String description )
    {
        this.description = description;
    }

    /**
     * Set the text note.
     * @param note to set.
     */
    public void setNote( String note )
    {
        this.note = note;
    }

    /**
     * Set the owner by name.
     * @param name of the user.
     */
    public void setOwnerByName( String name )
    {
        // The name is resolved through the server id configuration at call time, so the owner
        // depends on that setting when this runs.
        this.owner = Config.INSTANCE_SERVER_ID.getValue().lookupAgent( name );
    }

    /**
     * getDescription, getDescriptionText and both setters share the single description field, so
     * setting either description overwrites the other.
     */
    private String title;
    // The entity description.
    private String description;
    // The user's textual note.
    private String note;
    // The object owner.

    private ChannelKey owner;

}

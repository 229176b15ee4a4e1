package server;

/**
 * An event that may be applied to a stream.
 * 
 */
public class ModifyEvent extends AbstractSource
{
    public static final String UPDATE = "update";
    public static final String DOWNLOAD = "download";

    public static final String SET_FLAG = "setFlag";

    public static final String SET_STATE = "setState";

    public static final String MSG_DEL = "msgDel";

    public static final String COPY_LOG = "copyl";

    public static final String OLD = "old";

    public static final String NEW = "new";

    public VersionStamp eventStamp;
    public String action;
    /**
     * One field backs offset, state and value object. Setting any one of them replaces the others.
     */
    String value;
    String identifier;

    @Override
    public ModifyEventSerializer getDefaultInstance()
    {
        return ModifyEventSerializer.INSTANCE;
    }

    /**
     * Returns the offset.
     * @return The offset.
     */
    public int getOffset()
    {
        // A null value gives 0. Empty or non-numeric text throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Sets the offset.
     * @param offset the offset to set
     */
    public void setOffset(int offset)
    {
        value = StringUtils.toString(offset);
    }

    public void setOffsetText(int offset)
    {
        this.value = StringUtils.toString(offset);
    }

    public String getIdentifier()
    {
        return this.identifier;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Returns the state of the object.
     * @return The state of the object.
     */
    public String getState()
    {
        return this.value;
    }

    /**
     * Gets the state as a number, 0 when empty.
     */
    public int getStateAsInt()
    {
        // Unlike getOffset, empty text also gives 0 here. Non-numeric text still throws.
        if (StringUtils.isEmpty(this.value))
        {
            return 0;
        }
        return Integer.parseInt(this.value);
    }

    /**
     * Sets the state.
     * @param state The state
     */
    public void setState(String state)
    {
        this.value = state;
    }

    @Override
    protected void readContent(StanzaBase inputStanza)
    {
        readFromStream(inputStanza);
    }

    @Override
    public void readFromStream(StanzaBase inputStanza)
    {
        readHeader(inputStanza);

        // The attribute names ts, id, a, v and e must match those written in writeContent.
        this.eventStamp = inputStanza.connection.getDate("ts");
        this.identifier = inputStanza.connection.getAttribute("id");
        this.action = inputStanza.connection.getAttribute("a");
        this.value = inputStanza.connection.getAttribute("v");
        this.provider = inputStanza.connection.getAddress("e");
    }

    /**
     * Builds the content for this object into the builder given.
     * 
     * @param builder the builder to write to.
     */
    @Override
    protected void writeContent(XmlWriter builder)
    {
        writeHeader(builder);

        // The attributes are written in the same order readFromStream reads them.
        builder.writeAttribute("ts", this.eventStamp);
        builder.writeAttribute("id", (CharSequence) this.identifier);
        builder.writeAttribute("a", (CharSequence) this.action);
        builder.writeAttribute("v", (CharSequence) this.value);
        builder.writeAttribute("e", this.provider);
        builder.closeDocument();
    }

    /**
     * This implementation does nothing.
     * @param builder the builder to write to.
     */
    @Override
    protected void writeBuffered(XmlWriter builder)
    {}

    public void setValue(ServerExtension info)
    {
        this.value = info.toString();
    }

    public ServerExtension getValueObject()
    {
        // Parses the shared text. Its result depends on which setter last wrote the value.
        return ServerExtension.parse(this.value);
    }

    @Override
    public NotifyType getTypedSerializer()
    {
        return getDefaultInstance();
    }

    @Override
    public ObjectSerializer getSerializer()
    {
        return getDefaultInstance();
    }
}

package server;

/**
 * Action named AbsoluteTimeout. All instances share TYPE, and value and timeout stay null after
 * the no-argument constructor.
 */
public class AbsoluteTimeoutRequest extends AbstractAction
{
    private static final String NAME = "AbsoluteTimeout";
    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);
    private String value;
    private Integer timeout;

    public AbsoluteTimeoutRequest()
    {
        super(TYPE);
    }

    public AbsoluteTimeoutRequest(String v, Integer time)
    {
        super(TYPE);
        value = v;
        timeout = time;
    }

    @Override
    public String getAction()
    {
        return NAME;
    }

    public String getValue()
    {
        return value;
    }

    public Integer getTimeout()
    {
        return timeout;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setTimeout(Integer timeout)
    {
        this.timeout = timeout;
    }
}

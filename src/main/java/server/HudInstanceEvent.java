package server;

import java.util.Iterator;
import java.util.List;

/**
 * Event carrying a HUD instance expression.
 * 
 */
public class HudInstanceEvent extends TimestampedEvent
{
    /**
     * Identifies the type of this system event.
     */
    public static final EventType TYPE = EventType.forName("HUDInstanceEvent");

    /**
     * The expression of the event.
     */
    public final Variant expression;

    /**
     * The values split from the expression.
     */
    public final List values;

    /**
     * The argument parsed from the first value.
     */
    public final HudParsedArgument parsed;

    /**
     * Constructor for HudInstanceEvent.
     * 
     * @param source the source of the event.
     * @param expression the typed expression.
     */
    public HudInstanceEvent(Object source, Variant expression)
    {
        super(source);
        this.expression = expression;
        // A null expression throws here. values and parsed are computed once and never reassigned.
        this.values = StringUtils.splitValues(expression.asString());
        this.parsed = parseArgument();
    }

    private HudParsedArgument parseArgument()
    {
        // Any failure, including one from parse, is logged and yields the empty argument, so
        // parsing never makes construction fail.
        try
        {
            if (this.values.isEmpty())
            {
                // An expression with no values gives the empty argument without calling parse.
                return HudParsedArgument.empty;
            }

            return HudParsedArgument.parse((String) this.values.get(0));
        }
        catch (Throwable t)
        {
            Log.logException(t);
        }

        return HudParsedArgument.empty;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EventType createResult()
    {
        return TYPE;
    }

    public boolean isTruthy()
    {
        return !this.expression.isBlank();
    }

    /**
     * Joins the values with spaces.
     */
    public String joinValues()
    {
        // Each value is followed by a space, and trim drops the last one, e.g. [a, b] gives "a b".
        Buffer sb = BufferFactory.allocateDefault();
        for (Iterator vi = this.values.iterator(); vi.hasNext();)
        {
            String e = (String) vi.next();
            sb.appendText(e);
            sb.append(' ');
        }

        return sb.build().trim();
    }
}

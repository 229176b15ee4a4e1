package server;

/**
 * The first value of a HUD instance expression, split into a name and a value at its first '='
 * ("name=value"); a value without '=' is a name alone. The empty argument has neither.
 */
public final class HudParsedArgument {

    public static final HudParsedArgument empty = new HudParsedArgument("", null);

    /** The part before the first '=', or the whole text when there is none. */
    public final String name;

    /** The part after the first '=', or null when there is none. */
    public final String value;

    private HudParsedArgument(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A null or blank text gives the empty argument.
     */
    public static HudParsedArgument parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return empty;
        }
        int eq = text.indexOf('=');
        if (eq < 0) {
            return new HudParsedArgument(text.trim(), null);
        }
        return new HudParsedArgument(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
    }

    public boolean isEmpty() {
        return this == empty;
    }

    @Override
    public String toString() {
        return value == null ? name : name + "=" + value;
    }
}

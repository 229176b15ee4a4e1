package server;

/**
 * Script function "truncate": the text of the first operand cut to at most as many characters
 * as the second operand gives. A null text stays null.
 */
public class TruncateFunction extends BinaryFunction {
    public Variant applyBinary(Variant text, Variant length) {
        if (text.isNull()) {
            return text;
        }
        final String s = text.asString();
        final int max = Math.max(0, length.asInt());
        return s.length() <= max ? text : Variant.fromString(s.substring(0, max));
    }

    public String getName() {
        return "truncate";
    }
}

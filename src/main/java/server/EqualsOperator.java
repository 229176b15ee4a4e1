package server;

/**
 * Script function "equals": whether the two operands are the same value, as a boolean variant.
 */
public class EqualsOperator extends BinaryFunction {
    public Variant applyBinary(Variant value1, Variant value2) {
        return Variant.fromBoolean(value1.sameAs(value2));
    }

    public String getName() {
        return "equals";
    }
}

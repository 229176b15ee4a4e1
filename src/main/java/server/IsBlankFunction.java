/*
 * isBlank function that returns the operand's not(), so what counts as blank follows Variant.not.
 */
package server;

public class IsBlankFunction extends AbstractUnaryOperation {
    @Override
    public Variant applyUnary(Variant value1) {
        return value1.not();
    }

    @Override
    public String getName() {
        return "isBlank";
    }
}

package server;

/**
 * Script function "context" (no operands): the current node of the evaluation, or NULL when
 * there is none. Read again on every call, so it is not pure.
 */
public class ContextFunction extends UnaryFunction {
    @Override
    public Variant getNull() {
        Variant node = TransactionScope.getCurrentNode();
        return node != null ? node : Variant.NULL;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getName() {
        return "context";
    }
}

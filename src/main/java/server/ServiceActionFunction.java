/*
 * Vararg function "service:action" that needs at least two arguments: the handlers of the first
 * two become the leading parts of a ConditionEvaluator, and the remaining arguments pass through
 * to it.
 */
package server;

public class ServiceActionFunction extends VarargFunction {

    @Override
    public Variant applyVarargs(Variant... e) {
        assert e.length >= 2;
        Variant first = e[0].getHandler();
        Variant second = e[1].getHandler();
        Variant[] args = Variant.subArray(e, 2);
        return new ConditionEvaluator(this, first, second, args);
    }

    @Override
    public String getName() {
        return "service:action";
    }
}

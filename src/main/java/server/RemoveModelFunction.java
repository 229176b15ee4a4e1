/*
 * The "model:remove" script function. A value with no model node yields the pass-all filter;
 * otherwise it yields a callback bound to this function and that node.
 */
package server;

public class RemoveModelFunction extends AbstractUnaryOperation {

    @Override
    public Variant applyUnary(final Variant value) {
        assert value != null;
        final AbstractPropertyNode node = value.getModelNode();
        if (node == null) {
                return ConditionFilter.PASS_ALL;
        }
        return new CallbackAdapter(this, node);
    }

    @Override
    public String getName() {
        return "model:remove";
    }

}

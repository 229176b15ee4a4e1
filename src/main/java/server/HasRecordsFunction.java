/*
 * Unary model:hasRecords function that gives false when the operand has no property node, and
 * otherwise whether that node has items. It reports itself as non-empty.
 */
package server;

public class HasRecordsFunction extends AbstractUnaryOperation {
    @Override
    public Variant applyUnary(Variant value1) {
        PropertyNode items = value1.getPropertyNode();
        if (items == null) {
            return Variant.FALSE;
        }
        return Variant.fromBoolean(items.hasItems());
    }

    @Override
    public String getName() {
        return "model:hasRecords";
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

}

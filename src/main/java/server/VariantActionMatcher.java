package server;

class VariantActionMatcher
        extends ConditionFilter
{

    final Variant left;

    final Variant right;

    final Variant[] operands;

    final ActionVariantExpression parent;

    VariantActionMatcher(ActionVariantExpression owner, Variant left, Variant right,
            Variant[] operands)
    {
        this.parent = owner;
        this.left = left;
        this.right = right;
        this.operands = operands;
    }

    @Override
    public boolean matches(Condition condition)
    {
        return left.handleAction(right, condition, operands);
    }
}

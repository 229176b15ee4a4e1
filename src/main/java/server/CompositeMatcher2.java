package server;

class CompositeMatcher2
        extends ChannelFilter2
{

    final Variant left;

    final Variant right;

    final Variant[] operands;

    final ActionVariantExpression parent;

    CompositeMatcher2(ActionVariantExpression owner, Variant left, Variant right,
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

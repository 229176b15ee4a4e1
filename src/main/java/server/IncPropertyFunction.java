/*
 * Builds an increment task for a value, or returns PASS_ALL when there is none. not runs
 * applyUnary inside a transaction scope that the finally block ends even if the call throws.
 */
package server;

public class IncPropertyFunction extends AbstractUnaryOperation
{
    @Override
    public Variant not(Expression r)
    {
        try {
            TransactionScope.beginWith(true);
            return applyUnary(r.getValueType());
        }
        finally {
            TransactionScope.end();
        }
    }

    @Override
    public Variant applyUnary(Variant source)
    {
       	Value p = source.getValue();
		return p == null ? ConditionFilter.PASS_ALL : new IncrementTask(this, p);
    }

    @Override
    public String getName()
    {
        return "model:incProperty";
    }
}

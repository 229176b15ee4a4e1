/*
 * Implements the script function "and": a logical AND over one, two, three, four or any number of
 * Variant arguments, each turned into a boolean by asBoolean. The two-, three- and four-argument
 * forms use the non-short-circuit operator, so asBoolean is called on every argument.
 */
package server;

public class AndOperator extends AbstractScriptFunction
{
    @Override
    public Variant getNull()
    {
        return Variant.FALSE;
    }

    @Override
    public Variant applyUnary(Variant arg1)
    {
        // A single argument is returned as it is, not converted through asBoolean, so a
        // non-boolean Variant passes through unchanged.
        return arg1;
    }

    @Override
    public Variant applyBinary(Variant arg1, Variant arg2)
    {
        return Variant.fromBoolean(arg1.asBoolean() & arg2.asBoolean());
    }

    @Override
    public Variant applyTernary(Variant arg1, Variant arg2, Variant arg3)
    {
        return Variant.fromBoolean(arg1.asBoolean() & arg2.asBoolean() & arg3.asBoolean());
    }

    @Override
    public Variant applyQuaternary(Variant arg1, Variant arg2, Variant arg3, Variant arg4)
    {
        return Variant.fromBoolean(arg1.asBoolean() & arg2.asBoolean() & arg3.asBoolean() & arg4.asBoolean());
    }

    @Override
    public Variant applyVarargs(Variant... args)
    {
        // Starting at true means an empty array, or one holding only nulls, yields true.
        boolean localAnd = true;
        for (int i = 0; i < args.length; i++)
        {
            // Null entries are skipped rather than counted as false, so (true, null, true) gives
            // true.
            if (args[i] != null)
            {
                localAnd &= args[i].asBoolean();
            }
        }
        return Variant.fromBoolean(localAnd);
    }

    @Override
    public String getName()
    {
        return "and";
    }

    @Override
    protected int getSupportMask()
    {
        // -1 sets every bit of the mask.
        return -1;
    }
}

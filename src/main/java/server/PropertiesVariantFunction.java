package server;

/**
 * Script function "variant:properties" that builds a new HashAliasTable from its arguments taken
 * in pairs, the first of each pair as key and the second as value; getNull gives an empty table,
 * and the not and ternary forms assert false.
 */
public class PropertiesVariantFunction extends AbstractScriptFunction {

    @Override
    public Variant getNull() {
        return new HashAliasTable();
    }

    @Override
    public Variant not(Expression expr) {
        assert false;
        return Variant.NULL;
    }

    @Override
    public Variant evalTernary(Expression cond, Expression ifTrue, Expression ifFalse) {
        assert false;
        return Variant.NULL;
    }

    @Override
    public Variant applyBinary(Variant a, Variant b) {
        HashAliasTable table = new HashAliasTable();
        table.addMapping(a, b);
        return table;
    }

    @Override
    public Variant applyQuaternary(Variant a, Variant b, Variant c, Variant d) {
        HashAliasTable table = new HashAliasTable();
        table.addMapping(a, b);
        table.addMapping(c, d);
        return table;
    }

    @Override
    public Variant applyVarargs(Variant[] args) {
        // Example: args (a, 1, b, 2) runs i = 0 and 2, adding a to 1 and b to 2; with assertions
        // off an odd count throws on args[i + 1].
        assert args.length % 2 == 0;
        HashAliasTable table = new HashAliasTable();
        for (int i = 0; i < args.length; i += 2) {
            Variant key = args[i];
            Variant value = args[i + 1];
            table.addMapping(key, value);
        }
        return table;
    }

    @Override
    public String getName() {
        return "variant:properties";
    }

    @Override
    protected int getSupportMask() {
        return -1;
    }

}

package server;

/**
 * Script function "switch" choosing a later argument by the first one's integer.
 */
public class SwitchVariant extends AbstractScriptFunction {

    @Override
    public Variant applyVarargs(Variant[] args) {
        // Value 0 picks args[1]; out-of-range values give NULL.
        int index = args[0].asInt() + 1;
        if (index < args.length && index >= 1) {
            return args[index];
        }
        return Variant.NULL;
    }

    @Override
    public String getName() {
        return "switch";
    }
}

/*
 * Script function "ixor" that folds its arguments together with bitwise XOR, skipping any wildcard
 * arguments.
 */
package server;

public class XorCombiner extends AbstractScriptFunction {

    @Override
    public Variant applyVarargs(Variant... args) {
        // Starting at 0 means no arguments, or only wildcards, give 0. For 5 and 3 the result is 5
        // ^ 3 = 6.
        int value = 0;
        for (int i = 0; i < args.length; i++) {
            if (!args[i].isWildcard()) {
                value ^= args[i].asInt();
            }
        }
        return Variant.fromInt(value);
    }

    @Override
    public String getName() {
        return "ixor";
    }

}

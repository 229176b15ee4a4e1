/*
 * Script function "filter:sequence", which wraps its arguments, together with itself, in a
 * CompositeMatcher.
 */
package server;

public class SequenceFilter extends AbstractScriptFunction {
    @Override
    public Variant applyVarargs(Variant... args) {
        return new CompositeMatcher(this, args);
    }
    @Override
    public String getName() {
        return "filter:sequence";
    }
}

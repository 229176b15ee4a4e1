/*
 * Base for script functions that take four arguments. Subclasses implement applyQuaternary, and
 * the support mask reported here is 0x10.
 */
package server;

public abstract class AbstractQuadOperation extends AbstractScriptFunction {
    
    @Override
    public abstract Variant applyQuaternary(Variant first, Variant second, Variant third, Variant fourth);

    @Override
    protected int getSupportMask() {
        return 0x10;
    }


}

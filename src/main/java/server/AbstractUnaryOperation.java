/*
 * Base for one-argument script functions. Subclasses implement applyUnary, and the support mask is
 * fixed at 0x02 by a final override.
 */
package server;

public abstract class AbstractUnaryOperation extends AbstractScriptFunction  {

    @Override
    public abstract Variant applyUnary(Variant single);

    @Override
    protected final int getSupportMask() {
        return 0x02;
    }
    
}

/*
 * Abstract predicate over Variant values: subclasses implement matches. Type and flags default to
 * ALL_FLAGS, and DEFAULT is a PassThroughFilter.
 */
package server;

public abstract class ValueFilter extends AbstractValue{
    public static final ValueFilter DEFAULT = new PassThroughFilter();
    public static final VariantType ALL_FLAGS = new VariantType(32);

    public VariantType getFlags(){
        return ALL_FLAGS;
    }

    @Override
    public VariantType getType(){
        return getFlags();
    }

    public abstract boolean matches(Variant value);

    public ValueFilter asFilter(){
        return this;
    }


}

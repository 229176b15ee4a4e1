package server;

/**
 * A one-way value mapping (IdentityFilter returns its argument). Its variant type is registered
 * with the parser's types; like the filters and transformers it is a keyless value.
 */
public abstract class AbstractHeader extends AbstractValue {

    public static final VariantType DEFAULT_ID = new VariantType(52);

    /**
     * The value this mapping gives for the argument.
     */
    public abstract Variant filter(Variant value);

    @Override
    public VariantType getType() {
        return DEFAULT_ID;
    }
}

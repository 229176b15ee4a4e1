/*
 * Function library that exposes no named functions. Its work is registerAll, which calls register
 * on a fixed series of value-type descriptors. beforeRegister and afterRegister are empty hooks
 * around that call. A single shared instance is exposed as INSTANCE.
 */
package server;

/**
 * Registers the default server value types.
 * 
 * 
 */
public class ParserTokens extends FunctionLibrary
{
    /**
     * Shared instance, created when the class loads.
     */
    public static final ParserTokens INSTANCE = new ParserTokens();
    public static final int CODE_134 = 134;
    public static final int CODE_37 = 37;
    public static final int CODE_141 = 141;
    public static final int CODE_39 = 39;
    public static final int CODE_146 = 146;
    public static final int CODE_157 = 157;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_82 = 82;
    public static final int CODE_188 = 188;
    public static final int CODE_205 = 205;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_184 = 184;
    public static final int CODE_47 = 47;
    public static final int CODE_127 = 127;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_115 = 115;
    public static final int CODE_145 = 145;
    public static final int CODE_158 = 158;
    public static final int CODE_125 = 125;
    public static final int CODE_52 = 52;

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getNames()
    {
        // An empty array, so a caller that lists names finds no functions in this library.
        return new String[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Operations lookup(String name)
    {
        // lookup is not meant to be reached. With assertions enabled it throws AssertionError;
        // otherwise it returns null for every name.
        assert false;
        return null;
    }

    /**
     * Final and empty, so subclasses cannot attach work before registration.
     */
    public final void beforeRegister()
    {
    // not impl.
    }

    /**
     * Registers 25 type descriptors, one after another, in the order written. An exception from
     * any register call stops the rest from being registered.
     */
    public final void registerAll()
    {
        ExpressionItem.TYPE.register();
        AbstractBooleanVariant.TYPE.register();
        BinaryData.BINARY_TYPE.register();
        ConditionFilter.FILTER_TYPE.register();
        ComparatorBase.TYPE.register();
        DateValue.TYPE.register();
        DoubleValue.TYPE.register();
        Margins.TYPE.register();
        PlainIntegerValue.TYPE.register();
        AbstractIterator.TYPE.register();
        NullValueType.TYPE.register();
        ValueList.TYPE.register();
        LongValue.TYPE.register();
        NullTerm.TYPE.register();
        Permission.BASE_REGISTRY.register();
        Point.POINT_TYPE.register();
        HashAliasTable.hashPool.register();
        Rectangle.TYPE_DESCRIPTOR.register();
        VariantSize.SERIALIZER_TYPE.register();
        StringValue.TYPE.register();
        InternedString.TYPE_ID.register();
        TrueFilter.TYPE.register();
        DateRange.TYPE.register();
        Transformer.defaultLimit.register();
        AbstractHeader.DEFAULT_ID.register();
    }

    /**
     * Final and empty, like beforeRegister.
     */
    public final void afterRegister()
    {
    // not impl.
    }
}

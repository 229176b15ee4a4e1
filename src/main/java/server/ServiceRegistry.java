/*
 * Function library that exposes no functions and registers six type objects through
 * registerDefaults; beforeLoad and afterLoad do nothing.
 */
package server;

/**
 * Регистрирует типы при загрузке.
 */
public class ServiceRegistry extends FunctionLibrary
{
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    public static final int CODE_32 = 32;
    public static final int CODE_76 = 76;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;

    @Override
    public String[] getNames()
    {
        // An empty array means this library offers no names to look up.
        return new String[0];
    }

    @Override
    public Operations lookup(String name)
    {
        // With assertions enabled this throws AssertionError; otherwise the call returns null.
        assert false;
        return null;
    }

    public final void beforeLoad()
    {
    }

    /**
     * Each listed object registers itself, one after another in the order shown.
     */
    public final void registerDefaults()
    {
        ValueFilter.ALL_FLAGS.register(); 
        BaseIterator.DEFAULT_TOKEN.register();
        RootElement.TYPE.register();
        PathNode.TYPE_ID.register();
        Value.DEFAULT_KIND.register();
        JidNode.NODE_TYPE.register();
    }

    public final void afterLoad()
    {
        
    }
}

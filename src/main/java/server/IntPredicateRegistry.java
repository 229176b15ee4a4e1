package server;

public class IntPredicateRegistry extends FunctionLibrary
{
	public static final IntPredicateRegistry INSTANCE = new IntPredicateRegistry();

	public static final int CODE_FIRST = 162;
	public static final int CODE_SECOND = 161;
	public static final int CODE_THIRD = 163;

	public final void onInit()
	{
	}

	/**
	 * Registers three default types on every call.
	 */
	public final void registerDefaults()
	{
		PermissionCheck.DEFAULT_TYPE.register();
		Range.TYPE.register();
		UnionSet.TYPE.register();
	}

	public final void onStop()
	{
	}

	/**
	 * Exposes no names. lookup asserts when assertions are on and otherwise returns null.
	 */
	public String[] getNames()
	{
		return new String[0];
	}

    public Operations lookup(String name)
	{
		assert false;
		return null;
	}
}

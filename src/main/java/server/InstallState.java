/*
 * Defines the named install states (uninstalled, installed, out of date) as shared constants, each
 * a subclass with its own transitionTo. fromName maps a stored name back to its constant.
 */
package server;

public abstract class InstallState extends NamedValue
{

	public static final InstallState fromName(String stateName)
	{
		// Unknown or null names trip the assertion when assertions are enabled and otherwise fall
		// back to UNINSTALLED.
		if(UNINSTALLED.name.equals(stateName))
			return UNINSTALLED;
		if(INSTALLED.name.equals(stateName))
			return INSTALLED;
		if(OUT_OF_DATE.name.equals(stateName))
			return OUT_OF_DATE;
		assert (false);
		return UNINSTALLED;
	}

	public static final IdMapReader CATEGORY = new IdMapReader(95);
	public static final IdMapReader DEFAULT = CATEGORY;
	public static final InstallState INSTALLED = new CpNormalizer("installed");
	public static final InstallState OUT_OF_DATE = new CompareMode("outOfDate");
	public static final InstallState UNINSTALLED = new SelectRule("uninstalled");

	protected InstallState(String name)
	{
		super(name);
	}

	@Override
	public IdMapReader getRegistry()
	{
		return CATEGORY;
	}

	/**
	 * Each state decides which state results from a requested transition.
	 */
	public abstract InstallState transitionTo(InstallState to);

	@Override
	public VariantType getType()
	{
		return getRegistry();
	}
}

/*
 * Base for the PBX component, reachable through a static instance and named by the interned value
 * PBX.
 */
package server;

public abstract class PbxSystem extends AbstractComponent
{
	private static PbxSystem instance;
	private static final Variant NAME = Variant.internString("PBX");

	protected PbxSystem()
	{
		// Each construction replaces the static instance, so getInstance returns the most recently
		// built subclass, or null before any exists.
		instance = this;
	}

	@Override
	public Variant getValue()
	{
		return NAME;
	}

	public static PbxSystem getInstance()
	{
		return instance;
	}
	
	public abstract SessionHandler getStore();

}

package server;

/**
 * Gives a configuration option a name and a description; both are required.
 */
public @interface ConfigOptionDescribed
{
	public abstract String name();

	public abstract String description();
}

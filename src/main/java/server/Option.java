package server;

/** 
 * Describes an option with a name, a default value and a description
 */

public @interface Option {
	/** Documenting name of option */
	public String name();
	
	/** The default value to set the option to */
	public String defaultValue();
	
	/** Whether the option is enabled */
	boolean enabled();
	
	/**
	 * The description of the option */
	public String description();

}

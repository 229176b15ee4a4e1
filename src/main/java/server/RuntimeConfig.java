/*
 * Single holder of the server's runtime properties, shared through the static instance.
 */
package server;

import java.util.Properties;

public class RuntimeConfig 
{
	static final public RuntimeConfig instance = new RuntimeConfig();

	final Properties properties;
	
	private RuntimeConfig() 
	{
		properties = new Properties();
	}
	
	public void replaceProperties(Properties properties)
	{
		// The old entries are cleared before the new ones are copied in, so any key missing from
		// the new set disappears.
		this.properties.clear();
		this.properties.putAll(properties);
		
		ConfigKey.clearAllCaches();
	}
}

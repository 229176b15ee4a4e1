/*
 * Loads the runtime properties file and, on success, replaces the shared RuntimeConfig properties
 * with its contents.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

public class RuntimeConfigLoader extends ConfigFileMonitor 
{
	public RuntimeConfigLoader() {
		super("Runtime Config Fetcher");
	}

	@Override
	protected File getFile() {
		return Config.HUD_PATH_REALTIME_PROPERTIES.getFile();
	}

	@Override
	protected boolean parse(File file) {
		
		// A missing file is reported as a FileNotFoundException, and the current properties are
		// kept.
		if (!file.exists()) {
			FileNotFoundException ex = new FileNotFoundException(file.getAbsolutePath());
			reportError("Server Runtime Config file doesn't exists: " + file.getAbsolutePath(), ex);
			return false;
		}
		
		// The file is loaded into a fresh Properties object, and the shared properties are
		// replaced only after the whole file is read. A read failure therefore leaves the previous
		// settings in place. The stream is closed by try-with-resources.
		Properties config = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(file)) {
				config.load(in);
			}
			RuntimeConfig.instance.replaceProperties(config);
			return true;
		}
		catch (Throwable t) {
			reportError("cannot read Server Runtime Config file: " + file.getAbsolutePath(), t);
			return false;
		}
	}
}

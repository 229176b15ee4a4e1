/*
 * Tracks a configuration file through a cached WatchedFile, and on each dispose call reparses it
 * if the file was modified or markDirty was called. Subclasses supply getFile and parse. A parse
 * that returns true commits the file state with update, clears the error flag and marks every
 * registered monitor dirty, so each one reparses on its own next dispose. Errors are logged only
 * once until a successful parse resets the flag.
 */
package server;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Monitors a configuration file for changes and is notified to reparse
 * its config when it changes
 */
public abstract class ConfigFileMonitor extends IdentifiedComponent {

	public ConfigFileMonitor(String name) {
        super(name);
    }

    private boolean errorReported = false;
	
	private WatchedFile cachedFile;
    private boolean reloadPending;
	
	public WatchedFile getCachedFile() {
		File configFile = getFile();

		// A new WatchedFile is built whenever getFile returns a different file, so a changed path
		// starts being tracked afresh.
		if (cachedFile == null ||
				!configFile.equals(cachedFile.getFile())) {
			cachedFile = new WatchedFile(configFile);
		}
		
		return cachedFile;
	}
	
	protected abstract File getFile();
	
	// check to see if the file has changed, if so, attempt to
	// re-parse
	@Override
	public final void dispose() {
		try {
			WatchedFile watchedFile = getCachedFile();
			
			if (reloadPending || watchedFile.isModified()) {
                // The flag is cleared before parsing, so a parse that throws still uses up the
                // pending reload request.
                reloadPending = false;
				if (parse(watchedFile.getFile())) {
					watchedFile.update();
					errorReported = false;
					notifyListeners();
				}
			}
		} catch (Throwable t) {
			reportParseError(t);
		}
	}
	
	protected final void reportParseError(Throwable t) {
		// Only the first error since the last successful parse is logged, and the throwable itself
		// is not written out.
		if (!errorReported) {
			Log.logSevere("Couldn't parse config file: " + getFile().getAbsolutePath());
			errorReported = true;
		}		
	}
	
	protected final void reportError(String error, Throwable t) {
		if (!errorReported) {
			Log.logSevere(error);
			errorReported = true;
		}
	}

	protected abstract boolean parse(File configFile);

    public void markDirty() {
        reloadPending = true;
    }

    private final List listeners = new LinkedList();

    public void addListener(final ConfigFileMonitor configFileMonitor) {
        synchronized (listeners) {
            listeners.add(configFileMonitor);
        }
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (final Iterator i = listeners.iterator(); i.hasNext();) {
                final ConfigFileMonitor configFileMonitor = (ConfigFileMonitor) i.next();
                configFileMonitor.markDirty();
            }
        }
    }
}

package server;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Monitors a set of files for changes and keeps the registered listeners.
 * Only active in dev builds.
 */
public class FileChangeMonitor extends KeylessObject {

	public static final FileChangeMonitor INSTANCE = new FileChangeMonitor();

    Map fileTimestamps;
    Set listeners;

    @SuppressWarnings("synthetic-access")
	private FileChangeMonitor() {
        // Outside dev builds the collections stay null and every method returns at once.
        if (SystemInfo.devBuild) {
            fileTimestamps = new HashMap();
            listeners = new HashSet();
            // Polls every 500 ms, starting immediately.
            TimerService.INSTANCE.scheduleRepeating(new FileWatchTask(this), 0L, 500L);
        }
    }

    /**
     * Add a file to the set of files to monitor. Has no effect if the file is
     * already monitored.
     */
    public void addFile(final File file) {
        if (fileTimestamps == null) {
            return;
        }
        // Guarded by the map's own monitor; any other access to it must lock the same map.
        synchronized (fileTimestamps) {
            if (!fileTimestamps.containsKey(file)) {
                // Keys compare by path, so two spellings of one file are two entries. A missing
                // file is stored as -1.
                final long timestamp = file.exists() ? file.lastModified() : -1;
                fileTimestamps.put(file, new Long(timestamp));
            }
        }
    }

    /**
     * Add a listener to be notified when the given file changes.
     * Does not add duplicates.
     */
    public void addListener(final FileListener listener) {
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeFile(final File file) {
        if (fileTimestamps == null) {
            return;
        }
        synchronized (fileTimestamps) {
            fileTimestamps.remove(file);
        }
    }

    /**
     * Remove a listener. Will have no effect on yet non-added listeners.
     */
    public void removeListener(final FileListener listener) {
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void stop() {
    }
}

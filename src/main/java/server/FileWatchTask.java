/*
 * Polls the monitor's watched files, comparing each file's current lastModified with the stored
 * timestamp. On any change it stores the new value and calls every listener with the file.
 */
package server;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

class FileWatchTask
	extends TimerTask
{
	final FileChangeMonitor watcher;

	FileWatchTask( FileChangeMonitor watcher)
	{
		this.watcher = watcher;
	}

	@Override
	public void run()
	{
		Map copy = null;
		synchronized( watcher.fileTimestamps)
		{
			// Works on a snapshot so the map lock is not held during file system calls and
			// listener callbacks.
			copy = new HashMap( watcher.fileTimestamps);
		}
		Iterator itr = copy.entrySet().iterator();

		while( itr.hasNext())
		{
			Map.Entry e = ( Map.Entry) itr.next();
			File f = ( File) e.getKey();
			long last = ( ( Long) e.getValue()).longValue();
			// A missing file counts as -1, so deletion and reappearance are both reported as
			// changes.
			long now = f.exists() ? f.lastModified() : -1;
			if( now != last)
			{
				synchronized( watcher.fileTimestamps)
				{
					watcher.fileTimestamps.put( f, new Long( now));
				}
				// Listeners run while the listener list is locked, so adding or removing listeners
				// waits for the callbacks to finish.
				synchronized( watcher.listeners)
				{
					Iterator listenerItr = watcher.listeners.iterator();

					while( listenerItr.hasNext())
					{
						FileListener fl = ( FileListener) listenerItr.next();
						fl.onFile( f);
					}
				}
			}
		}
	}
}

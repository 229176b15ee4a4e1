/*
 * Daemon thread, started by its constructor, that writes queued Properties objects to their files
 * one at a time. enqueue adds a file and its properties to an unbounded queue and returns at once;
 * run stores each entry in turn.
 */
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PropertiesWriterThread extends WorkerThread {
	private final LinkedBlockingQueue queue = new LinkedBlockingQueue();

	public PropertiesWriterThread() {
		super("User Picture Info's writer");
		setDaemon(true);
		start();
	}

	public void run() {
		for (;;) {
			try {
				// The 60-second timeout only wakes the loop periodically; an empty poll just loops
				// again.
				final KeyValuePair r = (KeyValuePair) queue.poll(60,
						TimeUnit.SECONDS);
				if (r == null)
					continue;
				final FileOutputStream out = new FileOutputStream((File) r.key);
				try {
					((Properties) r.value).store(out,
							"Automatically generated - DON'T EDIT");
				} finally {
					out.close();
				}
				// Breathe a bit
				Thread.yield();
			} catch (InterruptedException e) {
				// An interrupt ends the thread and leaves queued entries unwritten; any other
				// error is logged and the loop continues.
				return;
			} catch (Throwable err) {
				Log.logException(err);
			}
		}
	}

	public void enqueue(final Properties p, final File target) {
		queue.add(new KeyValuePair(target, p));
	}

}

/*
 * A single daemon thread that runs queued Runnables one at a time, in the order they were
 * submitted. execute enqueues a task and starts the thread on first use. start is synchronized and
 * guarded by started, so later calls do nothing. Any Throwable from a task is logged and the loop
 * continues.
 */
package server;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FileWriterThread extends WorkerThread
{
	public static FileWriterThread instance = new FileWriterThread();

	private boolean started;
	private final BlockingQueue queue = new LinkedBlockingQueue();

	private FileWriterThread()
	{
		setDaemon(true);
		setName("FileWriter");
	}

	public void execute(Runnable runnable)
	{
		queue.add(runnable);
		if(!started)
		{
			start();
		}
	}

	@Override
	public synchronized void start()
	{
		if(started)
		{
			return;
		}
		started = true;
		super.start();
	}

	@Override
	public void run()
	{
		while(true)
		{
			try
			{
				// The 60-second poll timeout only bounds each wait; a null result just loops
				// again.
				Runnable r = (Runnable)queue.poll(60, TimeUnit.SECONDS);
				if(r != null)
				{
					r.run();
				}
			}
			catch(Throwable t)
			{
				Log.logException(t);
			}
		}
	}
}

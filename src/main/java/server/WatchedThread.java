package server;

/**
 * A java thread watchdog
 */
public class WatchedThread
{

	private final Thread thread;

	private final long timeout;

	private long lastActivity;

	public WatchedThread(Thread target, long milliseconds)
	{
		thread = target;
		timeout = milliseconds;
		lastActivity = System.currentTimeMillis();
	}

	public void touch()
	{
		lastActivity = System.currentTimeMillis();
	}

	public void checkTimeout()
	{
		if ((System.currentTimeMillis() - lastActivity) > timeout)
		{
			Log.logSevere("interrupting thread " + thread);
			thread.interrupt();
		}
	}

	public int hashCode()
	{
		return thread.hashCode();
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof WatchedThread)
		{
			return thread.equals(((WatchedThread) obj).thread);
		}
		return thread.equals(obj);
	}

}

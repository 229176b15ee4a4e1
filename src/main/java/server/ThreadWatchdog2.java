package server;

/**
 * A java thread watchdog
 */
public class ThreadWatchdog2
{

	private final Thread thread;

	private final long timeout;

	private long lastActivity;

	public ThreadWatchdog2(Thread target, long milliseconds)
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
		if (obj instanceof ThreadWatchdog2)
		{
			return thread.equals(((ThreadWatchdog2) obj).thread);
		}
		return thread.equals(obj);
	}

}

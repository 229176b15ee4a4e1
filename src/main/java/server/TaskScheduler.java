package server;

/**
 * Interface for submitting Runnables through execute, schedule or executeAt with a level, plus a
 * debug flag.
 */
public interface TaskScheduler{
	public void execute(Runnable r);

	public void schedule(Runnable r);

	public boolean isDebugEnabled();

	public boolean executeAt(int level,Runnable r);
}

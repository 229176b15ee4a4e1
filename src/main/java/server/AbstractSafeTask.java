package server;

public abstract class AbstractSafeTask extends AbstractService
{
    /**
     * Logs any Exception instead of propagating it; Errors still escape.
     */
    public void runSafe()
	{
		try {
			runTask();
		} catch(final Exception e) {
			Log.logException(e);
		}
	}
    /** A cycle task's run is its cycle step. */
    protected void runTask()
	{
		runCycle();
	}

    /**
     * Catches Throwable, so Errors are logged too.
     */
    public void runSafeThrowable()
	{
		try {
			runTaskThrowable();
		} catch(final Throwable e) {
			Log.logException(e);
		}
	}
    /** A cycle task's guarded run at the end of a cycle flushes what the pass left pending. */
    protected void runTaskThrowable()
	{
		onFlush();
	}

    /** One pass of the platform's cycle (PlatformApplication.runCycles); a failure is logged. */
    public void onRunEachCycle()
	{
		runSafe();
	}

    /** The cycle has finished (PlatformApplication.finishCycle). */
    public void onCycleFinished()
	{
		runSafeThrowable();
	}

	protected void runCycle()
	{
	}

	protected void onFlush()
	{
	}

	/** Hook for a task when it is disposed; does nothing by default. */
	protected void onDispose()
	{
	}

    public void runSafeDefault()
	{
		try {
			runDefault();
		} catch(final Exception e) {
			Log.logException(e);
		}
	}

	protected void runDefault()
	{
	}
}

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
    protected abstract void runTask();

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
    protected abstract void runTaskThrowable();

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

package server;

public abstract class ProgressTask extends LifecycleObject
{
	public ProgressTask(Variant r)
	{
		request = r;
	}
	
	/**
	 * Cancels only when canCancel allows. It marks the task Finished, which isCanceled reports,
	 * then disposes it.
	 */
	public void cancel() {
		if (canCancel()) {
			setState(TaskStatus.Finished);
			dispose();
		}
	}
	
	@Override
	protected void onDispose() {
		final LiveSessionManager c;
		// The volatile listener is read once, so the null check and the call use the same
		// reference.
		if ((c = listener) != null)
			c.remove(this);
		super.onDispose();
	}
	
	public abstract int  getCount();
	public abstract int  getWeight();
	public abstract String getKey();
	public abstract String getDescription();
	
	public Variant 		getRequest()
	{
		return request;
	}
	
	public boolean isCanceled()
	{
		return status == TaskStatus.Finished;
	}
	
	public boolean isError() 
	{
		return status == TaskStatus.Error;
	}
	
	public abstract boolean isAsync();
	
	public boolean isPaused() 
	{
		return status == TaskStatus.Paused;
	}
	
	public abstract boolean isRunnable();
	public abstract boolean isReady();
	
	/**
	 * Sets InProgress directly, without going through setState.
	 */
	public void attachListener(LiveSessionManager c){
		status = TaskStatus.InProgress;
		listener = c;
	}
	
    public long getStartTime() 
    {
    	return millis;
    }
	
    public void notifyListener()
    {
    	final LiveSessionManager l;
    	if ((l = listener) != null)
    		l.update(this, false);
    }
    
    /**
     * Entering Error also sets the failed flag. No shown code clears that flag.
     */
    protected void setState(TaskStatus t)
    {
    	if ((status = t) == TaskStatus.Error)
    		markFailed();
    }
    
    public void markFailed(){
    	failed = true;
    }
    
    public boolean isFailed()
    {
    	return failed;
    }
    
    protected abstract boolean canCancel();
    protected abstract boolean canPause(boolean b);
    
    public void pause(boolean b)
    {
		if (canPause(b)) {
			setState(b ? TaskStatus.Paused : TaskStatus.InProgress);
			notifyListener();
		}
    }
    
    protected final Variant request;
    /**
     * Start time is taken when the task object is constructed.
     */
    private final long  		millis = System.currentTimeMillis();
    volatile protected LiveSessionManager listener;
	private boolean 			failed;
    private volatile TaskStatus status;
    
    /**
     * Marks the task failed and posts a TaskEvent of the given type. It does not call cancel.
     */
    public void dispose(int type){
    	markFailed();
    	AppState.post(type, new TaskEvent(this));
    }
}
